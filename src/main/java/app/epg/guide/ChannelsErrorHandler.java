/*
 * Error branch of the channel-loading stream: logs the throwable as a warning and replaces it with
 * an empty list, so subscribers get no channels rather than an error.
 */
package app.epg.guide;

import app.core.logging.Logger2;

import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.ArrayList;

public final class ChannelsErrorHandler implements rx.functions.Func1 {

    public static final ChannelsErrorHandler INSTANCE = new ChannelsErrorHandler();

    public ChannelsErrorHandler() {
    }

    @Override
    public final Object call(Object th) {
        Logger2.getInstance().log(EpgManager.TAG, EventConstants.LogLevel.WARN, "error while calls getSyncedChannelsFromAllRegions inside getChannels(). return empty list : {} ", th);
        return new ArrayList<>();
    }
}
