package app.core.recordings;

import rx.functions.Action0;

/** The record alert's episode button: records this episode only. */
public final class RecordEpisodeClickListener implements Action0 {
    public final Action0 recordEpisode;

    public RecordEpisodeClickListener(Action0 recordEpisode) {
        this.recordEpisode = recordEpisode;
    }

    @Override
    public void call() {
        recordEpisode.call();
    }
}
