package com.symerex.client.connect.core.dependency;

/**
 * The tag that the connector provider SecureRestConnector hands to RestModule.createRestConnector.
 */
public final class RestConnectorModule$provideSecureRestConnector$1 {
    public static final RestConnectorModule$provideSecureRestConnector$1 INSTANCE = new RestConnectorModule$provideSecureRestConnector$1();

    private RestConnectorModule$provideSecureRestConnector$1() {
    }

    @Override
    public String toString() {
        return "provideSecureRestConnector";
    }
}
