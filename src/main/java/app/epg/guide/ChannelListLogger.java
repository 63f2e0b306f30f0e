/*
 * RxJava action with one shared instance that writes a fixed debug line under the EPG manager's
 * tag each time it is handed a channel list.
 */
package app.epg.guide;

import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.List;

import app.core.logging.Logger2;

public final class ChannelListLogger implements rx.functions.Action1 {

    public static final ChannelListLogger INSTANCE = new ChannelListLogger();

    @Override
    public final void call(Object channels) {
        List value = (List) channels;

        Logger2.getInstance().log(EpgManager.TAG, EventConstants.LogLevel.DEBUG,
                "getChannels() got channel list, subscription unsubscribe status", new Object[0]);
    }
}
