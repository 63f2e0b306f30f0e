package app.tv.cards;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/** A row of cards shown by the inline list row presenter (the related titles of a details page). */
public class InlineListRow extends ListRow {
    public InlineListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }
}
