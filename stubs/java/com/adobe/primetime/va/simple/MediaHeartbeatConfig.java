/*
 * Stand-in for Adobe's media heartbeat SDK (com.adobe.primetime.va.simple), which no registry
 * serves. Only the fields the app sets.
 */
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String playerName;
    public String trackingServer;
    public String channel;
    public boolean debugLogging;
}
