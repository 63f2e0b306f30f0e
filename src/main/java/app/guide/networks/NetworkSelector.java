package app.guide.networks;

import com.symerex.client.rest.data.NetworkData;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Shapes fetched networks by the names asked for: the cached networks in the order of the names
 * (the fetch has filled the cache); with nothing cached, the fetched list as it came.
 */
public final class NetworkSelector implements Func1<List<NetworkData>, List<NetworkData>> {
    public final NetworkCache networks;
    public final List<String> names;

    public NetworkSelector(NetworkCache networks, List<String> names) {
        this.networks = networks;
        this.names = names;
    }

    @Override
    public List<NetworkData> call(List<NetworkData> fetched) {
        List<NetworkData> selected = networks.filterCached(names);
        return selected != null ? selected : new ArrayList<>(fetched);
    }
}
