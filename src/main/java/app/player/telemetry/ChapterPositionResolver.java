/*
 * Returns the current chapter's position, taken from the ChapterInfo that the provider's
 * chapterResolver gives back for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class ChapterPositionResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public ChapterPositionResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        ChapterInfo chapterInfo = (ChapterInfo) provider.chapterResolver.call(params);
        // When no ChapterInfo comes back this gives 0 instead of null, because the Long and int
        // branches are unboxed to long.
        Long result = (chapterInfo != null) ? chapterInfo.position : 0;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving chapter.position: " + result);
        return result;
    }
}
