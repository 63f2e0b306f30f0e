package com.symerex.client.connect.core.device;

import android.content.Context;

import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.device.DeviceManager;
import app.guide.ui.PreferenceStore;

/**
 * Holds what the device registration works on: the device manager, the login controller, the client
 * config, the saved preferences, the application context and the app's lifecycle.
 */
public class DeviceManagerHelper {
    public final DeviceManager deviceManager;
    public final LoginController loginController;
    public final ClientConfig clientConfig;
    public final PreferenceStore preferenceStore;
    public final Context context;
    public final AppLifecycle lifecycle;

    public DeviceManagerHelper(DeviceManager deviceManager, LoginController loginController, ClientConfig clientConfig,
                               PreferenceStore preferenceStore, Context context, AppLifecycle lifecycle) {
        this.deviceManager = deviceManager;
        this.loginController = loginController;
        this.clientConfig = clientConfig;
        this.preferenceStore = preferenceStore;
        this.context = context;
        this.lifecycle = lifecycle;
    }
}
