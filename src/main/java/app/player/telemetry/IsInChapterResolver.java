/*
 * Reports whether playback is inside a chapter by asking the provider's chapterResolver with the
 * stored params, and logs the answer at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class IsInChapterResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public IsInChapterResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        ChapterInfo chapterInfo = (ChapterInfo) provider.chapterResolver.call(params);
        // Only presence counts here: any non-null ChapterInfo means true, whatever its fields
        // hold.
        boolean result = (chapterInfo != null);
        ((Logger) provider.logger).debug(provider.logTag, "Resolving chapter.isInChapter: " + result);
        return result;
    }
}
