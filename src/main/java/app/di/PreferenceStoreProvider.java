/*
 * Provider that forwards each get call to PreferenceStore.getInstance instead of constructing a
 * store. The graph hands out whatever that accessor returns.
 */
package app.di;

import app.guide.ui.PreferenceStore;

import javax.inject.Provider;

/**
 * Supplies the shared preference store.
 */
public final class PreferenceStoreProvider implements Provider<PreferenceStore> {
    public final AppModule appModule;

    public PreferenceStoreProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public PreferenceStore get() {
        return PreferenceStore.getInstance();
    }
}
