/*
 * Runs the mobile sign-in. onCreate wires the views and a LoginViewModel, which supplies the user
 * name and may fill both fields from saved credentials. attemptLogin checks the field rules, then
 * runs authenticate on an io thread. It comes back on the main thread with onAuthenticated or
 * onLoginFailed. The result leaves through sendResult, which broadcasts at most once. A success
 * followed by finish and onDestroy therefore sends no cancel.
 */
package com.symerex.client.connect.mobile.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.itv.tv.platform.R;
import com.symerex.client.auth.AuthenticationException;
import com.symerex.client.auth.data.AuthenticationInfo;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.di.AppComponent2;
import app.guide.ui.PreferenceStore;
import lib.auth.session.core.AuthConfiguration;
import okhttp3.OkHttpClient;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The mobile login screen: takes a user name and a password, checks them against the backend
 * through the auth plugin the client config picks (single- or two-pass), and hands the tokens to
 * whoever waits for them (promptForUserCredentials) by a local broadcast; leaving the screen
 * without logging in broadcasts a cancel.
 */
public class LoginActivity extends AppCompatActivity implements LoginViewModel.Listener {
    public static final String TAG = "LoginActivity";
    /**
     * Receivers match these action and extra strings exactly, so changing one cuts them off from
     * the result.
     */
    public static final String ACTION_CREDENTIALS_VALIDATED = "symerex.intent.action.CREDENTIALS_VALIDATED";
    public static final String ACTION_LOGIN_SCREEN_CANCELLED = "symerex.intent.action.LOGIN_SCREEN_CANCELLED";
    public static final String EXTRA_AUTH_INFO = "symerex.intent.extra.AUTH_INFO";

    public LoginViewModel viewModel;
    public EditText usernameView;
    public EditText passwordView;
    public TextView errorView;
    public Button loginButton;
    public ProgressBar progressView;
    /**
     * The running login call, replaced on each attempt and dropped in onDestroy.
     */
    public Subscription loginSubscription;
    /** True once the result (tokens or cancel) was broadcast. */
    public boolean resultSent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameView = findViewById(R.id.login_username);
        passwordView = findViewById(R.id.login_password);
        errorView = findViewById(R.id.login_error);
        loginButton = findViewById(R.id.login_button);
        progressView = findViewById(R.id.login_progress);
        TextView providerView = findViewById(R.id.login_provider);

        viewModel = new LoginViewModel(false, false);
        // The listener is set before retrieveCredentialsFromSmartLock so the saved-credential
        // callbacks below have somewhere to go.
        viewModel.setListener(this);
        viewModel.setIntent(getIntent());
        usernameView.setText(viewModel.getUsername());
        // When supportsMultiVid is true the provider name shows; otherwise its label is gone.
        if (viewModel.supportsMultiVid()) {
            providerView.setText(viewModel.getProviderName());
        } else {
            providerView.setVisibility(View.GONE);
        }
        loginButton.setOnClickListener(v -> attemptLogin());
        viewModel.retrieveCredentialsFromSmartLock(this);
    }

    /** Checks the fields' rules, then the credentials with the backend. */
    public void attemptLogin() {
        // Only the user name is trimmed; spaces in the password count.
        String username = usernameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        LoginViewModel.UsernamePasswordState state =
                viewModel.validateUsernamePasswordRules(username, password);
        // Any state but VALID stops here with its message, so no request starts for fields that
        // break the rules.
        if (state != LoginViewModel.UsernamePasswordState.VALID) {
            showError(getString(messageFor(state)));
            return;
        }
        errorView.setVisibility(View.GONE);
        setBusy(true);
        // Dropping the previous call means only the newest attempt's outcome reaches
        // onAuthenticated or onLoginFailed.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        // authenticate blocks on the network, so it runs on the io scheduler; both outcomes return
        // on the main thread because they touch views.
        loginSubscription = Single.fromCallable(() -> authenticate(username, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> onAuthenticated(username, info), this::onLoginFailed);
    }

    /**
     * Each failed rule maps to its own text; any other state falls to the combined empty text.
     */
    public static int messageFor(LoginViewModel.UsernamePasswordState state) {
        switch (state) {
            case EMPTY_USERNAME:
                return R.string.login_empty_username;
            case EMPTY_PASSWORD:
                return R.string.login_empty_password;
            case PASSWORD_TOO_SHORT:
                return R.string.login_password_too_short;
            default:
                return R.string.login_empty_username_and_password;
        }
    }

    /** Logs in with the auth plugin over the auth host's client; runs off the main thread. */
    public AuthenticationInfo authenticate(String username, String password) throws Exception {
        // The auth controller's configuration supplies both the auth host's HTTP client and the
        // service that performs the login.
        AuthConfiguration configuration = ((AppComponent2.ApiComponent) AppManager.dependencies)
                .getAuthController().getConfiguration();
        OkHttpClient httpClient = configuration.getAuthRestConnectorGetter().invoke()
                .getHttpClient(getApplicationContext());
        AuthenticationInfo info = configuration.getAuthService().login(httpClient, username, password);
        // A reply without an access token counts as failure: this IllegalStateException is not an
        // AuthenticationException, so onLoginFailed shows the generic server error.
        if (info == null || !info.hasAccessToken()) {
            throw new IllegalStateException("No token for " + username);
        }
        return info;
    }

    public void onAuthenticated(String username, AuthenticationInfo info) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "Credentials validated");
        PreferenceStore.getInstance().setLastLoggedUserName(username);
        Intent result = new Intent(ACTION_CREDENTIALS_VALIDATED);
        result.putExtra(EXTRA_AUTH_INFO, info);
        // sendResult sets resultSent, so the finish below and the onDestroy it leads to send no
        // cancel.
        sendResult(result);
        finish();
    }

    /** A refused user name or password shows the backend's message; anything else a retry. */
    public void onLoginFailed(Throwable error) {
        setBusy(false);
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Login failed: {}", error.toString());
        if (error instanceof AuthenticationException) {
            AuthenticationException exception = (AuthenticationException) error;
            int httpCode = exception.getHttpCode();
            // Example: 401 or 403 shows the incorrect-credentials text. A 500 shows the generic
            // text, with the diagnostic code in brackets after it when the code is not empty.
            if (httpCode >= 400 && httpCode < 500) {
                showError(getString(R.string.username_password_incorrect_label));
            } else {
                LoginError loginError = LoginError.create(getString(R.string.generic_server_error), exception)
                        .showDiagnosticCode();
                showError(loginError.getMessage() + (loginError.getCode().isEmpty() ? "" : " (" + loginError.getCode() + ")"));
            }
        } else {
            showError(getString(R.string.generic_server_error));
        }
    }

    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void setBusy(boolean busy) {
        // Disabling the button while busy keeps a second tap from starting another request
        // mid-login.
        progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!busy);
    }

    public void sendResult(Intent result) {
        // The guard holds the listener to one result: a back press followed by onDestroy sends a
        // single cancel between them.
        if (!resultSent) {
            resultSent = true;
            LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        }
    }

    @Override
    public void onRetrievedSmartLockCredentials(String username, String password) {
        usernameView.setText(username);
        passwordView.setText(password);
    }

    @Override
    public void onFailedToRetrieveSmartLockCredentials(Throwable throwable) {
        // The user types the credentials in.
    }

    @Override
    public void onBackPressed() {
        // The cancel is sent before the default back handling finishes the screen.
        sendResult(new Intent(ACTION_LOGIN_SCREEN_CANCELLED));
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing keeps a late reply from touching the views of a destroyed screen.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        // Whoever waits for the result must not wait forever.
        if (isFinishing()) {
            sendResult(new Intent(ACTION_LOGIN_SCREEN_CANCELLED));
        }
        super.onDestroy();
    }
}
