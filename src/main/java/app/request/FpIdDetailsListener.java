/*
 * Callback receiving the processed FpId together with its create, access and EMM times.
 */
package app.request;

public interface FpIdDetailsListener {
    void onFpIdDetails(String fpId, String fpIdCreateTime, String fpIdAccessTime, String fpIdEmmTime);
}
