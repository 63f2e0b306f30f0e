/*
 * Returns the DeviceManager.INSTANCE singleton on every get(), whether or not DoubleCheck wraps
 * it.
 */
package app.di;

import app.device.DeviceManager;

import javax.inject.Provider;

public final class DeviceStateProvider implements Provider {

    public final AppModule appModule;

    public DeviceStateProvider(AppModule param) {
        appModule = param;
    }

    @Override
    public Object get() {
        return DeviceManager.INSTANCE;
    }
}
