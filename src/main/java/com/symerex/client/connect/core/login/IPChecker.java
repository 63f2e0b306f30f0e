package com.symerex.client.connect.core.login;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.util.NetworkManager;

/**
 * Checks the device's external IP on the auth controller and the network state.
 */
public class IPChecker {
    public final AuthController authController;
    public final NetworkManager networkManager;

    public IPChecker(AuthController authController, NetworkManager networkManager) {
        this.authController = authController;
        this.networkManager = networkManager;
    }
}
