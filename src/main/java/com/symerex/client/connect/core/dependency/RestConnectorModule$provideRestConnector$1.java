package com.symerex.client.connect.core.dependency;

/**
 * The tag that the connector provider RestConnector hands to RestModule.createRestConnector.
 */
public final class RestConnectorModule$provideRestConnector$1 {
    public static final RestConnectorModule$provideRestConnector$1 INSTANCE = new RestConnectorModule$provideRestConnector$1();

    private RestConnectorModule$provideRestConnector$1() {
    }

    @Override
    public String toString() {
        return "provideRestConnector";
    }
}
