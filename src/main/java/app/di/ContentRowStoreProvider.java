/*
 * Provider that constructs a new ContentRowStore on the ClientConfig its injected provider yields,
 * one store per get call.
 */
package app.di;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.util.ContentRowStore;

import javax.inject.Provider;

/**
 * Builds the content row store on the client config.
 */
public final class ContentRowStoreProvider implements Provider<ContentRowStore> {
    public final ApiModule apiModule;
    public final Provider<ClientConfig> clientConfigProvider;

    public ContentRowStoreProvider(ApiModule apiModule, Provider<ClientConfig> clientConfigProvider) {
        this.apiModule = apiModule;
        this.clientConfigProvider = clientConfigProvider;
    }

    @Override
    public ContentRowStore get() {
        // The config is requested at each call, so a store built later sees whatever config the
        // provider returns at that time.
        return new ContentRowStore(clientConfigProvider.get());
    }
}
