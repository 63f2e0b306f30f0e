/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

/** The SDK's configuration hooks. */
public class SdkConfig {
    /** Turns first-party id tracking on or off for an SDK instance. */
    public interface FpIdHandler {
        void applyTrackingState(boolean enable, SdkContext sdk);
    }
}
