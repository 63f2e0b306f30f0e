package app.core.ui;

import android.view.View;

/** Grows a view by the given factor while it has focus, and back to its size when it loses it. */
public class ScaleFocusListener implements View.OnFocusChangeListener {
    public static final long DURATION_MS = 150L;

    public final float scale;

    public ScaleFocusListener(float scale) {
        this.scale = scale;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float target = hasFocus ? scale : 1f;
        view.animate().scaleX(target).scaleY(target).setDuration(DURATION_MS).start();
    }
}
