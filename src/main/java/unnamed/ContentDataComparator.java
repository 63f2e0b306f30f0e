/*
 * Orders ContentData items by channel id using StringUtils.compareValues. Kinds 0 and 1 compare
 * identically, and any other kind throws a NullPointerException.
 */
package unnamed;

import com.symerex.client.connect.core.datasources.ContentData;

import app.tvcontroller.StringUtils;

import java.util.Comparator;

/**
 * Elements must be ContentData at run time, or the casts throw.
 */
public final class ContentDataComparator<T> implements Comparator<T> {
    // Selects which of the merged lambda bodies runs.
    public final int kind;

    @Override
    public final int compare(T a, T b) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            return StringUtils.compareValues(((ContentData) a).getChannelId(), ((ContentData) b).getChannelId());
        }
        return StringUtils.compareValues(((ContentData) a).getChannelId(), ((ContentData) b).getChannelId());
    }

    public ContentDataComparator(int kind) {
        this.kind = kind;
    }
}
