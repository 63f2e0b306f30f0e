/*
 * Returns the resumed flag, taken from the VideoInfo that the provider's videoResolver gives back
 * for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class VideoResumedResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public VideoResumedResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        VideoInfo videoInfo = (VideoInfo) provider.videoResolver.call(params);
        // Missing video info reads as false, and the result is a primitive boolean.
        boolean result = (videoInfo != null) ? videoInfo.resumed : false;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving video.resumed: " + result);
        return result;
    }
}
