package app.details.episodes;

import rx.functions.Action0;

/** The requested item has loaded: the presenter shows it and loads the rest of the page. */
public class EpisodeSuccessAction implements Action0 {
    public final EpisodeDetailsPresenter presenter;

    public EpisodeSuccessAction(EpisodeDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        presenter.onRequestLoaded();
    }
}
