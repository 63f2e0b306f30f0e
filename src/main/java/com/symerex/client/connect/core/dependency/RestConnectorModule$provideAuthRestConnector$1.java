package com.symerex.client.connect.core.dependency;

/**
 * The tag that the connector provider AuthRestConnector hands to RestModule.createRestConnector.
 */
public final class RestConnectorModule$provideAuthRestConnector$1 {
    public static final RestConnectorModule$provideAuthRestConnector$1 INSTANCE = new RestConnectorModule$provideAuthRestConnector$1();

    private RestConnectorModule$provideAuthRestConnector$1() {
    }

    @Override
    public String toString() {
        return "provideAuthRestConnector";
    }
}
