package com.symerex.client.connect.core.datasources;

/**
 * Which recordings a recording list asks for; RecordingLoader branches on this order.
 */
public enum RecordingRequestType {
    /** Series recordings, one row a series. */
    SERIES,
    /** TV episodes, one a series. */
    TV,
    /** Movies. */
    MOVIES,
    /** Everything: movies and the first episode of each series, merged. */
    ALL
}
