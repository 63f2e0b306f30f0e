/*
 * Finishes hiding the controls: sets the controls view to GONE, then, if the fragment has a
 * presenter, calls showControls with its playback-ready, seek and fast-forward states.
 */
package app.playback.controls2;

import android.view.View;

import app.playback.controls.PlaybackControlsPresenter;

public final class HideControlsRunnable implements Runnable {

    public final ControlsAnimationListener owner;

    public HideControlsRunnable(ControlsAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted by ControlsAnimationListener once a fade ends with the controls flagged hidden.
        owner.fragment.controlsView.setVisibility(View.GONE);

        PlaybackControlsPresenter presenter = owner.fragment.controlsPresenter;
        if (presenter != null) {
            owner.fragment.controlsView
                    .showControls(
                            presenter.isPlaybackReady(),
                            owner.fragment.controlsPresenter.canSeek(),
                            owner.fragment.controlsPresenter.canFastForward());
        }
    }
}
