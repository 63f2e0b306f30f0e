/*
 * Channel-number input used while the full guide is showing; the host is cast to FullGuideFragment
 * throughout, so that is the type it must be. Back and guide keys switch between the catch-up and
 * EPG panes instead of navigating away. A valid number either moves the catch-up overlay and plays
 * the channel, or scrolls the EPG to it, and the error rules depend on page title, catch-up
 * rights, entitlement and live filters.
 */
package app.channelnumber;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.content.util.ContentUtils;
import app.vending.offers.EntitlementChecker;
import app.epg.guide.ChannelItem;
import app.epg.guide.EpgFragment;
import app.epg.guide.LiveFilterManager;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.UiActionHandler;
import app.catchup.CatchupCallbacks;
import app.catchup.CatchupFragment;
import app.catchup.CatchupOverlay;
import app.tv.fragments.UiFragmentInterface;
import app.epg.FullGuideFragment;

/**
 * Various methods that are invoked when keys are pressed (remote)
 * while the full guide is showing.
 */
public class LiveChannelNumberInput extends ChannelNumberInput {

    /**
     * Marker type for the owner; it declares no methods.
     */
    public interface Host {
    }

    public Host host;

    public LiveChannelNumberInput(LiveChannelNumberInput.Host host, UiFragmentInterface uiFragment, UiActionHandler flowNavigator) {
        super(uiFragment, flowNavigator);
        this.host = host;
    }

    @Override
    public boolean goBack() {
        FullGuideFragment host = (FullGuideFragment) this.host;
        // Acts only when the EPG pane is visible, but always reports the key as handled.
        if (host.isFragmentVisible(host.epgFragment)) {
            host.openCatchupIfEnabled(true);
        }
        return true;
    }

    @Override
    public boolean openProgramGuide() {
        FullGuideFragment host = (FullGuideFragment) this.host;
        if (host.isFragmentVisible(host.catchupFragment)) {
            host.showEpg(true);
        }
        return true;
    }

    @Override
    public int getChannelErrorId(ChannelItem channel) {
        if (channel != null) {
            boolean isChannelEntitled = EntitlementChecker.isEntitled(ContentUtils.fromChannel(channel));
            // On the Live/Catchup page, an entitled channel without catch-up rights is rejected.
            // Elsewhere an unentitled channel is rejected only while live filters are on.
            if (((MainUiController) uiFragment).currentFragment.getPageTitle().equalsIgnoreCase("Live/Catchup")) {
                if (isChannelEntitled && !channel.data.is_catchup_enabled) {
                    return R.string.channel_not_having_catchUp_right;
                }
                return -1;
            }
            if (LiveFilterManager.getInstance().filtersEnabled && !isChannelEntitled) {
                return R.string.wrong_channel_number_entered;
            }
            return -1;
        }
        // Unknown numbers use a different message from the base class.
        return R.string.wrong_channel_number_entered;
    }

    @Override
    public void tuneToChannel(ChannelItem channel) {
        digitToast.cancel();

        FullGuideFragment host = (FullGuideFragment) this.host;
        if (host.isFragmentVisible(host.catchupFragment)) {
            CatchupFragment catchupFragment = host.catchupFragment;

            CatchupOverlay overlay = catchupFragment.overlay;
            // Time and computed offset are both divided into slots of 30; e.g. now 95 gives start
            // slot 3, and a computed offset of 150 gives slot 5, so offset becomes 2 and the
            // overlay is prepared first.
            int now = overlay.clock.now();
            int startIndex = now / 30;
            overlay.offset = overlay.computeOffset(channel.channelNumber, overlay.baseOffset) / 30 - startIndex;

            // negative offset: play at once, otherwise prepare the overlay first
            if (overlay.offset < 0) {
                catchupFragment.playChannel(channel);
            } else {
                catchupFragment.overlay.prepare()
                        .doOnCompleted(() -> catchupFragment.playChannel(channel))
                        .doOnError(CatchupCallbacks.INSTANCE)
                        .subscribe();
            }
        } else {
            // Outside catch-up, the EPG is moved to the current time and scrolled to the channel;
            // nothing is played.
            EpgFragment epgFragment = host.epgFragment;
            epgFragment.setFocusTime(epgFragment.config.now);
            ((EpgContentView) epgFragment.epgContent).scrollToChannel(channel.channelId, true);
        }
    }

    @Override
    public void showInvalidChannelToast(int stringId) {
        // Unlike the base, the text comes from StringDictionary and the toast is kept in
        // digitToast, so the next lookup cancels it.
        digitToast = ToastHelper.show(((MainUiController) uiFragment).activity, StringDictionary.getInstance().getText(stringId));
        enteredNumber = "";
    }
}
