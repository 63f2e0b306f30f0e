/*
 * Produces the channel number as text, but only for channel items and only when the channel-number
 * feature flag is on. The attached channel info is preferred over the tile. A disabled flag, a
 * non-channel item, or a number of zero or less gives an empty string.
 */
package app.metadata.format;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.epg.guide.ChannelItem;

public final class ChannelNumberToken implements TokenTranslationMaps.ContentTranslator {
    public static final ChannelNumberToken INSTANCE = new ChannelNumberToken();

    @Override
    public final String call(ContentData item) {
        String result = "";
        ContentData contentData = (ContentData) item;
        if (!FeatureFlags.isChannelNumberEnabled() || contentData.type != ContentData.Type.CHANNEL) {
            return result;
        }

        ChannelItem channelInfo = contentData.channelInfo;
        // Zero is used when neither channel info nor a tile exists, and the positive check below
        // turns that into an empty result.
        long channelNumber = channelInfo != null ? channelInfo.channelNumber
                : (contentData.tile != null ? contentData.tile.channel_number : 0);
        if (channelNumber > 0) {
            result = String.valueOf(channelNumber);
        }

        return result;
    }
}
