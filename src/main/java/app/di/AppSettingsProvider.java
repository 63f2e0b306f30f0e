/*
 * Provider that constructs a new AppSettings from the Context its context provider yields, so each
 * get call gives a fresh settings object.
 */
package app.di;

import android.content.Context;

import app.settings.AppSettings;

import javax.inject.Provider;

/**
 * Builds the app settings on the application context.
 */
public final class AppSettingsProvider implements Provider<AppSettings> {
    public final SettingsModule settingsModule;
    public final Provider<Context> contextProvider;

    public AppSettingsProvider(SettingsModule settingsModule, Provider<Context> contextProvider) {
        this.settingsModule = settingsModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppSettings get() {
        // The context is fetched inside get at each call, rather than when the provider itself is
        // built.
        return new AppSettings(contextProvider.get());
    }
}
