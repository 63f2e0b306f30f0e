/*
 * Reacts when focus moves onto a card in the search results. If the focused item is a ContentData,
 * it becomes the fragment's current content. If the row is an inline row, the inline info module
 * is told that focus changed. When the module reports that it matches that content, it is asked to
 * show it against the row's inline container and the card's view. Focus on items of any other type
 * is ignored.
 */
package app.search.ui;

import app.core.logging.Logger2;
import app.tv.cards.InlineListRowPresenter;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.Objects;

import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

public final class ItemSelectedHandler implements OnItemViewSelectedListener {
    public final SearchFragmentBase searchFragment;

    public ItemSelectedHandler(SearchFragmentBase searchFragmentBase) {
        this.searchFragment = searchFragmentBase;
    }

    @Override
    public final void onItemSelected(Presenter.ViewHolder viewHolder, Object obj, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row obj2) {
        SearchFragmentBase searchFragmentBase = this.searchFragment;
        Row row = (Row) obj2;
        Objects.requireNonNull(searchFragmentBase);
        if (obj instanceof ContentData) {
            Logger2.getInstance().log(SearchFragmentBase.TAG3, EventConstants.LogLevel.DEBUG, "onItemSelected setting mSelecetdContent", new Object[0]);
            ContentData contentData = (ContentData) obj;
            // Stored on the fragment so that SearchRowPresenter.onRowBound can hand this content
            // to the logger's content info.
            searchFragmentBase.content = contentData;
            if (rowViewHolder instanceof InlineListRowPresenter.InlineRowViewHolder) {
                searchFragmentBase.resultsController.onFocusChanged();
            }
            if (searchFragmentBase.resultsController.matchesContent(contentData)) {
                searchFragmentBase.resultsController.onItemSelected(((InlineListRowPresenter.InlineRowViewHolder) rowViewHolder).inlineContainer, contentData, viewHolder.view);
            }
        }
    }
}
