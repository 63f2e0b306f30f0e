package app.di;

import android.content.Context;

import app.cache.ClientCache;
import app.guide.ui.ClientConfig2;
import app.network.interceptor.CacheInterceptor;
import app.retry.AuthRetryInterceptor;

import com.symerex.client.auth.AuthController;
import com.symerex.client.auth.AuthErrorInterceptor;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Makes the REST settings and connectors of the component graph. The app's REST server is
 * https on port 443 at the host of the string resource default_config_host (the secure calls at
 * default_config_secure_host); the {carrierproductversion} path key is the selected Vid's
 * carrier/product/version, which default to default_config_carrier, _product and _version.
 */
public class RestModule {
    public static final String SCHEME = "https";
    public static final int PORT = 443;
    /** Size of the HTTP response cache on disk. */
    public static final long RESPONSE_CACHE_BYTES = 10L * 1024 * 1024;

    public MobiRestSettings provideRestSettings() {
        return createRestSettings(SCHEME, ClientConfig2.getHost(), PORT);
    }

    public MobiRestSettings provideAuthRestSettings() {
        return createRestSettings(SCHEME, ClientConfig2.getSecureHost(), PORT);
    }

    public MobiRestSettings createRestSettings(String scheme, String host, int port) {
        return new MobiRestSettings(scheme, host, port, ClientConfig2::getConfigKey);
    }

    public Cache provideResponseCache(Context context) {
        return new Cache(new File(context.getCacheDir(), "rest-response-cache"), RESPONSE_CACHE_BYTES);
    }

    /**
     * A connector over its own HTTP client: with the response cache, the fail-open client cache
     * when one is given, the token refresh of the auth controller when one is given, the secure
     * host instead of the settings' host when secure is set, and retry of failed connections and
     * of the retry registry's calls (RetryDataRegistry) only when retry is set. The tag names the provider that asked for the connector.
     */
    public MobiRestConnector createRestConnector(Context context, MobiRestSettings settings, ClientCache clientCache,
                                                 Cache responseCache, Object tag, AuthController authController,
                                                 boolean secure, boolean retry) {
        if (secure) {
            settings = new MobiRestSettings(SCHEME, ClientConfig2.getSecureHost(), PORT, settings.pathKey);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(retry);
        if (responseCache != null) {
            builder.cache(responseCache);
        }
        if (clientCache != null) {
            builder.addInterceptor(new CacheInterceptor(clientCache));
        }
        if (authController != null) {
            builder.addInterceptor(new AuthErrorInterceptor(authController));
        }
        if (retry && authController != null) {
            builder.addInterceptor(new AuthRetryInterceptor(context, authController));
        }
        return new MobiRestConnector(settings, builder.build());
    }
}
