package app.epg.widgets;

import androidx.leanback.widget.DiffCallback;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Diffs a row's old items against its new ones so the views of items still there are kept: items
 * are the same when they show the same content, and unchanged when they are equal.
 */
public class ListUpdateCallback extends DiffCallback<Object> {
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof ContentData && newItem instanceof ContentData) {
            String oldId = ((ContentData) oldItem).contentId;
            return oldId != null && oldId.equals(((ContentData) newItem).contentId);
        }
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}
