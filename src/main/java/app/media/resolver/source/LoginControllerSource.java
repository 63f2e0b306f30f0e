package app.media.resolver.source;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;

/**
 * Tells whether the user is logged in, from the login controller.
 */
public class LoginControllerSource {
    public final LoginController loginController;

    public LoginControllerSource(LoginController loginController) {
        this.loginController = loginController;
    }

    public boolean isLoggedIn() {
        return loginController.getLoginStatus() == LoginStatus.LoggedIn;
    }
}
