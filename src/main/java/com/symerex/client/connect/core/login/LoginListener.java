package com.symerex.client.connect.core.login;

/**
 * Told on the main thread when the user logs in or out. Each method does nothing unless
 * overridden.
 */
public interface LoginListener {

    default void onLoggedIn() {
    }

    default void onLoggedOut() {
    }
}
