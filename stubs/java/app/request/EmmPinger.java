/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

/** Queues the EMM ping that carries the first-party id, and keeps when it was sent. */
public class EmmPinger {
    public final SdkContext sdk;
    public String fpId;
    public String lastEmmPingTime;
    public String newEmmPingTime;
    public String currentTime;

    public EmmPinger(SdkContext sdk) {
        this.sdk = sdk;
    }

    /** Queues the ping when there is a first-party id; false when there is none or no store. */
    public boolean sendEMMPing() {
        currentTime = String.valueOf(SdkUtils.getTimestampSeconds());
        if (fpId == null || fpId.isEmpty() || sdk == null || sdk.cache == null) {
            return false;
        }
        String url = sdk.appConfig.remoteConfig.get("nol_emmPingURL");
        sdk.cache.enqueue(1, -1, 15, SdkUtils.getTimestampSeconds(), url.replace("{nol_fpid}", fpId), "GET", null);
        newEmmPingTime = currentTime;
        return true;
    }
}
