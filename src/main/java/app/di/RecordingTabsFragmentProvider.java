/*
 * Supplies the dependency graph with a recording tabs fragment, always the one shared instance
 * rather than a new one.
 */
package app.di;

import client.ui.RecordingTabsFragment;

import javax.inject.Provider;

/**
 * Supplies the recording tabs.
 */
public final class RecordingTabsFragmentProvider implements Provider<RecordingTabsFragment> {
    public final AppModule appModule;

    public RecordingTabsFragmentProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public RecordingTabsFragment get() {
        // Every call returns this same instance.
        return RecordingTabsFragment.INSTANCE;
    }
}
