package e.a.a.a.d.seriesdetail;

import app.guide.ui.RecyclerTapListener;

/**
 * This is a {@link RecyclerTapListener.ItemClickCallback} for handling season item's click.
 *
 */
public class SeasonItemClickListener implements RecyclerTapListener.ItemClickCallback {

    /** The season selector presenter associated with the season list.*/
    public final SeasonSelectorPresenter presenter;

    /**
     * Constructs a new {@link SeasonItemClickListener}.
     *
     * @param selectorPresenter The season selector presenter.
     */
    public SeasonItemClickListener(SeasonSelectorPresenter selectorPresenter) {
        // The presenter is held so a tapped item can be passed on to the season selector that owns
        // the list.
        presenter = selectorPresenter;
    }
}
