/*
 * Renders each SeasonItem as a text header in the seasons row. Binding reads the selected season
 * title and the seasons row from selectedSeasonListener, which must be a
 * SeriesEpisodeDetailsFragment, to decide whether a header is selected or locked. A locked header,
 * meaning the row holds a single season, is not focusable and gets no click listener. Text colors
 * and the underline follow the selected and isSeason flags.
 */
package app.tv.inlineinfo;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.AnimatedTextView;

import app.dictionary.StringDictionary;
import app.details.series.SeriesEpisodeDetailsFragment;
import app.core.content.SeasonItem;

import app.text.CollectionUtils;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;

/**
 * Renders a season. A whole season is represented as a single object of SeasonItem, which is shown
 * in the row as a text header item.
 */
public class SeasonHeaderPresenter extends Presenter {

    /**
     * Supplies the localized season word put before numeric season numbers.
     */
    public StringDictionary stringProvider;
    public RowItemEventListener selectionListener;
    /**
     * Must be set before any bind and must be a SeriesEpisodeDetailsFragment: binding casts it, so
     * null or another type fails.
     */
    public SeasonSelectionListener selectedSeasonListener;

    /**
     * Holds the view for Header
     */
    public static class SeasonHeaderViewHolder extends Presenter.ViewHolder {
        public AnimatedTextView titleView;

        public SeasonHeaderViewHolder(View v) {
            super(v);
            // The inflated layout must hold an AnimatedTextView with this id, or the cast fails.
            titleView = (AnimatedTextView) v.findViewById(R.id.txt_header_title);
        }
    }

    public SeasonHeaderPresenter(StringDictionary stringDictionary) {
        super();
        stringProvider = stringDictionary;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.tv_text_headers_list_row_layout, parent, false);
        return new SeasonHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        final SeasonHeaderViewHolder vh = (SeasonHeaderViewHolder) holder;
        final Resources res = vh.view.getResources();
        final SeasonItem season = (SeasonItem) item;
        // Displaying the Season word when the title is a number
        String seasonSubtitle = TextUtils.isDigitsOnly(season.seasonNumber) ? (stringProvider.getText(R.string.season_full_text)+ " " + season.seasonNumber) : season.seasonNumber;
        vh.titleView.setText(seasonSubtitle);

        String selectedSeasonTitle = ((SeriesEpisodeDetailsFragment)selectedSeasonListener).selectedSeasonTitle;
        // Selection compares the raw seasonNumber, ignoring case, not the displayed text.
        boolean isSelected = selectedSeasonTitle != null && selectedSeasonTitle.equalsIgnoreCase(season.seasonNumber);
        int locked_color;
        // A row holding a single season is not focusable
        ListRow seasonsRow = ((SeriesEpisodeDetailsFragment)selectedSeasonListener).seasonsRow;
        // Locking depends only on the row holding exactly one item.
        boolean isLocked = seasonsRow != null && seasonsRow.getAdapter().size() == 1;
        if (isLocked) {
            locked_color = R.color.non_selected_text_color_normal_state;
            vh.titleView.setFocusable(false);
            vh.titleView.setTextColor(res.getColor(R.color.non_selected_text_color_normal_state));
        } else {
            locked_color = isSelected ? R.color.tv_white : R.color.non_selected_text_color_normal_state;
            int color_fmt =  R.color.non_selected_text_color_focused_state;
            // Focused text uses the focused-state color; unfocused text is white for the selected
            // season and the normal color for others.
            vh.titleView.setCustomColors(color_fmt, locked_color, locked_color);
            vh.titleView.setSelected(isSelected);
            vh.titleView.setFocusable(true);

            //Setting up Listener for Season Tile
            vh.titleView.setOnClickListener(new SeasonClickListener(this, season));

            vh.titleView.setTextAppearance(vh.view.getContext(), R.style.TextHeaderTitleStyle);
        }
        // Numbered seasons use white text
        if (season.isSeason) {
            vh.titleView.setTextColor(res.getColor(R.color.tv_white));
            vh.titleView.setUnFocusedTextColor(res.getColor(R.color.tv_white));
        } else {
            vh.titleView.setTextColor(res.getColor(R.color.non_selected_text_color_normal_state_seasons));
            vh.titleView.setUnFocusedTextColor(res.getColor(R.color.non_selected_text_color_normal_state_seasons));
        }
        // Adding underline to the Selected Season
        if(isSelected) {
            // Flags are OR-ed in or masked out so other paint flags stay as they are, and a
            // recycled view loses an underline left from an earlier season.
            vh.titleView.setPaintFlags(vh.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            vh.titleView.setPaintFlags(vh.titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder holder) {
    }

    public interface SeasonSelectionListener {

    }
}
