package app.tv.cards;

import androidx.leanback.widget.HeaderItem;

import com.symerex.client.connect.core.datasources.ContentData;

/** A row of a recordings list standing for a group of recordings, such as a series' episodes. */
public class GroupRow extends ContentRow {
    public GroupRow(ContentData contentData, HeaderItem headerItem) {
        super(contentData, headerItem);
    }
}
