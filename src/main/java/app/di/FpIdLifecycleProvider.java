/*
 * Provider that returns a new FpIdLifecycle, built with its no-argument constructor, on every get
 * call.
 */
package app.di;

import app.FpIdLifecycle;

import javax.inject.Provider;

/**
 * Builds the FpId lifecycle.
 */
public final class FpIdLifecycleProvider implements Provider<FpIdLifecycle> {
    public final AppModule appModule;

    public FpIdLifecycleProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public FpIdLifecycle get() {
        return new FpIdLifecycle();
    }
}
