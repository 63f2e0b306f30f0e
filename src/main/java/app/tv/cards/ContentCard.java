package app.tv.cards;

import com.symerex.client.connect.core.datasources.ContentData;

/** A card of a details screen's grid, holding the content item it shows. */
public class ContentCard {
    public final ContentData contentData;

    public ContentCard(ContentData contentData) {
        this.contentData = contentData;
    }
}
