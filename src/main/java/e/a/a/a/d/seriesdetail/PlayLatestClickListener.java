package e.a.a.a.d.seriesdetail;

import android.view.View;

import app.recording.seasons.ChannelContentLoader;

/** The series header's "play most recent" button: asks the host to play the latest episode (action 5, as the episode info's play button). */
public class PlayLatestClickListener implements View.OnClickListener {
    public final SeriesInfoPresenter presenter;
    public final ChannelContentLoader source;

    public PlayLatestClickListener(SeriesInfoPresenter presenter, ChannelContentLoader source) {
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if (presenter.host != null && source.latestEpisode != null) {
            presenter.host.onItemUpdated(5, source.latestEpisode);
        }
    }
}
