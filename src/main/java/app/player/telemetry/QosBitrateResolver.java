/*
 * Returns the current bitrate, taken from the QosInfo that the provider's qosResolver gives back
 * for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class QosBitrateResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public QosBitrateResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        QosInfo qosInfo = (QosInfo) provider.qosResolver.call(params);
        // When no QosInfo comes back the result is null.
        Long result = (qosInfo != null) ? qosInfo.bitrate : null;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving qos.bitrate: " + result);
        return result;
    }
}
