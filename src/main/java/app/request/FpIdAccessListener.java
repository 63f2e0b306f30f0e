/*
 * Callback given the SDK context and a time string when an FpId access is notified.
 */
package app.request;

public interface FpIdAccessListener {
    void onFpIdAccess(SdkContext core, String time);
}
