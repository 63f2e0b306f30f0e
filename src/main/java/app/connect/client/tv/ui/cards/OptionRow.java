package app.connect.client.tv.ui.cards;

import com.symerex.client.connect.core.datasources.ContentData;

import app.tv.cards.ContentRow;

/**
 * A row of a TV details screen below its header: one way to play the content (its own presenter
 * class, without the header). Playable as the content row is: while the content airs.
 */
public class OptionRow extends ContentRow {
    public OptionRow(ContentData contentData) {
        super(contentData, null);
    }
}
