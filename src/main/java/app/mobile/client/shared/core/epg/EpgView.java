package app.mobile.client.shared.core.epg;

import android.view.View;

import com.symerex.client.connect.core.epg.EpgContentView;

import java.util.List;

import app.epg.guide.AssetHolder;
import app.epg.guide.ChannelItem;
import app.epg.guide.EpgFragment;

/**
 * The mobile live tab's programme grid: the guide's grid (EpgFragment) with the mobile screen's
 * callbacks (a tap on a programme, the channels loaded) and a forced reload for a changed lineup.
 */
public class EpgView extends EpgFragment {

    /** The mobile screen's side of the grid; each grid event reaches it under its own name. */
    public interface EpgViewCallbacks extends EpgFragment.EpgViewCallbacks {
        void onProgramClicked(AssetHolder assetHolder);

        boolean isChannelSelectionEnabled();

        void onDataReset();

        void onChannelsLoaded(List<ChannelItem> channelItems);

        @Override
        default boolean isFocusEnabled() {
            return isChannelSelectionEnabled();
        }

        @Override
        default void onChannelsChanged(List<ChannelItem> viewportChannels) {
            onChannelsLoaded(viewportChannels);
        }

        @Override
        default void onAssetSelected(AssetHolder asset) {
            onProgramClicked(asset);
        }

        /** A new load starts: what the screen knew of the grid's data is reset. */
        @Override
        default void onLoadingStarted() {
            onDataReset();
        }
    }

    /** Set when the lineup changed: the next refresh rebuilds the grid from the start. */
    public boolean forceReload;

    @Override
    public void refreshIfReady() {
        if (forceReload && getView() != null) {
            forceReload = false;
            refreshEpg();
        }
        super.refreshIfReady();
    }

    /** The grid's root view, which runs the periodic refresh. */
    public View getEpgRoot() {
        return getView();
    }

    public Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    public EpgContentView getContentView() {
        return (EpgContentView) epgContent;
    }
}
