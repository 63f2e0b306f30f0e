/*
 * Handles remote key presses for the main UI: digits build up a channel number that is tuned after
 * a pause or on an explicit submit, and other keys jump to fixed screens or back to live playback.
 * Each accepted digit is appended to enteredNumber, shown in a toast and pushed into digitSubject.
 * A debounced subscription hands the last value to LeadingZeroStripper, which calls
 * tuneToChannelNumber. That method looks the number up in the guide repository, checks
 * entitlement, asks getChannelErrorId whether the channel is usable, then tunes or shows an error
 * toast. Subclasses can replace the error rule, the tuning step and the toast, and most methods
 * cast uiFragment to MainUiController.
 */
package app.channelnumber;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.Toast;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.content.util.ContentUtils;
import app.core.content.ContentQuery;
import app.di.AppComponent2;
import app.vending.offers.EntitlementChecker;
import app.epg.guide.ChannelItem;
import app.core.logging.Logger2;
import app.playback.DeviceCapabilities;
import app.playback.MediaSessionHolder;
import app.playback.session.MediaSessionController;
import media.player.PlaybackStartState;
import app.playback.model.PlaybackSession;
import app.guide.ui.ContentErrorHelper;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.UiActionHandler;
import app.home.modules.AggregatorRowFragment;
import app.tv.fragments.MainNavigationFragment;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.epg.FullGuideFragment;
import e.a.a.a.a.playback.ChannelChangeHelper;
import e.a.a.a.a.playback.PlaybackHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Methods invoked for remote key presses: channel number entry and
 * navigation shortcuts.
 */
public class ChannelNumberInput implements NumberEntryCallbacks {

    /**
     * Log tag passed to each Logger2 call in this class.
     */
    public static final String TAG = "b";

    public UiFragmentInterface uiFragment;
    public UiActionHandler flowNavigator;
    /**
     * Digits typed so far; its length is kept within the guide repository's maxDigits, and every
     * path through tuneToChannelNumber resets it to empty.
     */
    public String enteredNumber = "";

    /**
     * Toast showing the digits typed so far; it is cancelled when a further digit would exceed the
     * limit and before each lookup.
     */
    public Toast digitToast;

    /**
     * Receives the whole entered string after each accepted digit; the debounced subscription in
     * pendingSubscription listens to it.
     */
    public PublishSubject<String> digitSubject;
    /**
     * The current debounced listener on digitSubject; it is replaced on every accepted digit and
     * unsubscribed on submit, so the pause timer cannot tune the same number a second time.
     */
    public Subscription pendingSubscription;

    public ChannelNumberInput(UiFragmentInterface uiFragment, UiActionHandler flowNavigator) {
        this.uiFragment = uiFragment;
        this.flowNavigator = flowNavigator;
        digitSubject = PublishSubject.create();
    }

    /**
     * Back key: returns to home and opens the catch-up category; returns false only when no UI
     * fragment is attached.
     */
    @Override
    public boolean goBack() {
        if (uiFragment == null) {
            return false;
        }

        ((MainUiController) uiFragment).popToHomeAndHide();
        TvBaseFragment tvFragment = TvBaseFragment.createForCategory("catch_up");
        ((MainUiController) uiFragment).pushFragment(tvFragment, true);
        return true;
    }

    @Override
    public boolean onDigit(int digit) {
        // With channel entry disabled the digit is still reported as handled, so it is swallowed.
        if (!FeatureFlags.isChannelNumberEntryEnabled()) {
            return true;
        }

        String nextDigit = String.valueOf(digit);
        // The length after appending is checked; e.g. with maxDigits 3 and "123" entered, a fourth
        // digit gives length 4, so it is dropped and the toast cancelled. String.valueOf always
        // adds at least one character, so the lower bound holds.
        int nextLength = (enteredNumber + nextDigit).length();
        if (!(nextLength > 0 && nextLength <= AppManager.coreController.getGuideRepository().maxDigits)) {
            if (digitToast != null) {
                digitToast.cancel();
            }
            return true;
        }

        enteredNumber += nextDigit;

        // Replacing the listener restarts the 2.5 second wait from this digit; leaving old
        // listeners subscribed would let each of them tune the final number. observeOn moves the
        // debounced value, which arrives on a timer thread, to the main thread before tuning
        // touches the UI.
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
        }
        // tune once no further digit arrives within 2.5 seconds
        pendingSubscription = digitSubject.debounce(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LeadingZeroStripper(this));

        digitToast = ToastHelper.show(((MainUiController) uiFragment).activity, enteredNumber, ToastHelper.Duration.LONG, true);
        // The whole string is emitted rather than the digit, so the debounced callback gets the
        // complete number; "0", "05", "057" in quick succession yield "057" once after the pause.
        digitSubject.onNext(enteredNumber);
        return true;
    }

    @Override
    public boolean openProgramGuide() {
        EventConstants.LogLevel LEVEL = EventConstants.LogLevel.DEBUG;
        // For bulk accounts, pressing the guide key while the full guide is current closes it
        // instead of reopening it.
        if (((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount() && ((MainUiController) uiFragment).currentFragment instanceof FullGuideFragment) {
            Logger2.getInstance().log(TAG, LEVEL, "Hospitality Mode! Program guide is already open, dismiss it.");
            ((MainUiController) uiFragment).doPop(true);
            return true;
        }

        Logger2.getInstance().log(TAG, LEVEL, "Opening program guide");
        ((MainUiController) uiFragment).popToHomeAndHide();
        TvBaseFragment tvFragment = TvBaseFragment.createForCategory("live");
        ((MainUiController) uiFragment).pushFragment(tvFragment, true);
        return true;
    }

    /**
     * Pops to the first fragment and, if that is the main navigation fragment, sends it a
     * /navigate flow action for the home tab; returns false when the root is any other fragment.
     */
    public boolean openHome() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Opening home screen");
        List<String> tabList = Collections.singletonList("home");
        FlowAction flowAction = new FlowAction("/navigate", tabList, null);
        MainUiController controller = (MainUiController) uiFragment;
        controller.popToFirstFragment(true);
        TvBaseFragment currentFragment = controller.currentFragment;
        if (currentFragment instanceof MainNavigationFragment) {
            currentFragment.onFlowAction(flowAction);
            return true;
        }
        return false;
    }

    /**
     * Starts playback of the given channel unless it is the channel already airing live. With no
     * session, no content, or content not airing now, the channel is always tuned.
     */
    public void tuneToChannel(ChannelItem channel) {
        boolean ignoreAction;

        //see if channel is not the same as the current channel
        PlaybackSession playbackSession = MediaSessionHolder.getInstance().getSession();
        ContentData contentData = null;
        if (playbackSession != null) {
            contentData = playbackSession.contentData;
        }
        if (contentData == null || !contentData.isAiringNow()) {
            ignoreAction = false;
        } else {
            String channelId = null;
            // The current channel id comes from the content's channel info, falling back to the
            // programme's channel_id.
            ChannelItem channelInfo = contentData.channelInfo;
            if (channelInfo != null && channelInfo.channelId != null) {
                channelId = channelInfo.channelId;
            } else if (contentData.programData != null) {
                channelId = contentData.programData.channel_id;
            }

            // Compared without case; if no current channel id can be found, the request is not
            // ignored.
            ignoreAction = channelId != null && channel.channelId.equalsIgnoreCase(channelId);
        }

        if (!ignoreAction) {
            ((MainUiController) uiFragment).popToHomeAndHide();
            // Build content data for the selected channel
            ContentData channelData = ContentUtils.fromChannel(channel);
            // Any channel held by the current fragment's change helper is cleared before the new
            // playback starts.
            TvBaseFragment currentFragment = ((MainUiController) uiFragment).currentFragment;
            if (currentFragment != null) {
                ChannelChangeHelper tuneTracker = currentFragment.channelChangeHelper;
                if (tuneTracker != null) {
                    tuneTracker.setChannel(null);
                }
            }
            PlaybackHelper playbackHelper = new PlaybackHelper(uiFragment, flowNavigator);
            PlaybackStartState appPlaybackState = new PlaybackStartState(channelData);
            appPlaybackState.isPlaying = true;
            playbackHelper.play(appPlaybackState);
        }
    }

    /**
     * For a live session, seeks back to the live point and resumes; for any other session type, or
     * no session, PlaybackHelper refreshes the channel. Always reports the key as handled.
     */
    public boolean openLiveStream() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Opening home screen");
        MediaSessionController controller = MediaSessionHolder.getInstance().controller;
        PlaybackSession session = controller.sessionModel;

        if (session != null && session.mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            MediaControllerCompat.TransportControls transportControls = controller.mediaController.getTransportControls();
            // Back to the live point: the time since the programme started, in milliseconds.
            if (session.getProgramData() != null) {
                // E.g. a live point of 1000 and a start_time of 400 seek to 600000 ms, 600 seconds
                // into the programme; without programme data only play() is called.
                transportControls.seekTo((DeviceCapabilities.getLivePoint(controller) - session.getProgramData().start_time) * 1000L);
            }
            transportControls.play();
        } else {
            new PlaybackHelper(uiFragment, flowNavigator).refreshChannel(true);
        }
        return true;
    }

    /**
     * Reopens the detail page of what is playing; returns false when there is no UI fragment or
     * nothing is playing.
     */
    public boolean openCurrentContent() {
        if (uiFragment == null) {
            return false;
        }
        PlaybackSession playbackSession = MediaSessionHolder.getInstance().getSession();
        ContentData content = null;
        if (playbackSession != null) {
            content = playbackSession.contentData;
        }

        if (content != null) {
            // For a movie the fragment is created before the pop; for other types it is created
            // after the pop and pushed only if non-null.
            if (ContentData.ContentType.MOVIE == content.contentKind) {
                TvBaseFragment fragment = ((MainUiController) uiFragment).createUiFragment(content, null);
                ((MainUiController) uiFragment).doPop(true);
                ((MainUiController) uiFragment).pushFragment(fragment, true);
            } else {
                ((MainUiController) uiFragment).doPop(true);
                MainUiController controller = (MainUiController) uiFragment;
                TvBaseFragment fragment = controller.createUiFragment(content, null);
                if (fragment != null) {
                    controller.pushFragment(fragment, true);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * OK key: tunes at once to the digits entered so far. Returns false when entry is disabled or
     * nothing has been typed.
     */
    public boolean submitNumber() {
        if (!FeatureFlags.isChannelNumberEntryEnabled()) {
            return false;
        }

        int currentLength = enteredNumber.length();
        if (!(currentLength > 0 && currentLength <= AppManager.coreController.getGuideRepository().maxDigits)) {
            return false;
        }

        // Cancelling the pause timer keeps the debounced callback from tuning the same number
        // again; here the number is passed as typed, leading zeros included.
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
        }

        tuneToChannelNumber(enteredNumber);

        return true;
    }

    public boolean openSearch() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Opening search screen");
        ((MainUiController) uiFragment).popToFirstFragment(true);
        ((MainUiController) uiFragment).showFlowFragment(null);
        return true;
    }

    /**
     * Shows the message text from the shared store and clears the entry, so the next digit starts
     * a new number.
     */
    public void showInvalidChannelToast(int stringId) {
        ToastHelper.show(((MainUiController) uiFragment).activity, ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore().getText(stringId));
        enteredNumber = "";
    }

    /**
     * Resolves a number to a channel and tunes it; a string that is not numeric gives no channel
     * and falls through to the error id.
     */
    public final void tuneToChannelNumber(String number) {
        if (digitToast != null) {
            digitToast.cancel();
        }

        ChannelItem channel = null;
        if (StringUtils.isNumeric(number)) {
            channel = AppManager.coreController
                    .getGuideRepository()
                    .getChannelByNumber(Long.parseLong(number));
        }
        ContentData contentData = null;
        if (channel != null) {
            contentData = ContentUtils.fromChannel(channel);
        }
        // An unentitled channel shows the purchase alert instead of tuning and never reaches
        // getChannelErrorId.
        if (contentData != null && !EntitlementChecker.isEntitled(contentData)) {
            ContentErrorHelper.showPurchaseAlert(contentData, AppManager.getContext(), null);
            enteredNumber = "";
            return;
        }

        // -1 means no error; any other value is a string resource shown as a toast.
        int errorMessageId = getChannelErrorId(channel);
        if (errorMessageId == -1) {
            enteredNumber = "";
            tuneToChannel(channel);
        } else {
            showInvalidChannelToast(errorMessageId);
        }
    }

    /**
     * Base rule: only a missing channel is an error.
     */
    public int getChannelErrorId(ChannelItem channel) {
        return channel != null ? -1 : R.string.channel_does_not_exist;
    }

    @Override
    public boolean openNetworks() {
        ((MainUiController) uiFragment).popToFirstFragment(true);
        ((MainUiController) uiFragment).hideUi();
        // Builds an aggregator row from a ContentQuery with the localised network title,
        // "networks_series" and "logo_horizontal", and pushes it over the root after hiding the
        // UI.
        AggregatorRowFragment networks = new AggregatorRowFragment();
        networks.moduleData = new app.core.content.sections.AggregatorModuleData(new ContentQuery(
            ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore().getText(R.string.network),
            "networks_series", "app:", Collections.emptyList(),
            "logo_horizontal"));
        ((MainUiController) uiFragment).pushFragment(networks, true);
        return true;
    }
}
