/*
 * Body of a Completable for logging out from the menu. When subscribed, it casts its argument to a
 * CompletableEmitter and asks the layout's login controller to log the user out. It passes a
 * MenuLogoutCompletion that later completes that emitter.
 */
package app.ui.menu;

import com.symerex.client.connect.mobile.menu.MenuLayout;

import app.shell.screens.BaseShellActivity;

import rx.CompletableEmitter;

public final class MenuLogoutAction implements rx.functions.Action1 {
    public final MenuLayout layout;
    public final BaseShellActivity activity;

    public MenuLogoutAction(MenuLayout layout, BaseShellActivity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public final void call(Object subscriber) {
        MenuLayout menuLayout = this.layout;
        BaseShellActivity baseShellActivity = this.activity;
        MenuLogoutCompletion callback = new MenuLogoutCompletion(menuLayout, baseShellActivity, (CompletableEmitter) subscriber);
        menuLayout.loginController.logUserOut(callback);
    }
}
