package app.content.datasource;

import java.util.Iterator;

/**
 * A cursor over loaded items: paging reads the next one from its iterator (IteratorNextCall).
 */
public class ContentCursor {
    public final Iterator<?> iterator;

    public ContentCursor(Iterator<?> iterator) {
        this.iterator = iterator;
    }
}
