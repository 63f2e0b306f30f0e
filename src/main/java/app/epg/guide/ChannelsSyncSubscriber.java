/*
 * Receives the channel list synced from all regions. A non-empty list replaces the manager's
 * stored channels, while the list is published to subscribers in every case, even when empty.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;

import java.util.List;

public final class ChannelsSyncSubscriber implements rx.functions.Action1 {
    public final EpgManager repository;

    public ChannelsSyncSubscriber(EpgManager epgManager) {
        this.repository = epgManager;
    }

    @Override
    public final void call(Object obj) {
        EpgManager repository = this.repository;
        List list = (List) obj;
        if (StringUtils.isNotEmpty(list)) {
            repository.setChannels(list);
        }
        Logger2.getInstance().log(EpgManager.TAG, LogLevel.DEBUG, "getSyncedChannelsFromAllRegions: sendChannelsToSubscribers", new Object[0]);
        repository.publishChannels(list);
    }
}
