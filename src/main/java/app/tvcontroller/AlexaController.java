package app.tvcontroller;

import android.content.Context;

import com.amazon.alexa.vsk.clientlib.AlexaClientManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;

/**
 * Tells Alexa's video skill (through the client library) whether the app can take voice
 * commands: only while a user is logged in, and not once the TV controller has stopped.
 */
public class AlexaController {
    public final Context context;
    public final LoginController loginController;

    public AlexaController(Context context, LoginController loginController) {
        this.context = context;
        this.loginController = loginController;
    }

    /** Reports the current login status as Alexa's enabled state. */
    public void checkLogin() {
        AlexaClientManager.AlexaClientManagerHolder.instance
                .setAlexaEnabled(loginController.getLoginStatus() == LoginStatus.LoggedIn);
    }

    public void stop() {
        AlexaClientManager.AlexaClientManagerHolder.instance.setAlexaEnabled(false);
    }
}
