/*
 * Provider that constructs a new GuideSettings on the Context its context provider yields, once
 * per get call. It mirrors AppSettingsProvider, but for the guide's settings.
 */
package app.di;

import android.content.Context;

import app.settings.GuideSettings;

import javax.inject.Provider;

/**
 * Builds the guide settings on the application context.
 */
public final class GuideSettingsProvider implements Provider<GuideSettings> {
    public final SettingsModule settingsModule;
    public final Provider<Context> contextProvider;

    public GuideSettingsProvider(SettingsModule settingsModule, Provider<Context> contextProvider) {
        this.settingsModule = settingsModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public GuideSettings get() {
        return new GuideSettings(contextProvider.get());
    }
}
