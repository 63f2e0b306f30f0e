package app.di;

import com.symerex.client.rest.MobiRestSettings;
import com.symerex.client.rest.MobiRestURL;

import javax.inject.Provider;

/**
 * A factory to hold reference to rest settings object and instantiate a new instance of rest URL
 */
public final class RestUrlFactory implements Provider<MobiRestURL> {
    public final RestModule restModule;
    public final Provider<MobiRestSettings> settingsProvider;

    public RestUrlFactory(RestModule restModule, Provider<MobiRestSettings> settingsProvider) {
        this.restModule = restModule;
        this.settingsProvider = settingsProvider;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of rest URL
     */
    @Override
    public MobiRestURL get() {
        // A new URL object is built on every call from the settings the provider returns at that
        // time; instances are never reused.
        return new MobiRestURL(settingsProvider.get());
    }
}
