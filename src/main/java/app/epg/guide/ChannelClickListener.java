/*
 * Handles a click on a programme cell of the guide grid. With the config flag off and the cell
 * inside a grid row, the row's position is recorded for referrer logging, and the programme and
 * the row's channel go to the grid's click handler. Otherwise the grid's inline view opens under
 * the row when inline mode is on. A linear programme opens it only while server time lies within
 * its start and end times.
 */
package app.epg.guide;

import android.view.View;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.util.TimeUtils;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.rest.data.ProgramData;

public final class ChannelClickListener implements View.OnClickListener {
    public final EpgProgramAdapter channelItem;
    public final AssetHolder programItem;

    public ChannelClickListener(EpgProgramAdapter channelItem, AssetHolder programItem) {
        this.channelItem = channelItem;
        this.programItem = programItem;
    }

    @Override
    public final void onClick(View view) {
        EpgProgramAdapter channelItem = this.channelItem;
        AssetHolder programItem = this.programItem;
        EpgContentView epgView = (EpgContentView)  channelItem.epgView;
        ProgramRowAdapter.ProgramRowViewHolder holder = (ProgramRowAdapter.ProgramRowViewHolder) epgView.findContainingViewHolder(view);

        // True when the config flag is set or no row holds the view; either case skips the
        // row-click path.
        boolean isOnTablet = AppManager.isConfigFlagSet() || holder == null;

        if (!isOnTablet) {
            Logger2 logger2 = Logger2.getInstance();
            StringBuilder stringBuilder = new StringBuilder();
            // Adapter positions start at zero, so the first row is logged as 1.
            stringBuilder.append(holder.getAdapterPosition() + 1);
            logger2.referrerInfo.ReferrerRowPosition = String.valueOf(stringBuilder.toString());
            epgView.onProgramClicked(programItem, holder.channel.channelId);
        } else {
            if (programItem.isLinear()) {
                long timeInSeconds = TimeUtils.serverTimeSeconds();
                ProgramData programData = programItem.program;

                if (!ContentUtils.isInRange(timeInSeconds, programData.start_time, programData.end_time)) {
                    return;
                }
            }

            if (holder != null && epgView.inlineEnabled) {
                epgView.inlineView.show(holder.inlineContainer, view, programItem, holder.channel.channelId);
            }
        }
    }
}
