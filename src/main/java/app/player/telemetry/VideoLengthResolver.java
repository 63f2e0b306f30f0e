/*
 * Returns the video length, taken from the VideoInfo that the provider's videoResolver gives back
 * for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class VideoLengthResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public VideoLengthResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        VideoInfo videoInfo = (VideoInfo) provider.videoResolver.call(params);
        // When no VideoInfo comes back the result is null.
        Double result = (videoInfo != null) ? videoInfo.length : null;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving video.length: " + result);
        return result;
    }
}
