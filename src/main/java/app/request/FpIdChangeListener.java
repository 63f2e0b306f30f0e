package app.request;

/*
    Implement change listener for fpId,fpIdCreateTime,fpIdAccessTime,lastEmmPingTime fields.
*/
public interface FpIdChangeListener {
    /**
     * Supplies the pending values used by the next refresh.
     */
    void onFpIdChanged(String fpId, String fpIdCreateTime, String fpIdAccessTime, String lastEmmPingTime);
}
