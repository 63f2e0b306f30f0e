package app.channels;

import app.epg.guide.ChannelItem;
import app.tvcontroller.StringUtils;

/**
 * The guide's region filter (EpgManager.filterChannelsByRegion): a channel stays in the lineup
 * when it is national or belongs to the profile's region or to the region the user is in.
 */
public final class ChannelRegionFilter {
    private ChannelRegionFilter() {
    }

    public static boolean matches(ChannelItem channel, String profileRegion, String localRegion) {
        if (StringUtils.isEmpty(channel.regionId) || "national".equals(channel.regionId)) {
            return true;
        }
        return inRegion(channel, profileRegion) || inRegion(channel, localRegion);
    }

    private static boolean inRegion(ChannelItem channel, String region) {
        return StringUtils.isNotBlank(region)
                && (region.equals(channel.regionId) || channel.getRegions().contains(region));
    }
}
