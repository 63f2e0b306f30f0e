/*
 * Shows the splash image of a BackgroundPlaybackFragment and loads a marketing tile set into it,
 * choosing the set by login state, the guest mode flag and home location. It stops at once if the
 * fragment has no context.
 */
package e.a.a.a.a.playback;

import android.content.Context;
import android.view.View;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginStatus;

import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.guide.ui.ContentUtils;

public final class MarketingTileRunnable implements Runnable {
    public final BackgroundPlaybackFragment fragment;

    @Override
    public final void run() {
        BackgroundPlaybackFragment backgroundPlaybackFragment = this.fragment;
        EventConstants.LogLevel level = EventConstants.LogLevel.INFO;

        Context context = backgroundPlaybackFragment.getContext();
        // A null context means the fragment is not attached, so its views are left untouched.
        if (context == null) {
            return;
        }

        backgroundPlaybackFragment.splashImageView.setVisibility(View.VISIBLE);
        // Set 0 is used only for a user who is not logged in while guest mode is on. A logged-out
        // user with guest mode off falls through to the out-of-home check, the same as a logged-in
        // user.
        if (((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController().getLoginStatus() != LoginStatus.LoggedIn && FeatureFlags.isGuestModeEnabled()) {
            MarketingTileManager.getInstance().loadMarketingTiles(0, backgroundPlaybackFragment.splashImageView);
        }
        else if (ContentUtils.isUserOutOfHome()) {
            Logger2.getInstance().log("BackgroundPlaybackFragment", level, "Loading OOH/OOM Marketing Tile");
            MarketingTileManager.getInstance().loadMarketingTiles(1, backgroundPlaybackFragment.splashImageView);
        } else {
            Logger2.getInstance().log("BackgroundPlaybackFragment", level, "Loading IH/IM Marketing Tile");
            MarketingTileManager.getInstance().loadMarketingTiles(2, backgroundPlaybackFragment.splashImageView);
        }

    }

    public MarketingTileRunnable(BackgroundPlaybackFragment playbackOverlayFragment) {
        this.fragment = playbackOverlayFragment;
    }
}
