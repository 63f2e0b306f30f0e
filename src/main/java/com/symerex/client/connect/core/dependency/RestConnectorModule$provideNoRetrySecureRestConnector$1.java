/*
 * A named marker object: toString gives back its provider name, and the private constructor leaves
 * INSTANCE as the one instance callers reach through this class.
 */
package com.symerex.client.connect.core.dependency;

/**
 * The tag that the connector provider NoRetrySecureRestConnector hands to RestModule.createRestConnector.
 */
public final class RestConnectorModule$provideNoRetrySecureRestConnector$1 {
    public static final RestConnectorModule$provideNoRetrySecureRestConnector$1 INSTANCE = new RestConnectorModule$provideNoRetrySecureRestConnector$1();

    private RestConnectorModule$provideNoRetrySecureRestConnector$1() {
    }

    @Override
    public String toString() {
        return "provideNoRetrySecureRestConnector";
    }
}
