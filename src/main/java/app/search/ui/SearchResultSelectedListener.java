package app.search.ui;

import app.core.logging.Logger2;
import app.tv.cards.InlineListRowPresenter;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.SearchResultSelectedEvent;

import java.util.Objects;

import u.n.h.c0_2;
import u.n.h.i0_2;
import u.n.h.n0;
import u.n.h.r0;
import u.n.h.t0;

/**
 * Handles a click on a search result: records the row and position, tracks the selection, and
 * opens the inline info module.
 */
public final class SearchResultSelectedListener implements i0_2 {
    public final SearchFragmentBase searchFragment;

    public SearchResultSelectedListener(SearchFragmentBase searchFragmentBase) {
        this.searchFragment = searchFragmentBase;
    }

    @Override
    public final void c0(n0.a viewHolder, Object obj, t0.b rowViewHolder, Object obj2) {
        SearchFragmentBase searchFragmentBase = this.searchFragment;
        r0 row = (r0) obj2;
        Objects.requireNonNull(searchFragmentBase);
        if (obj instanceof ContentData) {
            // Only list rows are expected here; any other row type fails this cast.
            c0_2 listRow = (c0_2) row;
            searchFragmentBase.selectedResultRow = listRow;
            ContentData contentData = (ContentData) obj;
            // The row position is looked up by value in the rows adapter, so it is -1 if the row
            // is no longer present.
            searchFragmentBase.selectedIndex = searchFragmentBase.rowsAdapter.c.indexOfValue(row);
            searchFragmentBase.trackContentSelection(contentData, listRow, searchFragmentBase.selectedIndex);
            // The selection is tracked before the click event is emitted, so the referrer data is
            // already filled when listeners run.
            Logger2.getInstance().eventBus.events.onNext(new SearchResultSelectedEvent());
            searchFragmentBase.resultsController.onItemSelected(((InlineListRowPresenter.InlineRowViewHolder) rowViewHolder).inlineContainer, contentData, viewHolder.a_4);
        }
    }
}
