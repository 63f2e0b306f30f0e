/*
 * Runs when the deferred Single is subscribed, and serves the names from memory when every one is
 * cached; otherwise it starts a background fetch for the whole list.
 */
package app.guide.networks;

import com.symerex.client.rest.data.NetworkData;

import rx.Single;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.schedulers.Schedulers;

public final class NetworkLoadCallable implements Callable<Single<List<NetworkData>>> {

    public final NetworkCache networks;

    public final List<String> networkNames;

    public NetworkLoadCallable(final NetworkCache networks, final List<String> networkNames) {

        this.networks = networks;

        this.networkNames = networkNames;
    }

    @Override
    public Single<List<NetworkData>> call() {

        // LinkedHashSet drops repeats but keeps first-seen order, so ["A","B","A"] becomes
        // ["A","B"] and each name is counted once in the size check below.
        final Set<String> uniques = new LinkedHashSet<>(networkNames);

        final List<String> todo = new ArrayList<>(uniques);

        final List<NetworkData> cached = networks.filterCached(todo);

        // A single miss, or an empty cache (null), refetches every name, not just the missing
        // ones.
        if (cached != null && cached.size() == todo.size()) {

            return Single.just(cached);
        }

        final NetworkFetcher2 networkFetcher = new NetworkFetcher2(networks, todo);

        return Single.create(networkFetcher).map(new NetworkSelector(networks, todo)).subscribeOn(Schedulers.io());
    }
}
