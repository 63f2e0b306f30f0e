package app.ui.menu;

import com.symerex.client.connect.mobile.menu.MenuLayout;

import app.shell.screens.BaseShellActivity;

import h0.s;

/**
 * Starts logout when subscribed; the subscriber is handed to the completion callback, which
 * completes it after logout.
 */
public final class MenuLogoutAction implements h0.j0.b {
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
        // The subscriber stays open until MenuLogoutCompletion calls onCompleted.
        MenuLogoutCompletion callback = new MenuLogoutCompletion(menuLayout, baseShellActivity, (s) subscriber);
        menuLayout.loginController.logUserOut(callback);
    }
}
