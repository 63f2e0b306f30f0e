/*
 * Runs after the login controller finishes logging out. It dismisses the menu's progress
 * indicator, and when the activity is a MainActivity with a pager, returns the pager to its first
 * page. It then tells the layout the login changed and completes the emitter supplied by
 * MenuLogoutAction.
 */
package app.ui.menu;

import kotlin.Unit;

import androidx.viewpager.widget.ViewPager;

import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.menu.MenuLayout;

import app.shell.screens.BaseShellActivity;

import rx.CompletableEmitter;

public final class MenuLogoutCompletion implements kotlin.jvm.functions.Function0 {
    public final MenuLayout layout;
    public final BaseShellActivity activity;
    public final CompletableEmitter subscriber;

    public MenuLogoutCompletion(MenuLayout layout, BaseShellActivity activity, CompletableEmitter subscriber) {
        this.layout = layout;
        this.activity = activity;
        this.subscriber = subscriber;
    }

    @Override
    public final Object invoke() {
        MenuLayout menuLayout = this.layout;
        BaseShellActivity baseShellActivity = this.activity;
        CompletableEmitter subscriber = this.subscriber;
        menuLayout.dismissProgress();
        if (baseShellActivity instanceof MainActivity) {
            ViewPager viewPager = ((MainActivity) baseShellActivity).viewPager;
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        }
        menuLayout.onLoginChanged();
        // Completion is signalled last, so subscribers see it only after the menu and pager have
        // been reset.
        subscriber.onCompleted();
        return Unit.INSTANCE;
    }
}
