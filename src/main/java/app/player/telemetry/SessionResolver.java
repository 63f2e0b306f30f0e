/*
 * Returns the provider's lifecycle object unchanged and ignores the argument it is given.
 */
package app.player.telemetry;

import app.core.Callback;

public class SessionResolver implements Callback {

    public final FpIdProvider provider;

    public SessionResolver(FpIdProvider provider) {
        this.provider = provider;
    }

    @Override
    public Object call(Object o) {
        return provider.lifecycle;
    }
}
