/*
 * Resolves a network name, starting from the item's subtitle. If the subtitle is empty and program
 * data exists, the guide channel for the program's channel id supplies the name. If there is no
 * program data, the shared reference is tried, then the tile.
 */
package app.metadata.format;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import app.epg.guide.ChannelItem;
import app.tvcontroller.StringUtils;

public final class NetworkToken implements TokenTranslationMaps.ContentTranslator {
    public static final NetworkToken INSTANCE = new NetworkToken();

    @Override
    public final String call(ContentData item) {
        ContentData contentData = (ContentData) item;
        String network = contentData.subtitle;
        // When program data is present, the shared reference and tile are never tried. If no
        // channel is found, the empty subtitle is returned as it is.
        if (StringUtils.isEmpty(network) && contentData.programData != null) {
            ChannelItem channel = AppManager.coreController.getGuideRepository().getChannel(contentData.programData.channel_id);
            if (channel != null) {
                network = channel.network;
            }
        }
        else if (StringUtils.isEmpty(network)) {
            SharedRefBaseObject sharedRef = contentData.sharedRef;
            if (sharedRef != null) {
                network = sharedRef.network;
            }
            else {
                Tile tile = contentData.tile;
                if (tile != null) {
                    network = tile.network;
                }
            }
        }

        return network;
    }
}
