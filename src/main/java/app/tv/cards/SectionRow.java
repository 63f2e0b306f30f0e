package app.tv.cards;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/**
 * A titled row of cards in a rows screen, such as one section of the manage-recordings lists.
 */
public class SectionRow extends ListRow {
    public SectionRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }
}
