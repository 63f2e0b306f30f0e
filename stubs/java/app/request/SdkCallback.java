/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

/** The app's callback for the SDK's events (e.g. the start of an instance). */
public interface SdkCallback {
    void onAppSdkEvent(long appId, int eventType, String message);
}
