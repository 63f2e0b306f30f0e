/*
 * Callback given the SDK context and a time string when an FpId EMM time is notified.
 */
package app.request;

public interface FpIdEmmListener {
    void onFpIdEmm(SdkContext core, String time);
}
