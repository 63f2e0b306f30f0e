/*
 * Passes on a channel list emitted by the synced-channels stream. When StringUtils.isNotEmpty
 * rejects that list, it passes on a read-only copy of the channels the EpgManager already holds
 * instead. Both the check and the copy run while holding channelStore.lock.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChannelListResolver
        implements rx.functions.Func1 {
    public final EpgManager channelStore;

    public ChannelListResolver(EpgManager channelStore2) {
        this.channelStore = channelStore2;
    }

    @Override
    public final Object call(Object object) {
        EpgManager channelStore = this.channelStore;
        List arrayList = (List) object;
        EventConstants.LogLevel level = EventConstants.LogLevel.VERBOSE;
        // Holding the store's lock stops other code that synchronizes on the same lock from
        // changing the channel list while it is checked or copied.
        synchronized (channelStore.lock) {
            if (StringUtils.isNotEmpty(arrayList)) {
                Logger2.getInstance().log(EpgManager.TAG,
                        level, "get channels from mGetAllSyncedChannelsPublisher has valid items size={}",
                        arrayList.size());
            } else {
                // An empty result falls back to the channels already held
                Logger2.getInstance().log(EpgManager.TAG,
                        level, "get channels from mGetAllSyncedChannelsPublisher but empty channel, using existing mChannelList");
                // The copy detaches the result from later changes to the store's list, and the
                // wrapper stops downstream code from editing it.
                arrayList = Collections.unmodifiableList(new ArrayList<>(channelStore.getChannels()));
            }
            return arrayList;
        }
    }
}
