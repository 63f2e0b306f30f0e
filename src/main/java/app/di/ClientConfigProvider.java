/*
 * Provider that forwards each get call to ClientConfig.getInstance rather than building a config.
 * Whatever that accessor returns is what the graph hands out.
 */
package app.di;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import javax.inject.Provider;

/**
 * Supplies the client config.
 */
public final class ClientConfigProvider implements Provider<ClientConfig> {
    public final AppModule appModule;

    public ClientConfigProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public ClientConfig get() {
        return ClientConfig.getInstance();
    }
}
