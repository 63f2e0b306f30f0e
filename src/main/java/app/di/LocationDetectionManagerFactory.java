package app.di;

import com.symerex.client.connect.core.location.LocationDetectionManager;

import javax.inject.Provider;

/**
 * A factory to return the shared location detection manager (LDM)
 */
public final class LocationDetectionManagerFactory implements Provider<LocationDetectionManager> {
    public final AppModule appModule;

    public LocationDetectionManagerFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    /**
     * get function implementation to return the shared instance on every call
     *
     * @return the shared location detection manager
     */
    @Override
    public LocationDetectionManager get() {
        // Returns the static shared instance, so all injection sites see one manager, and it must
        // be set before the first call.
        return LocationDetectionManager.instance;
    }
}
