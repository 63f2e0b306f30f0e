/*
 * Looks up the emergency channel for the active profile's region in a remote config object. If the
 * channel store has that channel, it posts an EmergencyAlertEvent, sets the shared forceTuned flag
 * and hands the tune to ForceTuneRunnable on the main looper. Each missing link (no region, no
 * entry for the region, or no such channel) ends in an error log and no tune.
 */
package app.alert;

import android.os.Handler;
import android.os.Looper;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.alert.EmergencyAlertEvent;

import org.json.JSONObject;

import app.epg.guide.ChannelItem;
import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

/**
 * Force tunes to the emergency channel of the active profile's region, if one is configured.
 */
public final class ForceTuneAction implements rx.functions.Action0 {

    public final Player2 owner;

    public ForceTuneAction(Player2 owner) {
        this.owner = owner;
    }

    @Override public final void call() {
        final Player2 owner = this.owner;
        final EventConstants.LogLevel error = EventConstants.LogLevel.ERROR;
        final String region = owner.profileStore.getActiveProfileRegion();
        String channelId = null;

        if (!StringUtils.isEmpty(region)) {
            JSONObject eanFTChannels = owner.remoteConfig.getJsonObject("ean_force_tune_channel_id");
            // With a null default, optString leaves channelId null when the region has no entry.
            // For example, a region "north" absent from the object gives null, which the next
            // check routes to the error log.
            channelId = eanFTChannels.optString(region, null);
        }

        if (StringUtils.isNotEmpty(channelId)) {
            final ChannelItem ci = owner.channelStore.getChannel(channelId);
            if (ci != null) {
                Logger2.getInstance().eventBus.events.onNext(new EmergencyAlertEvent());
                Player2.forceTuned = true;
                // There's an emergency alert to display, force tune on the main thread
                final ReactiveStream state = owner.uiHandler;
                // Posting to the main looper makes the fragment and playback work in
                // ForceTuneRunnable run on the UI thread, whatever thread calls this action.
                new Handler(Looper.getMainLooper()).post(new ForceTuneRunnable(state, ci));
            } else {
                Logger2.getInstance().log("TVEASAlertListener", error,
                        "EAN channel with ID {} not available", channelId);
            }
        } else {
            Logger2.getInstance().log("TVEASAlertListener", error,
                    "No force tune channel for region {}", region);
        }
    }
}
