package app.di;

import com.symerex.client.rest.MobiRestSettings;

import java.util.Objects;

import javax.inject.Provider;

/**
 * A factory to hold reference to the rest module and provide the rest settings object
 */
public final class RestSettingsFactory implements Provider<MobiRestSettings> {
    public final RestModule restModule;

    public RestSettingsFactory(RestModule restModule) {
        this.restModule = restModule;
    }

    /**
     * get function implementation to return the module's rest settings
     *
     * @return the rest settings, never null
     */
    @Override
    public MobiRestSettings get() {
        MobiRestSettings settings = restModule.provideRestSettings();
        // Failing fast turns a null from the module into an immediate NullPointerException with
        // this message, rather than a later failure in whatever uses the settings.
        Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable @Provides method");
        return settings;
    }
}
