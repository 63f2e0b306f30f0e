/*
 * Kotlin one-argument callback that, for any login status it receives, refreshes the menu layout's
 * profile button and returns Unit.
 */
package app.ui.menu;

import kotlin.Unit;

import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.menu.MenuLayout;

public final class MenuLoginCallback implements kotlin.jvm.functions.Function1 {
    public final MenuLayout layout;

    public MenuLoginCallback(MenuLayout layout) {
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object __this__loginStatus) {
        MenuLayout layout = this.layout;
        LoginStatus loginStatus = (LoginStatus) __this__loginStatus;
        layout.updateProfileButton();
        return Unit.INSTANCE;
    }
}
