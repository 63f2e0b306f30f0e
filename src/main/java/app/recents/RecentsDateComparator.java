/*
 * Orders RecentItems by creation_time, newest first, for toSortedList in buildRecentsObservable.
 */
package app.recents;

/**
 * Compares two recents by creation time, newest first.
 */
public final class RecentsDateComparator implements rx.functions.Func2 {
    public static final RecentsDateComparator INSTANCE = new RecentsDateComparator();

    @Override
    public final Object call(Object entry0, Object entry1) {
        RecentItem i1 = (RecentItem) entry0;
        RecentItem i2 = (RecentItem) entry1;
        // Arguments are swapped: times 100 and 200 give compare(200, 100) = 1, placing 100 after
        // 200.
        return Long.compare(i2.item.creation_time, i1.item.creation_time);
    }
}
