/*
 * Stand-in for androidx.tvprovider's WatchNextProgram (androidx.tvprovider:tvprovider is served only
 * by Google's Maven repository, which the build does not reach): a plain, local replacement with the
 * member the TV app's Watch Next code calls. It reads a row of the system's Watch Next table by the
 * framework's own TvContract column names.
 */
package androidx.tvprovider.media.tv;

import android.database.Cursor;
import android.media.tv.TvContract;

/** One row of the TV home screen's Watch Next channel. */
public final class WatchNextProgram {
    /** The row's id in the system's table; -1 when the cursor has none. */
    public final long id;
    /** The id the app gave the program when it added it. */
    public final String internalProviderId;
    /** Whether the row is shown (browsable). */
    public final boolean browsable;

    private WatchNextProgram(long id, String internalProviderId, boolean browsable) {
        this.id = id;
        this.internalProviderId = internalProviderId;
        this.browsable = browsable;
    }

    public long getId() {
        return id;
    }

    public String getInternalProviderId() {
        return internalProviderId;
    }

    public boolean isBrowsable() {
        return browsable;
    }

    /** The program at the cursor's current row. */
    public static WatchNextProgram fromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(TvContract.WatchNextPrograms._ID);
        int internalIndex = cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID);
        int browsableIndex = cursor.getColumnIndex(TvContract.WatchNextPrograms.COLUMN_BROWSABLE);
        long id = idIndex >= 0 && !cursor.isNull(idIndex) ? cursor.getLong(idIndex) : -1L;
        String internalId = internalIndex >= 0 ? cursor.getString(internalIndex) : null;
        boolean browsable = browsableIndex < 0 || cursor.getInt(browsableIndex) == 1;
        return new WatchNextProgram(id, internalId, browsable);
    }
}
