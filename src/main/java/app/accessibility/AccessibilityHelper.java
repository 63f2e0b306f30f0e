package app.accessibility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Speaks texts through the device's screen reader: an announcement event is sent while the
 * screen reader (touch exploration) is on; otherwise nothing is said.
 */
public class AccessibilityHelper {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AccessibilityHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public AccessibilityManager manager() {
        return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** True while a screen reader is on. */
    public boolean isEnabled() {
        AccessibilityManager manager = manager();
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public boolean isAccessibilityEnabled() {
        return isEnabled();
    }

    public void announce(CharSequence text) {
        if (text == null || text.length() == 0 || !isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(context.getPackageName());
        event.getText().add(text);
        manager().sendAccessibilityEvent(event);
    }

    public void announceDelayed(final CharSequence text, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                announce(text);
            }
        }, delayMs);
    }

    /**
     * Shows the text for about the given time (a short toast up to two seconds, a long one
     * beyond), and has the screen reader say it.
     */
    public void showToast(final CharSequence text, long durationMs) {
        if (text == null || text.length() == 0) {
            return;
        }
        final int length = durationMs > 2000L ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT;
        handler.post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(context, text, length).show();
            }
        });
        announce(text);
    }

    public void show(CharSequence text, long durationMs) {
        showToast(text, durationMs);
    }

    /** The same as announce: the screen reader says the text. */
    public void speak(CharSequence text) {
        announce(text);
    }
}
