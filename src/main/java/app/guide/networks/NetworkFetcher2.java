/*
 * Fetches network data for a batch of names with one blocking request, stores each result in the
 * owning NetworkCache map under its lower-cased name, and hands the fetched list to the Single
 * subscriber. NetworkLoadCallable creates it and subscribes it on the io scheduler, so the
 * blocking execute() runs off the caller's thread.
 */
package app.guide.networks;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.NetworkData;
import com.symerex.client.rest.data.NetworkResponse;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import retrofit2.Response;
import rx.Single;
import rx.SingleSubscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class NetworkFetcher2 implements Single.OnSubscribe<List<NetworkData>> {

    public final NetworkCache networks;

    public final List<String> names;

    public NetworkFetcher2(final NetworkCache networks, final List<String> names) {
        this.networks = networks;
        this.names = names;
    }

    @Override
    public void call(final SingleSubscriber<? super List<NetworkData>> m) {

        try {

            // Every requested name goes into a single request, so one call covers the whole batch.
            final String nameString = StringUtils.join(names);

            final Response<NetworkResponse> networkNetworks = networks.guideApi.getNetworks(nameString).execute();

            final NetworkResponse networkList = networkNetworks.body();

            if (networkList != null && StringUtils.isNotEmpty(networkList.networks)) {

                final List<NetworkData> fetched = networkList.networks;

                // Locks the same monitor as the synchronized filterCached, so a reader never sees
                // the map halfway through an update.
                synchronized (networks) {

                    for (NetworkData network : fetched) {

                        // Entries with a blank name are not cached but still appear in the list
                        // delivered below.
                        if (StringUtils.isNotBlank(network.network)) {

                            networks.networksByName.put(network.network.toLowerCase(), network);
                        }
                    }
                }

                m.onSuccess(networkList.networks);

            } else {

                // A null body or an empty network list counts as success with an empty list, not
                // as an error.
                m.onSuccess(new ArrayList<>());
            }
        } catch (IOException e) {

            // Only IOException is handled here: it is logged and then passed on to the
            // subscriber's onError.
            Logger2.getInstance().log(NetworkCache.TAG, EventConstants.LogLevel.ERROR, "Retrofit error thrown:{}", new Object[]{e.getMessage()});
            m.onError(e);

        }
    }
}
