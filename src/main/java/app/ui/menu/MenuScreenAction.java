/*
 * Deferred action that passes the screen name captured at construction to the menu layout's
 * profile-switch action, so every call sends that same name.
 */
package app.ui.menu;

import com.symerex.client.connect.mobile.menu.MenuLayout;

public final class MenuScreenAction implements rx.functions.Action0 {
    public final MenuLayout layout;
    public final String screenName;

    public MenuScreenAction(MenuLayout layout, String screenName) {
        this.layout = layout;
        this.screenName = screenName;
    }

    @Override
    public final void call() {
        MenuLayout menuLayout = this.layout;
        String str = this.screenName;
        menuLayout.onProfileSwitchAction.call(str);
    }
}
