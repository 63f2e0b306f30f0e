package app.guide.networks;

import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.NetworkData;

import app.tvcontroller.StringUtils;

import rx.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NetworkCache {

    /**
     * Log tag shared with NetworkFetcher2.
     */
    public static final String TAG = "g";

    public GuideAPI guideApi;

    /**
     * Cache of previously fetched NetworkData items, keyed by lower-cased network name
     */
    public final Map<String, NetworkData> networksByName = new HashMap<>();

    public NetworkCache(final GuideAPI guideApi) {

        this.guideApi = guideApi;
    }

    /**
     * Fetches network data for a list of callsigns: the memory cache is used
     * when it holds all of them, otherwise the whole list is fetched.
     */
    public Single<List<NetworkData>> fetchNetworks(final List<String> networkNames) {

        //  nothing to fetch
        if (StringUtils.isEmpty(networkNames)) {

            // Answers at once without touching the cache or the network.
            return Single.just(new ArrayList<>());
        }

        //  but this could have been called at any time, so defer the work
        final Callable<Single<List<NetworkData>>> callable = new NetworkLoadCallable(this, networkNames);

        // Defers the cache check to subscription time, so it sees networks cached by earlier
        // fetches.
        return Single.defer(callable);
    }

    /**
     * Check the cache for a list of network names.
     *
     * @return the cached networks among the given names, or null
     * if the cache is empty
     */
    public final synchronized List<NetworkData> filterCached(final List<String> todo) {

        // nothing cached yet
        if (networksByName.isEmpty()) {

            // Null, not an empty list, signals an empty cache; callers must check for it.
            return null;
        }

        final List<NetworkData> cached = new ArrayList<>();

        for (String callsign : todo) {

            // Lookup is case-insensitive because keys are stored lower-cased.
            final NetworkData item = networksByName.get(callsign.toLowerCase());

            if (item != null) {

                cached.add(item);
            }
        }

        return cached;
    }
}
