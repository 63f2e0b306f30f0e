package app.epg.guide;

import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.epg.LiveFilter;

import java.util.ArrayList;

/**
 * Gson type token for a list of live filters
 */
public class LiveFilterListToken extends TypeToken<ArrayList<LiveFilter>> {
    /**
     * The store argument is not used; the class only carries the generic list type for Gson.
     */
    public LiveFilterListToken(LiveFilterManager store) {}
}
