package app.tv.cards;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/** A row of action buttons laid out side by side, shown by its own presenter. */
public class HorizontalButtonRow extends ListRow {
    public HorizontalButtonRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }
}
