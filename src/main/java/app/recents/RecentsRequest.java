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
    /** The kind of screen the recents are asked for ("movies", "tv" or "mobile"). */
    public String category;
    /** "true" to get each item once, however often it was watched. */
    public String distinct;
    /** True when the list is to be reloaded (a pull to refresh); entitlement is then checked again. */
    public boolean forceRefresh;
    /** True once the list has been shown. */
    public boolean initialized;
}
