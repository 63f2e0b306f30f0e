package app.content.buttons;

import com.symerex.client.connect.core.aggregator.rest.Tile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An external tile that opens a service's page: the service's id and name, the offers that unlock
 * it and the screen configuration its page is built from.
 */
public class ServiceData {
    public final String id;
    public final String name;
    public final List<String> offerIds;
    /** The aggregator screen the service's page shows ("" for the default one). */
    public final String screenConfiguration;

    public ServiceData(Tile tile) {
        id = tile.ref_id;
        String title = tile.getExtendedProperty("name");
        name = title != null ? title : tile.name;
        String offers = tile.getExtendedProperty("offer_ids");
        if (offers != null && !offers.isEmpty()) {
            offerIds = new ArrayList<>(Arrays.asList(offers.split("\\s*,\\s*")));
        } else {
            offerIds = tile.sku_ids != null ? new ArrayList<>(tile.sku_ids) : new ArrayList<>();
        }
        String screen = tile.getExtendedProperty("screen_configuration");
        screenConfiguration = screen != null ? screen : "";
    }
}
