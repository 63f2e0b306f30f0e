/*
 * Stand-in for a part of the Alexa video skill client library (com.amazon.alexa.vsk.clientlib)
 * that its copy in src/main/java calls and that no registry serves: plain, called members only.
 */
package com.amazon.alexa.vsk.clientlib;

import android.content.SharedPreferences;

/**
 * Finds the Alexa event gateway of the signed-in Amazon account's region. Amazon sign-in is a
 * stand-in here that signs nobody in, so there is never a gateway: each lookup asks the caller to
 * try again in a minute.
 */
public class AlexaApiEndpointProvider {
    public static final long RETRY_MILLIS = 60 * 1000L;

    public final AlexaClientManager.AuthManager authManager;
    public final SharedPreferences preferences;

    public AlexaApiEndpointProvider(AlexaClientManager.AuthManager authManager, SharedPreferences preferences) {
        this.authManager = authManager;
        this.preferences = preferences;
    }

    public AlexaApiEndpointResult getEndpoint() {
        return new AlexaApiEndpointResult(null, RETRY_MILLIS, false);
    }

    /** A lookup's result: the gateway (or null), when to try again, and whether the region changed. */
    public static class AlexaApiEndpointResult {
        public final AlexaApiEndpoint endpoint;
        public final long delayMillis;
        public final boolean realmChanged;

        public AlexaApiEndpointResult(AlexaApiEndpoint endpoint, long delayMillis, boolean realmChanged) {
            this.endpoint = endpoint;
            this.delayMillis = delayMillis;
            this.realmChanged = realmChanged;
        }
    }
}
