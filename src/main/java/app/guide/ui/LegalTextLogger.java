package app.guide.ui;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.login.LoginStatus;

/**
 * The login state the screens ask the ServiceLocator for (getLoginComponent): whether a user is
 * logged in, and whether the app is used as a guest.
 */
public class LegalTextLogger {
    public final Context context;

    public LegalTextLogger(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        return AppManager.dependencies.getLoginController().getLoginStatus() == LoginStatus.LoggedIn;
    }

    /**
     * Not logged in, with guest mode on.
     */
    public boolean isGuest() {
        return !isLoggedIn() && FeatureFlags.isGuestModeEnabled();
    }

    /**
     * Whether an accessibility service (spoken feedback) is on; screens then move accessibility
     * focus to their title.
     */
    public boolean isEnabled() {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /**
     * Announces a screen's title through the accessibility service, when one is on.
     */
    public void logScreenTitle(String title) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager != null && manager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(title);
            manager.sendAccessibilityEvent(event);
        }
    }

    /**
     * Announces a screen's text (e.g. a legal heading) through the accessibility service.
     */
    public void log(String text) {
        logScreenTitle(text);
    }
}
