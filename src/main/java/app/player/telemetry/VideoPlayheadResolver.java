/*
 * Returns the playhead, taken from the VideoInfo that the provider's videoResolver gives back for
 * the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class VideoPlayheadResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public VideoPlayheadResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        VideoInfo videoInfo = (VideoInfo) provider.videoResolver.call(params);
        // When no VideoInfo comes back this gives 0.0 instead of null, because the int 0 is
        // promoted to match the Double branch.
        Double result = (videoInfo != null) ? videoInfo.playhead : 0;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving video.playhead: " + result);
        return result;
    }
}
