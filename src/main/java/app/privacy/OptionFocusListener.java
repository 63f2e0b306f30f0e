package app.privacy;

import android.view.View;

/**
 * Keeps a settings option that gains focus in view and remembers it, so the screen returns to it.
 */
public final class OptionFocusListener implements View.OnFocusChangeListener {
    public final SettingsMenuFragment fragment;

    public OptionFocusListener(SettingsMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.lastFocusedId = view.getId();
            if (fragment.scrollView != null) {
                fragment.scrollView.smoothScrollTo(0, view.getTop());
            }
        }
    }
}
