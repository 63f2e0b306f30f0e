package app.epg;

import android.view.View;

/**
 * In the catch-up pane, focus reaching the right-side interceptor (or the replay arrow) opens the
 * live/replay overlay.
 */
public final class OverlayFocusListener implements View.OnFocusChangeListener {
    public final FullGuideFragment fragment;

    public OverlayFocusListener(FullGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !fragment.isViewVisible(fragment.catchupOverlay)) {
            fragment.showEpgOverlay();
        }
    }
}
