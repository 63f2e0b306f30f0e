package app.movie.details;

import android.view.View;

import app.overlay.InfoOverlayManager;

/**
 * Shows the full description of the recording over the recording details screen.
 */
public final class InfoButtonClickListener implements View.OnClickListener {
    public final RecordingDetailsFragment fragment;

    public InfoButtonClickListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        InfoOverlayManager.INSTANCE.showInfoOverlay(view.getContext(), fragment.contentData, fragment.getView());
    }
}
