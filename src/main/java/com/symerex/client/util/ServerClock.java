package com.symerex.client.util;

/**
 * The server's time as the app knows it: the device clock moved by the difference to the server.
 */
public class ServerClock {

    private static final ServerClock INSTANCE = new ServerClock();

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    /**
     * Server time less device time, in milliseconds.
     */
    public volatile long serverTimeDelta;

    /**
     * The server's current time in milliseconds since the epoch.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis() + serverTimeDelta;
    }
}
