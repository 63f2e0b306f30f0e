package app.epg;

import android.view.View;

/**
 * The guide overlay's replay button: switches to the catch-up pane on the chosen channel, unless
 * the user is out of home.
 */
public final class ReplayClickListener implements View.OnClickListener {
    public final FullGuideFragment fragment;

    public ReplayClickListener(FullGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!app.guide.ui.ContentUtils.isUserOutOfHome()) {
            fragment.showCatchupFor(true, fragment.selectedChannel);
            fragment.hideCatchupOverlay();
        }
    }
}
