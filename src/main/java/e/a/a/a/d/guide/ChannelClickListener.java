/*
 * Handles a tap on a live guide channel row. It records navigation, content and referrer details
 * in the shared logger, then either starts playback of the program on air or opens that program's
 * details page by deep link. A new listener is built on each bind with that row's content and
 * holder, and the row position is read only at tap time.
 */
package e.a.a.a.d.guide;

import android.app.Activity;
import android.view.View;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.ReferrerInfo;

import app.epg.guide.ChannelItem;
import app.core.logging.Logger2;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.core.content.TileInfo;
import app.core.content.TileMapper;
import app.playback.controls2.PlaybackFlowController;

public final class ChannelClickListener implements View.OnClickListener {

    public final LiveChannelPresenter channelPresenter;
    public final ContentData content;
    public final TileMapper referrerItem;
    /**
     * Kept so the row position is read when tapped, which stays correct if rows have moved since
     * binding.
     */
    public final LiveChannelPresenter.ChannelViewHolder holder;
    public final ProgramEntry channelModel;
    public final Activity activity;

    public ChannelClickListener(LiveChannelPresenter channelPresenter, ContentData content, TileMapper referrerItem, LiveChannelPresenter.ChannelViewHolder holder, ProgramEntry channelModel, Activity activity) {
        this.channelPresenter = channelPresenter;
        this.content = content;
        this.referrerItem = referrerItem;
        this.holder = holder;
        this.channelModel = channelModel;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Returns RecyclerView.NO_POSITION (-1) once the row has left the adapter, and that value
        // is then logged as "-1".
        final int index = holder.getAdapterPosition();
        // Update all included loggers from the request
        TileInfo fetched = new TileInfo();
        if (referrerItem != null) {
            referrerItem.apply(fetched);
            TileMapper parent = referrerItem.parent;
            if (parent != null) {
                // The parent mapper's result replaces the tile info, so the parent's version is
                // what the navigation logger receives.
                fetched = parent.apply(fetched);
            }
        }
        Logger2.getInstance().navigationInfo.update(content, fetched);
        Logger2.getInstance().contentInfo.update(content, "");
        ReferrerInfo refInfo = Logger2.getInstance().referrerInfo;
        refInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
        refInfo.ReferrerRowPosition = String.valueOf(index);
        // Add lookup by channel for display name
        ChannelItem currentChannel = AppManager.coreController.getGuideRepository().getChannel(content.programData.channel_id);
        // If the channel is not found, the shared referrer object keeps whatever source title it
        // already held.
        if (currentChannel != null) {
            refInfo.ReferrerSourceTitle = currentChannel.channelName;
        }

        // A program on air now plays at once; any other program opens its details page instead.
        if (channelModel.content.isCurrentProgram()) {
            PlaybackFlowController.playWithoutCallback(activity, channelModel.content, true);
        } else {
            Navigator2.openUrl(activity, DeepLinks.getDetailsUrl(channelModel.content));
        }
    }
}
