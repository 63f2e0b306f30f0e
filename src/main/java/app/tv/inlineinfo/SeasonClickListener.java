package app.tv.inlineinfo;

import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ObjectAdapter;

import app.core.content.SeasonItem;
import app.details.series.SeriesEpisodeDetailsFragment;

/**
 * A click on a season header selects that season on the series screen; the season row is then
 * bound again so the headers show the new selection.
 */
public final class SeasonClickListener implements View.OnClickListener {
    public final SeasonHeaderPresenter presenter;
    public final SeasonItem season;

    public SeasonClickListener(SeasonHeaderPresenter presenter, SeasonItem season) {
        this.presenter = presenter;
        this.season = season;
    }

    @Override
    public void onClick(View view) {
        SeriesEpisodeDetailsFragment screen = (SeriesEpisodeDetailsFragment) presenter.selectedSeasonListener;
        screen.selectedSeasonTitle = season.seasonNumber;
        if (screen.seasonsRow != null) {
            ObjectAdapter seasons = screen.seasonsRow.getAdapter();
            if (seasons instanceof ArrayObjectAdapter) {
                ((ArrayObjectAdapter) seasons).notifyArrayItemRangeChanged(0, seasons.size());
            }
        }
    }
}
