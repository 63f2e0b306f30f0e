/*
 * Returns the dropped-frame count, taken from the QosInfo that the provider's qosResolver gives
 * back for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class QosDroppedFramesResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public QosDroppedFramesResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        QosInfo qosInfo = (QosInfo) provider.qosResolver.call(params);
        // When no QosInfo comes back the result is null, not zero.
        Long result = (qosInfo != null) ? qosInfo.droppedFrames : null;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving qos.droppedFrames: " + result);
        return result;
    }
}
