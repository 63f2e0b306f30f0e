package com.symerex.client.connect.core.ui.alert;

/**
 * Kind of an error shown to the user; ErrorAlert derives its title, message and analytics fields
 * from it.
 */
public enum ErrorType {
    GENERIC_ERROR,
    NETWORK_ERROR,
    SERVER_ERROR,
    DATA_ERROR,
    NO_CONTENT,
    INVALID_CONTENT_COUNTRY,
    MAG_AUTH_FAIL,
    DEEPLINK_ERROR,
    MEDIA_ERROR,
    MEDIA_PLAYER_ERROR,
    AUTHENTICATION_ERROR,
    RECORDING_NOT_FOUND_ERROR,
    CHANNELS_NOT_FOUND_ERROR,
    SUBSCRIPTION_REQUIRED_ERROR
}
