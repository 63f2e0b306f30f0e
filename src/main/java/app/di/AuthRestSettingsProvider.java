package app.di;

import com.symerex.client.rest.MobiRestSettings;

import java.util.Objects;

import javax.inject.Provider;

/**
 * A factory to hold reference to the rest module and provide the rest settings of the secure host
 */
public final class AuthRestSettingsProvider implements Provider<MobiRestSettings> {
    public final RestModule restModule;

    public AuthRestSettingsProvider(RestModule restModule) {
        this.restModule = restModule;
    }

    @Override
    public MobiRestSettings get() {
        MobiRestSettings settings = restModule.provideAuthRestSettings();
        Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable @Provides method");
        return settings;
    }
}
