package app.di;

import com.symerex.client.rest.MobiRestSettings;

import app.guide.ui.ClientConfig2;

import javax.inject.Provider;

/**
 * Supplies the REST settings of the authenticated (secure) host.
 */
public final class AuthRestSettingsProvider implements Provider<MobiRestSettings> {
    public final RestModule restModule;

    public AuthRestSettingsProvider(RestModule restModule) {
        this.restModule = restModule;
    }

    @Override
    public MobiRestSettings get() {
        return restModule.createRestSettings("https", ClientConfig2.getSecureHost(), 443);
    }
}
