/*
 * Rx error function for one region's channel-list fetch. It logs the region and the error as a
 * warning and returns a new empty list, so the stream continues with no channels for that region.
 */
package app.epg.guide;

import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;

import app.core.logging.Logger2;

import java.util.ArrayList;

public final class RegionFetchErrorHandler implements rx.functions.Func1 {
    public final String region;

    public RegionFetchErrorHandler(String s) {
        region = s;
    }

    @Override
    public final Object call(Object obj) {
        String s = region;
        Throwable th = (Throwable) obj;
        Logger2.getInstance().log(EpgManager.TAG, LogLevel.WARN, "error during fetch ChannelList for region : {} : {}", new Object[]{s, th});
        return new ArrayList();
    }
}
