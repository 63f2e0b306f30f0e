package com.symerex.client.connect.core.dependency;

/**
 * The tag that the connector provider NoRetryRestConnector hands to RestModule.createRestConnector.
 */
public final class RestConnectorModule$provideNoRetryRestConnector$1 {
    public static final RestConnectorModule$provideNoRetryRestConnector$1 INSTANCE = new RestConnectorModule$provideNoRetryRestConnector$1();

    private RestConnectorModule$provideNoRetryRestConnector$1() {
    }

    @Override
    public String toString() {
        return "provideNoRetryRestConnector";
    }
}
