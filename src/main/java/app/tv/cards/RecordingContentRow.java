package app.tv.cards;

import androidx.leanback.widget.HeaderItem;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * A row for one recording: its content carries the recording, which the recording list and
 * options presenters read.
 */
public class RecordingContentRow extends ContentRow {
    public RecordingContentRow(ContentData contentData, HeaderItem headerItem) {
        super(contentData, headerItem);
    }

    /** A row without a header, as the series recording lists show. */
    public RecordingContentRow(ContentData contentData) {
        this(contentData, null);
    }
}
