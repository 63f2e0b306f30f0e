// Stand-in for Adobe's video heartbeat SDK (com.adobe.primetime.va, which no registry serves):
// only the members the app calls. The settings a heartbeat tracker is made with.
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String playerName;
    public String trackingServer;
    public String channel;
    public Boolean debugLogging = false;
}
