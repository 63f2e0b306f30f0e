package com.symerex.client.rest.data;

/**
 * A profile's recording quota: the time allotted, used and still available, in minutes (as the
 * storage check and the meter read them).
 */
public class RecordingUsageSummary {
    public long _objectId;
    public long time_alloted;
    public long time_used;
    public long time_available;
}
