/*
 * A leanback Row that keeps its ContentData, and records whether that content was airing at the
 * moment the row was built.
 */
package app.tv.cards;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Row;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Row carrying the ContentData it was built from
 */
public class ContentRow extends Row {
    public ContentData contentData;
    public boolean isPlayable;

    public ContentRow(ContentData contentData, HeaderItem headerItem) {
        super(headerItem);
        this.contentData = contentData;
        // Set once here from isAiringNow and never refreshed, so it can go stale.
        this.isPlayable = contentData.isAiringNow();
    }

}
