/*
 * Stand-in for a part of the Alexa video skill client library (com.amazon.alexa.vsk.clientlib)
 * that its copy in src/main/java calls and that no registry serves: plain, called members only.
 */
package com.amazon.alexa.vsk.clientlib;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether the discovery event has been posted (the event manager's flag) and delivered. */
public class AlexaClientDiscoveryEventManager {
    public static final AtomicBoolean discoveryPosted = AlexaClientEventManager.discoveryPosted;
    public static final AtomicBoolean discoveryCompleted = new AtomicBoolean(false);

    public static void markPosted() {
        discoveryPosted.set(true);
    }
}
