/*
 * Keeps only entries that have a channel, content available now, and an entitlement to that
 * channel.
 */
package e.a.a.a.d.guide;

import rx.functions.Func1;
import app.content.util.ContentUtils;
import app.vending.offers.EntitlementChecker;

public final class ProgramAvailabilityFilter implements Func1 {

    public static final ProgramAvailabilityFilter INSTANCE = new ProgramAvailabilityFilter();

    @Override
    public final Object call(Object object) {
        ProgramEntry entry = (ProgramEntry) object;
        // A null channel short-circuits to false before either lookup runs.
        return entry.channel != null && ContentUtils.isAvailableNow(entry.content) && EntitlementChecker.isEntitled(ContentUtils.fromChannel(entry.channel));
    }
}
