/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

/** The device clock reading saved when the SDK's uploader was last scheduled. */
public class DeviceTimeInfo {
    public long savedTimestamp = System.currentTimeMillis() / 1000L;
}
