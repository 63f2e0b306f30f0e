package app.tv.cards;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

/** A row of featured items, shown larger than a plain list row by its own presenter. */
public class FeaturedRow extends ListRow {
    public FeaturedRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }
}
