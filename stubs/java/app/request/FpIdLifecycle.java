/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

/** The first-party id's life: created, accessed, pinged (EMM) and cleared. */
public interface FpIdLifecycle extends FpIdEmmListener, FpIdAccessListener {
    void createFpId(SdkContext sdk);

    void clearFpId(SdkContext sdk);
}
