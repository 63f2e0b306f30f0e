/*
 * Returns the current chapter's length, taken from the ChapterInfo that the provider's
 * chapterResolver gives back for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class ChapterLengthResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public ChapterLengthResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        ChapterInfo chapterInfo = (ChapterInfo) provider.chapterResolver.call(params);
        // When no ChapterInfo comes back the result is null, so callers must handle a missing
        // length.
        Double result = (chapterInfo != null) ? chapterInfo.length : null;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving chapter.length: " + result);
        return result;
    }
}
