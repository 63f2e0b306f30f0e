/*
 * Records a region's channel list in EpgBatchManager's batches. Channel IDs and numbers are
 * collected in list order. The region's existing batch is then replaced when the IDs differ, or a
 * new batch is appended when the region has none.
 */
package app.epg.guide;

import java.util.ArrayList;
import java.util.List;

public final class RegionBatchUpdater implements rx.functions.Action1 {
    public final String regionId;

    public RegionBatchUpdater(String regionId) {
        this.regionId = regionId;
    }

    public final void call(Object value) {
        String regionId = this.regionId;
        final List<ChannelItem> channels = (List<ChannelItem>) value;
        EpgBatchManager manager = EpgBatchManager.getInstance();

        final List<String> channelIds = new ArrayList<>();
        final List<Long> channelNumbers = new ArrayList<>();

        for (ChannelItem channel : channels) {
            channelIds.add(channel.channelId);
            channelNumbers.add(channel.channelNumber);
        }

        // Replace the region's batch only when its channel ids changed
        boolean match = false;
        for (int i = 0; i < manager.batches.size(); i++) {
            final EpgBatchManager.RegionBatch old = manager.batches.get(i);
            if (old.region.equals(regionId)) {
                // IDs are compared by position, so the same channels in a new order also count as
                // a change; a change only in channel numbers leaves the old batch in place.
                if (old.channelIds.size() != channelIds.size()) {
                    match = true;
                } else {
                    for (int j = 0; j < old.channelIds.size(); j++) {
                        if (!old.channelIds.get(j).equals(channelIds.get(j))) {
                            match = true;
                            break;
                        }
                    }
                }
                if (match) {
                    manager.batches.set(i, manager.new RegionBatch(regionId, channelIds, channelNumbers));
                }
                // Only the first batch for the region is checked, and returning here skips the
                // append below.
                return;
            }
        }

        manager.batches.add(manager.new RegionBatch(regionId, channelIds, channelNumbers));
    }
}
