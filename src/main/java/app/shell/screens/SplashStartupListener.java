package app.shell.screens;

import android.app.Activity;
import android.content.Intent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.MainShellActivity;

import app.content.util.StartupListener;
import app.core.logging.Logger2;
import app.di.AppComponent2;
import kotlin.Unit;

/**
 * Where the splash goes once the app has started: it logs the user in (with the stored tokens, or
 * through the login screen; always the login screen after a log out), then opens the main tabs
 * for a new session. A login left without logging in closes the program.
 */
public final class SplashStartupListener implements StartupListener {
    public final SplashFragment splash;

    public SplashStartupListener(SplashFragment splash) {
        this.splash = splash;
    }

    @Override
    public void onStartupSequenceDone() {
        Activity activity = splash.getActivity();
        if (activity == null) {
            return;
        }
        LoginController loginController =
                ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        boolean loggingOut = activity instanceof MainShellActivity
                && ((MainShellActivity) activity).isUserLoggingOut;
        if (loggingOut) {
            loginController.forceInteractiveLogin(status -> onLoginStatus(activity, status));
        } else {
            loginController.tryToLogin(status -> onLoginStatus(activity, status));
        }
    }

    public Unit onLoginStatus(Activity activity, LoginStatus status) {
        activity.runOnUiThread(() -> {
            Logger2.getInstance().log(SplashFragment.TAG, EventConstants.LogLevel.DEBUG,
                    "Splash Fragment - login status: {}", status);
            if (activity.isFinishing()) {
                return;
            }
            if (status == LoginStatus.LoggedIn) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("starting_for_new_session", true);
                activity.startActivity(intent);
            }
            activity.finish();
        });
        return Unit.INSTANCE;
    }
}
