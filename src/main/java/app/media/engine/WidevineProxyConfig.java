/*
 * Extends the base player configuration with a Widevine client proxy string, and fills URL
 * templates by replacing placeholders with configuration values.
 */
package app.media.engine;

import android.content.Context;

public class WidevineProxyConfig extends PlayerConfigBase {
    public Boolean proxyEnabled = false;
    public String wvClientProxy = "";

    public WidevineProxyConfig(Context context, String profileId, String reserved1, String reserved2, String reserved3, String reserved4, String carrier, String product, String version, String sessionId, String userAgent, String wvClientProxy) {
        super(context, profileId, reserved1, reserved2, reserved3, reserved4, carrier, product, version, sessionId, userAgent);
        this.wvClientProxy = wvClientProxy;
        // Always starts disabled, whatever proxy string is given.
        this.proxyEnabled = false;
    }

    /**
     * Replaces {wvclientproxy} only when a proxy is set, then {carrier}, {product}, {version} and
     * {profileid}; "a/{carrier}/{version}" with carrier "x" and version "2" gives "a/x/2". Those
     * four fields must be non-null, since String.replace throws on a null replacement.
     */
    public String expandTemplate(String template) {
        String proxy = this.wvClientProxy;
        return (proxy != null ? template.replace("{wvclientproxy}", proxy) : template)
                .replace("{carrier}", this.carrier)
                .replace("{product}", this.product)
                .replace("{version}", this.version)
                .replace("{profileid}", this.profileId);
    }
}
