/*
 * Builds a new DeviceInfo2 from the app module's appManager on every get(); DoubleCheck memoizes
 * it.
 */
package app.di;

import app.guide.ui.DeviceInfo2;

import javax.inject.Provider;

public final class StoreProvider implements Provider {

    public final AppModule appModule;

    public StoreProvider(AppModule param) {
        appModule = param;
    }

    @Override
    public Object get() {
        return new DeviceInfo2(appModule.appManager);
    }
}
