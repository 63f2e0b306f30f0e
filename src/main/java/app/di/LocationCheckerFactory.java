package app.di;

import android.content.Context;

import com.symerex.client.connect.core.location.LocationChecker;

import javax.inject.Provider;

/**
 * A factory to hold reference to the context and instantiate a new instance of location checker
 */
public final class LocationCheckerFactory implements Provider<LocationChecker> {
    public final AppModule appModule;
    public final Provider<Context> contextProvider;

    public LocationCheckerFactory(AppModule appModule, Provider<Context> contextProvider) {
        this.appModule = appModule;
        this.contextProvider = contextProvider;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of location checker
     */
    @Override
    public LocationChecker get() {
        // A new checker is built per call from the context the provider returns at that time.
        return new LocationChecker(contextProvider.get());
    }
}
