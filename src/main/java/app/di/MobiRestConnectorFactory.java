package app.di;

import app.guide.ui.ClientConfig2;

import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import javax.inject.Provider;

/**
 * A factory to hold reference to the rest module and instantiate a new instance of rest connector for the secure host
 */
public final class MobiRestConnectorFactory implements Provider<MobiRestConnector> {
    public final RestModule restModule;

    public MobiRestConnectorFactory(RestModule restModule) {
        this.restModule = restModule;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of rest connector
     */
    @Override
    public MobiRestConnector get() {
        // The scheme, host and port 443 are fixed here, not taken from the injected settings, so
        // the host is read from ClientConfig2 again on every call.
        MobiRestSettings settings = restModule.createRestSettings("https", ClientConfig2.getSecureHost(), 443);
        return new MobiRestConnector(settings);
    }
}
