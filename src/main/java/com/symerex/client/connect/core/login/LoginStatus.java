package com.symerex.client.connect.core.login;

/**
 * Whether a user is logged in.
 */
public enum LoginStatus {
    LoggedIn, LoggedOut
}
