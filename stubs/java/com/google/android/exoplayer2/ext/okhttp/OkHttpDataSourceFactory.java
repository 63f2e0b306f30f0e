/*
 * Stand-in for ExoPlayer's okhttp extension (com.google.android.exoplayer2.ext.okhttp), which no
 * registry serves for ExoPlayer 2.19. It keeps the extension's constructor and request-property
 * calls that the player makes and hands the requests to ExoPlayer's own DefaultHttpDataSource
 * (HttpURLConnection), with the same user agent, transfer listener and default headers. The
 * OkHttp call factory given is kept but not used for the requests.
 */
package com.google.android.exoplayer2.ext.okhttp;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {
    private final Call.Factory callFactory;
    private final DefaultHttpDataSource.Factory delegate;
    private final Map<String, String> defaultRequestProperties = new HashMap<>();

    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent,
                                   @Nullable TransferListener listener) {
        this.callFactory = callFactory;
        this.delegate = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(listener)
                .setAllowCrossProtocolRedirects(true);
    }

    public Call.Factory getCallFactory() {
        return callFactory;
    }

    public void setDefaultRequestProperty(String name, String value) {
        defaultRequestProperties.put(name, value);
    }

    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> properties) {
        defaultRequestProperties.clear();
        defaultRequestProperties.putAll(properties);
        return this;
    }

    @Override
    public HttpDataSource createDataSource() {
        delegate.setDefaultRequestProperties(new HashMap<>(defaultRequestProperties));
        return delegate.createDataSource();
    }
}
