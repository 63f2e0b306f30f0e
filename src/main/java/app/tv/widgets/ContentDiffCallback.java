package app.tv.widgets;

import androidx.leanback.widget.DiffCallback;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.Objects;

/**
 * Compares content rows when a row's items are replaced: the same content id is the same item,
 * and it changed when its title, subtitle or refresh time differ.
 */
public class ContentDiffCallback extends DiffCallback<ContentData> {

    @Override
    public boolean areItemsTheSame(ContentData oldItem, ContentData newItem) {
        return Objects.equals(oldItem.contentId, newItem.contentId) && oldItem.type == newItem.type;
    }

    @Override
    public boolean areContentsTheSame(ContentData oldItem, ContentData newItem) {
        return Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.subtitle, newItem.subtitle)
                && oldItem.lastUpdated == newItem.lastUpdated;
    }
}
