/*
 * Plays the details screen's recording on a click, handing the fragment's content and controllers
 * to the launcher.
 */
package app.movie.details;

import android.view.View;

import app.tiles.playback.PlaybackLauncher;

/**
 * Plays the recording shown on the recording details screen.
 */
public final class PlayButtonClickListener implements View.OnClickListener {
    public final RecordingDetailsFragment fragment;

    public PlayButtonClickListener(RecordingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fields are read at click time, so refreshed content is what plays.
        PlaybackLauncher.playContent(fragment.contentData, fragment.uiFragmentInterface, fragment.channelInterface);
    }
}
