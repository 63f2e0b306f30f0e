package app.di;

import javax.inject.Provider;

/**
 * A factory to instantiate a new instance of request options
 */
public final class OptionsFactory implements Provider<RequestOptions> {
    public final RestModule restModule;

    public OptionsFactory(RestModule restModule) {
        this.restModule = restModule;
    }

    /**
     * get function implementation to return new instance on every call
     *
     * @return a new instance of request options
     */
    @Override
    public RequestOptions get() {
        // Each call returns a fresh options object, so changes made to one caller's options never
        // reach another caller.
        return new RequestOptions();
    }
}
