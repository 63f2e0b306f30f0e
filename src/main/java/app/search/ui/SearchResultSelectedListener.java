/*
 * Handles a click on a search result card. For ContentData, it records the clicked row and that
 * row's position in rowsAdapter on the fragment, fills the navigation and referrer info, and posts
 * a SearchResultSelectedEvent. It then opens the inline info module on that row and card. Clicks
 * on items of other types do nothing.
 */
package app.search.ui;

import app.core.logging.Logger2;
import app.tv.cards.InlineListRowPresenter;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.SearchResultSelectedEvent;

import java.util.Objects;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

public final class SearchResultSelectedListener implements OnItemViewClickedListener {
    public final SearchFragmentBase searchFragment;

    public SearchResultSelectedListener(SearchFragmentBase searchFragmentBase) {
        this.searchFragment = searchFragmentBase;
    }

    @Override
    public final void onItemClicked(Presenter.ViewHolder viewHolder, Object obj, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row obj2) {
        SearchFragmentBase searchFragmentBase = this.searchFragment;
        Row row = (Row) obj2;
        Objects.requireNonNull(searchFragmentBase);
        if (obj instanceof ContentData) {
            ListRow listRow = (ListRow) row;
            // Kept for SearchRowPresenter.onItemClicked, which tracks again with this row and
            // index when content is opened from the info module.
            searchFragmentBase.selectedResultRow = listRow;
            ContentData contentData = (ContentData) obj;
            // indexOf gives the row's position in the adapter, or -1 when the row is not in it.
            searchFragmentBase.selectedIndex = searchFragmentBase.rowsAdapter.indexOf(row);
            searchFragmentBase.trackContentSelection(contentData, listRow, searchFragmentBase.selectedIndex);
            Logger2.getInstance().eventBus.events.onNext(new SearchResultSelectedEvent());
            searchFragmentBase.resultsController.onItemSelected(((InlineListRowPresenter.InlineRowViewHolder) rowViewHolder).inlineContainer, contentData, viewHolder.view);
        }
    }
}
