/*
 * Returns the current pod's name, taken from the PodInfo that the provider's podResolver gives
 * back for the stored params, and logs it at debug level.
 */
package app.player.telemetry;

import java.util.Map;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

public class PodNameResolver implements Callback {

    public final FpIdProvider provider;
    public final Map params;

    public PodNameResolver(FpIdProvider provider, Map params) {
        this.provider = provider;
        this.params = params;
    }

    @Override
    public Object call(Object o) {
        PodInfo podInfo = (PodInfo) provider.podResolver.call(params);
        // When no PodInfo comes back the result is null.
        String result = (podInfo != null) ? podInfo.name : null;
        ((Logger) provider.logger).debug(provider.logTag, "Resolving pod.name: " + result);
        return result;
    }
}
