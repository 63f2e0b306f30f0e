package app.shell.screens;

import android.app.Activity;
import android.content.Intent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.MainShellActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.content.util.StartupListener;
import app.core.logging.Logger2;
import app.di.AppComponent2;
import app.launch.tasks.DefaultTaskBuilder;
import app.navigation.AppNavigator;
import app.selection.SelteRoTask;
import app.selection.VidManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import kotlin.Unit;

/**
 * Where the splash goes once the app has started: it has a provider chosen where one is needed
 * (SelteRoTask), then logs the user in (with the stored tokens, or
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
        // The provider (VID) is chosen first, when the app serves several and none is stored
        // (SelteRoTask): the login and the backend's paths use its keys.
        new DefaultTaskBuilder()
                .addAll(new SelteRoTask(activity, LocalBroadcastManager.getInstance(activity), new AppNavigator(activity), VidManager.getInstance()))
                .build()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> logIn(activity), error -> {
                    Logger2.getInstance().log(SplashFragment.TAG, EventConstants.LogLevel.DEBUG,
                            "Splash Fragment - provider selection failed: {}", error);
                    logIn(activity);
                });
    }

    /** Logs the user in once the provider is chosen. */
    public void logIn(Activity activity) {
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
