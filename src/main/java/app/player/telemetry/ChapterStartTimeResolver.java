/*
 * Returns the current chapter's start time, taken from the ChapterInfo that the provider's
 * chapterResolver gives back for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class ChapterStartTimeResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public ChapterStartTimeResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        ChapterInfo chapterInfo = (ChapterInfo) provider.chapterResolver.call(params);
        // When no ChapterInfo comes back the result is null, unlike the position resolver, which
        // falls back to zero.
        Double result = (chapterInfo != null) ? chapterInfo.startTime : null;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving chapter.startTime: " + result);
        return result;
    }
}
