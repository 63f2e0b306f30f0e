package app.recents;

/**
 * Simple object for building requests to the API.
 *
 */
public class RecentsRequest {

    public String refType = null;

    public String refIds = null;

    /**
     * Number of items requested per call.
     */
    public int pageSize = 100;

    public String completed = null;

    public boolean reversed = false;

    public boolean includeCompleted;
}
