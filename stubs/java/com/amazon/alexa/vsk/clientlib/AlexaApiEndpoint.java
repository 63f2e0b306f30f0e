/*
 * Stand-in for a part of the Alexa video skill client library (com.amazon.alexa.vsk.clientlib)
 * that its copy in src/main/java calls and that no registry serves: plain, called members only.
 */
package com.amazon.alexa.vsk.clientlib;

/** An Alexa event gateway: the base URL events are posted under. */
public class AlexaApiEndpoint {
    public final String baseUrl;

    public AlexaApiEndpoint(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
