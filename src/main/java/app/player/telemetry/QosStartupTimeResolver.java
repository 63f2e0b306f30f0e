/*
 * Returns the startup time from the QosInfo that the provider's qosResolver gives back for the
 * stored params, and logs the returned value at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class QosStartupTimeResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public QosStartupTimeResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        QosInfo qosInfo = (QosInfo) provider.qosResolver.call(params);
        // The stored value is multiplied by 1000, so 1.5 becomes 1500.0, and a null QosInfo gives
        // null.
        Double result = (qosInfo != null) ? (qosInfo.startupTime * 1000) : null;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving qos.startupTime: " + result);
        return result;
    }
}
