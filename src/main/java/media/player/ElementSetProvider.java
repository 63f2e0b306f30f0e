package media.player;

import app.guide.ui.ClientConfig2;
import app.text.CollectionUtils;

import app.media.engine.PlayerConfig;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Builds the set of hosts: the two configured hosts followed by the config's extra hosts.
 */
public final class ElementSetProvider implements kotlin.jvm.functions.Function0 {
    /**
     * The extra hosts are appended after the two configured hosts.
     */
    public final PlayerConfig config;

    public ElementSetProvider(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        String[] hosts = {ClientConfig2.getHost(), ClientConfig2.getSecureHost()};
        Set<String> set = new LinkedHashSet<>(CollectionUtils.mapCapacity(2));
        CollectionUtils.toCollection(hosts, set);
        // LinkedHashSet keeps insertion order and drops duplicates, so an extra host equal to a
        // configured one keeps the earlier position.
        set.addAll(this.config.extraHosts);
        return set;
    }
}
