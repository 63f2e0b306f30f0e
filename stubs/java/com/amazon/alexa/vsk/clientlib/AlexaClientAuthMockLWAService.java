/*
 * Stand-in for a part of the Alexa video skill client library (com.amazon.alexa.vsk.clientlib)
 * that its copy in src/main/java calls and that no registry serves: plain, called members only.
 */
package com.amazon.alexa.vsk.clientlib;

/** The log tag of the library's Login with Amazon calls. */
public class AlexaClientAuthMockLWAService {
    public static final String TAG = "AlexaClientAuthMockLWAService";
}
