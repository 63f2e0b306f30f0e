/*
 * Reacts to content picked in the full guide by opening a screen for it or by starting playback,
 * and keeps the shared logger's referrer, content and navigation info in step. onContentChanged
 * copies the owning guide's referrer info into the logger, asks the main UI controller to build a
 * screen for the content and pushes it when one is made, then resets or refills the content and
 * navigation info. onContentPlay starts playback through PlaybackLauncher, and for a placeholder
 * item it plays that item's channel instead.
 */
package app.epg;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;

import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;
import app.tvcontroller.UiActionHandler;
import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.core.logging.Logger2;
import app.tiles.playback.PlaybackLauncher;

public class CatchupContentController extends FpIdObserver {
    public final FullGuideFragment owner;

    public CatchupContentController(FullGuideFragment owner, UiFragmentInterface uiFragmentInterface, UiActionHandler listener) {
        super(uiFragmentInterface, listener);
        this.owner = owner;
    }

    @Override
    public void onContentChanged(ContentData content) {
        Logger2.getInstance().referrerInfo.fillWith(this.owner.referrerInfo);

        // The UI interface must be a MainUiController for this cast to succeed.
        MainUiController tvUICont = ((MainUiController) this.uiFragmentInterface);
        TvBaseFragment fragment = tvUICont.createUiFragment(content, null);
        // When no screen can be built for the content, nothing is pushed, but the logging below
        // still runs.
        if (fragment != null) {
            tvUICont.pushFragment(fragment, true);
        }

        ContentInfo contentInfo = Logger2.getInstance().contentInfo;
        // A null content clears the content info instead of updating it, so no stale item stays
        // logged.
        if (content == null) {
            contentInfo.resetContentInfo();
        } else {
            contentInfo.update(content, "");
        }

        NavigationInfo navigationInfo = Logger2.getInstance().navigationInfo;
        navigationInfo.resetNavigationInfo();
        // Type and title are taken only when content is present; a null content keeps the reset
        // values.
        if (content != null) {
            navigationInfo.TileType = NavigationInfo.getTileType(content);
            navigationInfo.TileName = content.title;
        }
    }

    @Override
    public void onContentPlay(ContentData content) {
        // A placeholder has no playable programme of its own, so its channel is looked up and
        // played with the flag forced to true; if the channel is not found, nothing plays.
        if (content.isTbaPlaceholder()) {
            ChannelItem item = AppManager.coreController.getGuideRepository().findChannel(content.getChannelId());
            if (item != null) {
                PlaybackLauncher.playContentWithFlag(ContentUtils.fromChannel(item), this.uiFragmentInterface, this.actionHandler, true);
            }
        } else {
            // Other content passes whether it is airing now as the flag.
            PlaybackLauncher.playContentWithFlag(content, this.uiFragmentInterface, this.actionHandler, content.isAiringNow());
        }
    }
}
