/*
 * Orders AssetHolder items by program start_time, earliest first, using Long.compare, through one
 * shared instance; other argument types throw ClassCastException.
 */
package app.epg.guide;

import java.util.Comparator;

public final class ProgramStartComparator implements Comparator {

    public static final ProgramStartComparator INSTANCE = new ProgramStartComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        AssetHolder t1 = (AssetHolder) o1;
        AssetHolder t2 = (AssetHolder) o2;
        return Long.compare(t1.program.start_time, t2.program.start_time);
    }
}
