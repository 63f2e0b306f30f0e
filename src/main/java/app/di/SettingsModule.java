package app.di;

/**
 * Module of the app and guide settings.
 */
public final class SettingsModule {
}
