package app.di;

import com.symerex.client.rest.MobiRestSettings;
import com.symerex.client.rest.MobiRestURL;

import javax.inject.Provider;

/**
 * A factory to hold reference to rest settings object and instantiate a new instance of rest URL
 */
public final class MobiRestUrlFactory implements Provider<MobiRestURL> {
    public final RestModule restModule;
    public final Provider<MobiRestSettings> settingsProvider;

    public MobiRestUrlFactory(RestModule restModule, Provider<MobiRestSettings> settingsProvider) {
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
        // Same construction as RestUrlFactory: a fresh URL object is built from the settings the
        // provider returns on each call.
        return new MobiRestURL(settingsProvider.get());
    }
}
