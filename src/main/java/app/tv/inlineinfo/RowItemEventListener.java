package app.tv.inlineinfo;

import com.symerex.client.connect.core.datasources.ContentData;

/** Told when a row item (a card of a details screen) is selected. */
public interface RowItemEventListener {
    void onContentSelected(ContentData item);
}
