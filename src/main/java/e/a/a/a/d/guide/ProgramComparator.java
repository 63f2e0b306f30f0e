/*
 * Used to sort program entries: each entry is compared by handing its channel to the wrapped
 * ChannelComparator.
 */
package e.a.a.a.d.guide;

import app.epg.guide.ChannelComparator;

import java.util.Comparator;

/** Orders program entries by their channels. */
public final class ProgramComparator implements Comparator {
    public final ChannelComparator comparatorSource;

    public ProgramComparator(ChannelComparator comparatorSource) {
        this.comparatorSource = comparatorSource;
    }

    @Override
    public final int compare(Object left, Object right) {
        ProgramEntry leftEntry = (ProgramEntry) left;
        ProgramEntry rightEntry = (ProgramEntry) right;
        // Two entries on the same channel compare as equal, whatever their programs.
        return comparatorSource.compare(leftEntry.channel, rightEntry.channel);
    }
}
