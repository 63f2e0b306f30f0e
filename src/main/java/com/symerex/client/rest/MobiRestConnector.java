package com.symerex.client.rest;

import android.content.Context;

import com.symerex.client.rest.diagcodes.MobiCallAdapterFactoriesKt;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * A client of one REST server: it makes the Retrofit services of the APIs, over an OkHttp client
 * that resolves the {carrierproductversion} path segment from the settings and sends the app's
 * logging headers and session id with every request.
 */
public class MobiRestConnector {
    /** The Cache-Control value of calls whose answers may be reused for five minutes. */
    public static final String CACHE_TIME_DEFAULT = "max-age=300";
    public static final String SESSION_ID_HEADER = "x-symerex-session-id";

    private static final Map<String, String> loggingHeaders = new ConcurrentHashMap<>();

    public final MobiRestSettings settings;
    public final MobiRestURL restUrl;
    public final OkHttpClient httpClient;
    private final Retrofit retrofit;

    public MobiRestConnector(MobiRestSettings settings) {
        this(settings, new OkHttpClient());
    }

    public MobiRestConnector(MobiRestSettings settings, OkHttpClient client) {
        this.settings = settings;
        this.restUrl = new MobiRestURL(settings);
        this.httpClient = withConnectorInterceptors(client);
        this.retrofit = buildRetrofit(httpClient);
    }

    /**
     * Sets a header sent with every request of every connector; a null value removes it.
     */
    public static void setLoggingHeader(String name, String value) {
        if (value == null) {
            loggingHeaders.remove(name);
        } else {
            loggingHeaders.put(name, value);
        }
    }

    /**
     * Sets the session id sent with every request; null removes it.
     */
    public static void setSessionId(UUID sessionId) {
        setLoggingHeader(SESSION_ID_HEADER, sessionId != null ? sessionId.toString() : null);
    }

    /**
     * A new service of the given Retrofit interface, calling this connector's server.
     */
    public <T> T getNewService(Context context, Class<T> service) {
        return retrofit.create(service);
    }

    public CoreAPI getCoreServices(Context context) {
        return getNewService(context, CoreAPI.class);
    }

    public PrefsAPI getPrefService(Context context) {
        return getNewService(context, PrefsAPI.class);
    }

    /** The HTTP client this connector's services call through. */
    public OkHttpClient getHttpClient(Context context) {
        return httpClient;
    }

    /**
     * A Retrofit for this connector's server over the given client (with this connector's path
     * and header handling added).
     */
    public Retrofit getRetrofit(OkHttpClient client) {
        return buildRetrofit(withConnectorInterceptors(client));
    }

    private Retrofit buildRetrofit(OkHttpClient client) {
        return MobiCallAdapterFactoriesKt.addMobiCallAdapterFactories(
                new Retrofit.Builder()
                        .baseUrl(restUrl.getBaseUrl())
                        .client(client)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create()))
                .build();
    }

    private OkHttpClient withConnectorInterceptors(OkHttpClient client) {
        boolean hasInterceptors = false;
        for (Interceptor interceptor : client.interceptors()) {
            if (interceptor instanceof PathKeyInterceptor) {
                if (((PathKeyInterceptor) interceptor).restUrl == restUrl) {
                    return client;
                }
                hasInterceptors = true;
            }
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (hasInterceptors) {
            for (Iterator<Interceptor> it = builder.interceptors().iterator(); it.hasNext(); ) {
                if (it.next() instanceof PathKeyInterceptor) {
                    it.remove();
                }
            }
        } else {
            builder.interceptors().add(0, new LoggingHeadersInterceptor());
        }
        builder.interceptors().add(0, new PathKeyInterceptor(restUrl));
        return builder.build();
    }

    /**
     * Adds the logging headers (and session id) to each request.
     */
    public static class LoggingHeadersInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> header : loggingHeaders.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Fills the {carrierproductversion} segment of the request URL.
     */
    static final class PathKeyInterceptor implements Interceptor {
        private final MobiRestURL restUrl;

        PathKeyInterceptor(MobiRestURL restUrl) {
            this.restUrl = restUrl;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = restUrl.resolve(request.url());
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
