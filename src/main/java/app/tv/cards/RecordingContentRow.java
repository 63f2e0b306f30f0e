package app.tv.cards;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Row;

import com.symerex.client.connect.core.datasources.ContentData;

/** A row of a recordings list for one recording; its content item carries the recording. */
public class RecordingContentRow extends Row {
    public final ContentData contentData;

    public RecordingContentRow(ContentData contentData, HeaderItem headerItem) {
        super(headerItem);
        this.contentData = contentData;
    }
}
