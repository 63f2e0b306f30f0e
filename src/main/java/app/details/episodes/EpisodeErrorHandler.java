package app.details.episodes;

import rx.functions.Action1;

/** The requested item failed to load: the screen shows the error. */
public class EpisodeErrorHandler implements Action1<Throwable> {
    public final EpisodeDetailsPresenter presenter;

    public EpisodeErrorHandler(EpisodeDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.showError(throwable);
    }
}
