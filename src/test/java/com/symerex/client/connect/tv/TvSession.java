package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.MobileSession;
import com.symerex.client.connect.mobile.login.LoginActivity;

import app.dictionary.StringDictionary;
import app.tv.fragments.TvBaseFragment;
import app.tvcontroller.MainUiController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUIModeManager;

/**
 * Drives the TV program from its leanback launcher as a user would, for the tests of its jobs.
 * Test classes using it run with @LazyApplication(LazyLoad.ON), so that the device is a TV before
 * the Application starts (Robolectric's UI mode service reports the type set on its shadow, not
 * the television qualifier).
 */
public final class TvSession {
    /** The TV program's activity of the last {@link #start()}. */
    public static TVMainActivity tv;

    private TvSession() {
    }

    /** Makes the device a TV, starts the program from its leanback launcher and waits for its first screen. */
    public static TVMainActivity start() throws InterruptedException {
        new ShadowUIModeManager().setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Context app = RuntimeEnvironment.getApplication();
        // A device has an id (Robolectric's has none).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-device-1");
        Intent launcher = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no leanback launcher", launcher);
        tv = Robolectric.buildActivity(TVMainActivity.class, launcher).setup().get();
        await(() -> current() != null);
        return tv;
    }

    /** The screen in front (MainUiController's current fragment). */
    public static TvBaseFragment current() {
        return ((MainUiController) tv.controller.presenter).currentFragment;
    }

    /**
     * As MobileSession.await, moving the main looper's clock a millisecond a turn, so that views
     * are laid out on the next frames. The screens' hide timer runs on real time (3 s without a
     * key): a screen it hid on a slow machine is brought back with Back, as a user would.
     */
    public static void awaitFrames(java.util.function.BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            if (current() != null && current().isHidden()) {
                tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
            return condition.getAsBoolean();
        });
    }

    /** Whether a view on the TV screen shows the text. */
    public static boolean shows(String text) {
        return find(tv.getWindow().getDecorView(), text) != null;
    }

    /** Presses and releases a key of the remote. */
    public static void press(int keyCode) throws InterruptedException {
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        await(() -> true);
    }

    /** Types the number on the remote, a key a digit. */
    public static void type(int number) throws InterruptedException {
        for (char digit : String.valueOf(number).toCharArray()) {
            press(KeyEvent.KEYCODE_0 + digit - '0');
        }
    }

    /** Waits until a profile is chosen and the lineup holds the channel, then types its number. */
    public static void tune(int number) throws InterruptedException {
        await(() -> tv.controller.loginStatusChangeController.hasSelectedProfile()
                && AppManager.coreController.getGuideRepository().getChannelByNumber(number) != null);
        type(number);
    }

    /** Clicks the view on the TV screen that shows the text (or the first clickable view holding it). */
    public static void click(String text) throws InterruptedException {
        View[] found = new View[1];
        await(() -> (found[0] = find(tv.getWindow().getDecorView(), text)) != null);
        assertNotNull("nothing on the TV screen shows " + text, found[0]);
        View view = found[0];
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Starts the program and signs the user in from the menu row's Sign in. */
    public static void signIn(String username, String password) throws InterruptedException {
        start();
        press(KeyEvent.KEYCODE_MENU);
        MobileSession.logIn(openLogin(StringDictionary.getInstance().getText(R.string.menu_sign_in)), username, password);
    }

    /** Picks Sign in in the menu row and opens the login prompt the TV program then starts. */
    public static LoginActivity openLogin(String signIn) throws InterruptedException {
        click(signIn);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(tv).getNextStartedActivity()) != null);
        assertNotNull("Sign in started no login prompt", started[0]);
        return Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
