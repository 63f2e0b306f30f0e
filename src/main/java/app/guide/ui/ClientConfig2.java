/*
 * Resolves client configuration strings through static getters: product, version and carrier come
 * from the VidManager singleton, the OAuth client id and secret come from the Vid selected in
 * PreferenceStore or else from a string decoded by the manager's decoder, and the hosts come from
 * app string resources read through appContext. Each getter first calls enableHostOverrides and
 * then passes its value through orDefault. getConfigKey joins three of these getters into one key.
 * A single shared instance also carries the active profile's tab list.
 */
package app.guide.ui;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.rest.data.Vid;

import app.codec.ObfuscatedStringDecoder;
import app.flags.overrides.PrefOverrides;
import app.selection.VidManager;
import app.tvcontroller.StringUtils;

import java.util.Objects;

public final class ClientConfig2 {
    public static kotlin.jvm.functions.Function2<String, String, String> combiner;
    /**
     * Must be set before getHost or getSecureHost runs, because both read string resources through
     * it and would throw NullPointerException while it is null.
     */
    public static Context appContext;

    // An override with text wins over the fallback.
    public static String orDefault(String override, String fallback) {
        if (StringUtils.isNotEmpty(override)) {
            return override;
        }
        // The fallback is returned as it is, even when it is null or empty.
        return fallback;
    }

    public static String getProduct() {
        Boolean enabled = Boolean.TRUE;
        PrefOverrides.HostOverrides.enableHostOverrides();
        // Boolean.TRUE never equals null, so the preference override is never applied.
        if (enabled.equals(null)) {
            PrefOverrides.applyString(R.string.pref_config_product);
        }
        return orDefault(null, VidManager.getInstance().getProduct());
    }

    public static String getVersion() {
        Boolean enabled = Boolean.TRUE;
        PrefOverrides.HostOverrides.enableHostOverrides();
        if (enabled.equals(null)) {
            PrefOverrides.applyString(R.string.pref_config_version);
        }
        return orDefault(null, VidManager.getInstance().getVersion());
    }

    public static String getClientId() {
        Boolean enabled = Boolean.TRUE;
        PrefOverrides.HostOverrides.enableHostOverrides();
        if (enabled.equals(null)) {
            PrefOverrides.applyString(R.string.pref_config_client_id);
        }
        // Fails fast with NullPointerException if the VidManager singleton is missing, before the
        // selected Vid is read.
        VidManager vidManager = VidManager.getInstance();
        Objects.requireNonNull(vidManager);
        Vid vid = PreferenceStore.getInstance().getSelectedVid();
        String clientId;
        // A selected Vid with a non-empty oauth_client_id supplies the id; with no Vid, or with a
        // Vid whose id is empty, the embedded encoded string is decoded instead.
        if (vid != null) {
            if (StringUtils.isNotEmpty(vid.oauth_client_id)) {
                clientId = vid.oauth_client_id;
            } else {
                ObfuscatedStringDecoder decoder = vidManager.decoder;
                // A missing decoderConfig throws NullPointerException here, so decode only runs
                // once the config is present.
                Objects.requireNonNull(vidManager.decoderConfig);
                byte[] bytes = decoder.decode("1bNFdzUEp5ORo7HQy/tgU0hlJxI1AZbyNQFQfVVhdUCY+/6aMx4uF5irsdC0gd7zPA8jR7yEekzVseeDbl6x0+aAGS6b/eDT");
                // new String(bytes) uses the platform default charset to turn the decoded bytes
                // into text.
                clientId = new String(bytes);
            }
        } else {
            ObfuscatedStringDecoder decoder = vidManager.decoder;
            Objects.requireNonNull(vidManager.decoderConfig);
            byte[] bytes = decoder.decode("1bNFdzUEp5ORo7HQy/tgU0hlJxI1AZbyNQFQfVVhdUCY+/6aMx4uF5irsdC0gd7zPA8jR7yEekzVseeDbl6x0+aAGS6b/eDT");
            clientId = new String(bytes);
        }
        return orDefault(null, clientId);
    }

    public static String getClientSecret() {
        Boolean enabled = Boolean.TRUE;
        PrefOverrides.HostOverrides.enableHostOverrides();
        if (enabled.equals(null)) {
            PrefOverrides.applyString(R.string.pref_config_client_secret);
        }
        VidManager vidManager = VidManager.getInstance();
        Objects.requireNonNull(vidManager);
        Vid vid = PreferenceStore.getInstance().getSelectedVid();
        String clientSecret;
        // This follows the same choice as getClientId, but uses oauth_client_secret and its own
        // encoded string.
        if (vid != null) {
            if (StringUtils.isNotEmpty(vid.oauth_client_secret)) {
                clientSecret = vid.oauth_client_secret;
            } else {
                ObfuscatedStringDecoder decoder = vidManager.decoder;
                Objects.requireNonNull(vidManager.decoderConfig);
                byte[] bytes = decoder.decode("1bMSdzQEo5PAo+XQy/syU0hldxJjAcTyZQFQfVVhdkDM+66aMx4vF5mrsdDigd7zPw8lR+CEfUyDsbODbF6y07GASi7N/evT");
                clientSecret = new String(bytes);
            }
        } else {
            ObfuscatedStringDecoder decoder = vidManager.decoder;
            Objects.requireNonNull(vidManager.decoderConfig);
            byte[] bytes = decoder.decode("1bMSdzQEo5PAo+XQy/syU0hldxJjAcTyZQFQfVVhdkDM+66aMx4vF5mrsdDigd7zPw8lR+CEfUyDsbODbF6y07GASi7N/evT");
            clientSecret = new String(bytes);
        }
        return orDefault(null, clientSecret);
    }

    public static String getConfigKey() {
        // Example: carrier "c", product "p" and version "1" give "c/p/1", and a null part appears
        // as the text null; each part is fetched fresh on every call, so enableHostOverrides runs
        // three times.
        return getCarrier() + "/" + getProduct() + "/" + getVersion();
    }

    public static String getCarrier() {
        Boolean enabled = Boolean.TRUE;
        PrefOverrides.HostOverrides.enableHostOverrides();
        if (enabled.equals(null)) {
            PrefOverrides.applyString(R.string.pref_config_carrier);
        }
        return orDefault(null, VidManager.getInstance().getCarrier());
    }

    public static String getHost() {
        Boolean enabled = Boolean.TRUE;
        PrefOverrides.HostOverrides.enableHostOverrides();
        if (enabled.equals(null)) {
            PrefOverrides.applyString(R.string.pref_config_host);
        }
        // The fallback is the default_config_host string resource.
        return orDefault(null, appContext.getString(R.string.default_config_host));
    }

    public static String getSecureHost() {
        Boolean enabled = Boolean.TRUE;
        PrefOverrides.HostOverrides.enableHostOverrides();
        if (enabled.equals(null)) {
            PrefOverrides.applyString(R.string.pref_config_host);
        }
        // The fallback is the separate default_config_secure_host resource.
        return orDefault(null, appContext.getString(R.string.default_config_secure_host));
    }

    /**
     * Eagerly created, and getInstance always returns this object.
     */
    public static final ClientConfig2 instance = new ClientConfig2();

    /** The tab ids the active profile picked, in its order, over the config's menu; empty for none. */
    public final java.util.List<String> profileTabs = new java.util.ArrayList<>();

    public static ClientConfig2 getInstance() {
        return instance;
    }

    /** Drops the profile's own tab choice and order, so the config's menu decides the tabs. */
    public void clearProfileTabsAndOrder() {
        // Clears the list in place, so code already holding the final list sees it empty.
        profileTabs.clear();
    }
}
