/*
 * Base fragment for the TV screens: a static factory builds a screen for a category name and tags
 * it with a "uitag" argument, and the instance methods route remote keys, open the playback
 * controls overlay, and push network and service screens. Key handling is split in two.
 * handleKeyDown starts a channel zap through a ChannelChangeHelper, and handleKeyUp commits it or
 * acts on back, play, pause, stop, record, captions and menu. The two interfaces,
 * uiFragmentInterface and channelInterface, must be set through their setters before onStart,
 * because most paths cast them to MainUiController and TvControllerFragment. Lifecycle calls pair
 * up: a local refresh receiver lives from onCreate to onDestroy, and the login listener and a
 * fresh channel change helper from onStart to onStop.
 */
package app.tv.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.tv.playback.ChannelChangeHelperSearchForNextChannel1;
import com.symerex.client.connect.tv.playback.ChannelChangeHelperTuneToCurrentChannel1;
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay;
import com.symerex.client.rest.data.Profile;

import app.epg.guide.ChannelItem;
import app.di.AppComponent2;
import app.alert2.ErrorAlert;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import app.core.logging.Logger2;
import app.media.CcManager;
import app.playback.MediaSessionHolder;
import app.playback.session.CustomActionSender;
import app.playback.model.PlaybackSession;
import app.core.recordings.ActionCallback;
import app.core.services.ServiceInfo;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tvcontroller.MainUiController;
import app.channelnumber.KeyHandler;
import app.epg.FullGuideFragment;
import app.epg.widgets.SpinnerVisibility;
import app.movie.details.MoviesFragment;
import app.ui.networks.NetworkBrowseAllFragment;
import e.a.a.a.a.playback.ChannelChangeHelper;
import e.a.a.a.a.playback.NextChannelAction;
import e.a.a.a.a.playback.PlaybackOverlayFragment;
import e.a.a.a.a.playback.TuneToCurrentChannelSubscriber;
import app.tiles.playback.PlaybackLauncher;
import app.service.ServiceFragment;
import app.privacy.SettingsMenuFragment;
import app.recording.presenters.RecordingView;
import e.a.a.a.a.f1.profile.ManageProfilesScreen;
import app.details.series.ShowsFragment;

import rx.Observable;

/**
 * Base for the TV content screens. Holds the navigation, playback and key routing shared by every
 * screen that createForCategory can build.
 */
public abstract class TvBaseFragment extends Fragment implements FpIdProvider, SpinnerVisibility {
    public static final String TAG = TvBaseFragment.class.getSimpleName();
    /**
     * Set through setFocusController. Most uses cast it to MainUiController; only
     * openNetworkScreen and openServiceScreen check its type first.
     */
    public UiFragmentInterface uiFragmentInterface;
    /**
     * Set through setChannelInterface. It is cast to TvControllerFragment for live-mode checks,
     * controller show and hide, and screen name refresh.
     */
    public UiActionHandler channelInterface;
    /**
     * Content that the play keys start in handleKeyUp when no playback sits behind this screen;
     * content whose refType is "series" is never started there.
     */
    public ContentData contentData;
    /**
     * Gets the first look at each key-up while keyHandlingEnabled is true; if it returns true, no
     * other handling runs for that key.
     */
    public KeyHandler keyHandler;
    /**
     * Built lazily by showContentActions with the interfaces current at that moment, and released
     * in onDestroy.
     */
    public RecordingView contentActionsPresenter;
    /**
     * Looked up in onViewCreated; if the layout has no such view it stays null and the spinner
     * methods do nothing.
     */
    public View spinnerView;
    /**
     * When true, onStart skips refreshScreenName on the TV controller but still publishes the UI
     * as shown.
     */
    public boolean suppressControllerStart = false;
    /**
     * Starts as "empty", the same value createForCategory writes under "uitag" for categories
     * without a tag of their own.
     */
    public String uiTag = "empty";
    /**
     * Resolved once from the app's dependency component when the fragment is constructed;
     * loginListener is registered on it only between onStart and onStop.
     */
    public final LoginController loginController = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
    public int maxItems = 5;
    /**
     * Gates only the keyHandler step of handleKeyUp; channel, back and media keys are still
     * handled when it is false.
     */
    public boolean keyHandlingEnabled = true;
    /** Set once a screen has set up its views and focus; cleared when its view is rebuilt. */
    public boolean initialized;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until setFlowAction or onFlowAction supplies one.
     */
    public FlowAction flowAction = null;
    /**
     * Created in onStart only when both interfaces are non-null. While it is null, channel keys on
     * a hidden screen in live mode are still consumed but start no zap.
     */
    public ChannelChangeHelper channelChangeHelper = null;
    /**
     * Set by a key-down that starts a zap and cleared by the key-up that tunes. A channel key-up
     * arriving while it is false is consumed without tuning.
     */
    public boolean channelChangeInProgress = false;
    /** Set by a screen shown over the playing video (the playback options overlay). */
    public boolean isOverlay;
    /**
     * Registered in onCreate for one local broadcast action; each broadcast calls
     * onRefreshRequested, which does nothing unless a subclass overrides it.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TvBaseFragment.this.onRefreshRequested();
        }
    };
    /**
     * Turns the two login callbacks into a Boolean for onLoginStateChanged; it only hears events
     * while registered between onStart and onStop.
     */
    public LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            TvBaseFragment.this.onLoginStateChanged(Boolean.TRUE);
        }

        @Override
        public void onLoggedOut() {
            TvBaseFragment.this.onLoginStateChanged(Boolean.FALSE);
        }
    };

    /**
     * Maps a category name, ignoring case, to a fragment class and a "uitag" argument. "live" and
     * "catch_up" both give a FullGuideFragment but different tags. An unmapped category throws
     * IllegalArgumentException. A mapped category with no tag branch, such as "network" or
     * "movies_all", gets the tag "empty". "search" and "signin" set a tag but have no fragment
     * branch, so they throw before the tag is reached.
     */
    public static TvBaseFragment createForCategory(String category) {
        // Stays "live" only for the "live" category; the tag chain below overwrites it for every
        // other category.
        String tag = "live";
        TvBaseFragment fragment;
        // Both guide categories skip this chain and share the FullGuideFragment branch.
        if (!"live".equalsIgnoreCase(category) && !"catch_up".equalsIgnoreCase(category)) {
            if ("network".equalsIgnoreCase(category)) {
                fragment = new NetworkBrowseAllFragment();
            } else if ("movies_all".equalsIgnoreCase(category)) {
                fragment = new MoviesFragment();
            } else if ("tv_all".equalsIgnoreCase(category)) {
                fragment = new ShowsFragment();
            } else if ("settings".equalsIgnoreCase(category)) {
                fragment = new SettingsMenuFragment();
            } else if ("profile".equalsIgnoreCase(category)) {
                fragment = new ManageProfilesScreen();
            } else if ("service".equalsIgnoreCase(category)) {
                fragment = new ServiceFragment();
            } else if ("home".equalsIgnoreCase(category)) {
                fragment = new MainNavigationFragment();
            } else {
                // "post_roll" is the last category checked, so any other unmapped name throws here
                // before any arguments are built.
                if (!"post_roll".equalsIgnoreCase(category)) {
                    throw new IllegalArgumentException("No UI for category:" + category
                            + ". Did you forget to map a category to a Fragment?");
                }
                fragment = new PostRollScreen();
            }
        } else {
            fragment = new FullGuideFragment();
        }
        Bundle bundle;
        // A new fragment's arguments are copied if its constructor set any, so they survive next
        // to "uitag"; otherwise an empty bundle is used.
        if (fragment.getArguments() == null) {
            bundle = new Bundle();
        } else {
            bundle = new Bundle(fragment.getArguments());
        }
        // Worked cases: "catch_up" gives "catch_up". "settings" first sets "search", then replaces
        // it with "settings". "tv_all" falls through "search", "settings" and "signin" and ends as
        // "empty".
        if (!"live".equalsIgnoreCase(category)) {
            if ("catch_up".equalsIgnoreCase(category)) {
                tag = "catch_up";
            } else if ("home".equalsIgnoreCase(category)) {
                tag = "home";
            } else {
                tag = "search";
                if (!"search".equalsIgnoreCase(category)) {
                    if ("settings".equalsIgnoreCase(category)) {
                        tag = "settings";
                    } else {
                        tag = "signin";
                        if (!"signin".equalsIgnoreCase(category)) {
                            tag = "empty";
                        }
                    }
                }
            }
        }
        bundle.putString("uitag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the state code from the shared media controller, which is a PlaybackStateCompat
     * constant. It returns 0 (STATE_NONE) when there is no controller or no state, so the playing
     * and paused checks are then false.
     */
    public final int getPlaybackState() {
        MediaControllerCompat controller = MediaSessionHolder.getInstance().mediaController;
        if (controller != null) {
            PlaybackStateCompat state = controller.getPlaybackState();
            if (state != null) {
                return state.getState();
            }
        }
        return 0;
    }

    /**
     * The bundle set here replaces the one createForCategory attached, so the pushed fragment no longer
     * carries "uitag".
     */
    public void showNetwork(ContentData data) {
        // The network id and title come from the chosen content; the screen configuration is
        // optional and comes from the tile.
        TvBaseFragment fragment = createForCategory("network");
        Bundle bundle = new Bundle();
        bundle.putString("network", data.contentId);
        bundle.putString("network_title", data.title);
        Tile tile = data.tile;
        String screenConfig = "";
        if (tile != null) {
            String extendedProperty = tile.getExtendedProperty("screen_configuration");
            if (extendedProperty != null) {
                // Strips only a trailing ".json": "net_home.json" becomes "net_home", while
                // "a.json.x" is left as is.
                screenConfig = extendedProperty.replaceAll("\\.json$", "");
            }
        }
        // The key is written only when a non-empty name remains; a property of just ".json" leaves
        // "" and is skipped.
        if (tile != null && StringUtils.isNotEmpty(screenConfig)) {
            bundle.putString("child_screen_config", screenConfig);
        }
        fragment.setArguments(bundle);
        ((MainUiController) uiFragmentInterface).pushFragment(fragment, true);
    }

    /**
     * As in showNetwork, this bundle replaces the arguments from createForCategory, including "uitag".
     */
    public void showService(ServiceInfo service) {
        TvBaseFragment fragment = createForCategory("service");
        Bundle bundle = new Bundle();
        bundle.putString("service_offer_ids", StringUtils.join(service.offerIds));
        bundle.putString("service_title", service.title);
        bundle.putString("service_ref_id", service.refId);
        // A service with an empty screen config gets no "child_screen_config" key at all.
        if (StringUtils.isNotEmpty(service.screenConfig)) {
            bundle.putString("child_screen_config", service.screenConfig);
        }
        fragment.setArguments(bundle);
        ((MainUiController) uiFragmentInterface).pushFragment(fragment, true);
    }

    /**
     * True while the screen is hidden or not marked visible to the user, as when the video is in
     * front.
     */
    public final boolean isInBackground() {
        return isHidden() || !getUserVisibleHint();
    }

    public boolean isPaused() {
        // 2 is PlaybackStateCompat.STATE_PAUSED.
        return getPlaybackState() == 2;
    }

    public final boolean isPlaying() {
        // 3 is PlaybackStateCompat.STATE_PLAYING.
        return getPlaybackState() == 3;
    }

    public final boolean isPlayingOrPaused() {
        int state = getPlaybackState();
        // Buffering, stopped, connecting and other states count as neither playing nor paused.
        return state == 3 || state == 2;
    }

    /**
     * Android key codes: DPAD_UP (19), PAGE_UP (92) and CHANNEL_UP (166) give UP. DPAD_DOWN (20),
     * PAGE_DOWN (93) and CHANNEL_DOWN (167) give DOWN. Any other key gives null, which callers
     * read as "not a channel key".
     */
    public final TVParentalControlOverlay.ChannelChangeDirection getChannelChangeDirection(int keyCode) {
        if (keyCode != 19) {
            if (keyCode == 20) {
                return TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_DOWN;
            }
            if (keyCode != 92) {
                if (keyCode == 93) {
                    return TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_DOWN;
                }
                if (keyCode != 166) {
                    if (keyCode != 167) {
                        return null;
                    }
                    return TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_DOWN;
                }
            }
        }
        return TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_UP;
    }

    /**
     * Key-down starts a zap, and the matching key-up in handleKeyUp commits it. A channel key is
     * consumed only while this fragment is hidden, meaning playback is in front.
     */
    public boolean handleKeyDown(KeyEvent event) {
        // 86 is KEYCODE_MEDIA_STOP; its key-down is always consumed, and handleKeyUp decides what
        // stop does.
        if (event.getKeyCode() == 86) {
            return true;
        }
        TVParentalControlOverlay.ChannelChangeDirection direction = getChannelChangeDirection(event.getKeyCode());
        // Channel keys zap only while this screen is hidden. When it is showing, DPAD up and down
        // return false here and are left to normal focus navigation.
        if (direction != null && isHidden()) {
            // Outside live mode the key is still consumed; a toast is shown when a context exists
            // and nothing is tuned.
            if (!((TvControllerFragment) channelInterface).isLiveMode()) {
                Context context = getContext();
                if (context != null) {
                    ToastHelper.show(context, StringDictionary.getInstance().getText(R.string.channel_change_available_live_only));
                }
            } else {
                ChannelChangeHelper helper = this.channelChangeHelper;
                if (helper != null) {
                    this.channelChangeInProgress = true;
                    // Starts a new channel search when the direction changed or none is running
                    boolean directionChanged;
                    // Held or repeated presses in the same direction keep the running search
                    // instead of starting over; a reversal records the new direction on the
                    // helper.
                    if (direction != helper.getChannelChangeDirection()) {
                        helper.setChannelChangeDirection(direction);
                        directionChanged = true;
                    } else {
                        directionChanged = false;
                    }
                    Logger2 logger = Logger2.getInstance();
                    String message = "startChannelChange direction = " + direction;
                    logger.log("ChannelChangeHelper", EventConstants.LogLevel.DEBUG, message);
                    // When a search is already running, the new one is chained to start only after
                    // its channel stream terminates; with no search running, it starts at once.
                    if (directionChanged || helper.getSubscriber() == null) {
                        ChannelChangeHelperSearchForNextChannel1 searchForNextChannel = new ChannelChangeHelperSearchForNextChannel1(helper);
                        ChannelChangeHelper.ChannelChangeSubscriber search = helper.getSubscriber();
                        if (search != null) {
                            Observable stream = search.getChannelSubject();
                            if (stream != null) {
                                stream.doOnTerminate(new NextChannelAction(searchForNextChannel)).subscribe();
                            }
                        } else {
                            searchForNextChannel.invoke();
                        }
                    }
                    // Marks the video being left as ended by the user through a channel change;
                    // this runs even when no new search was started.
                    MediaStats stats = Logger2.getInstance().mediaStats;
                    stats.VideoEndReason = MediaStats.EndReason.USER.toString();
                    stats.VideoEndReasonDetail = "channel_changed";
                }
            }
            return true;
        }
        return false;
    }

    public boolean handleKeyUp(KeyEvent event) {
        Logger2 logger = Logger2.getInstance();
        EventConstants.LogLevel level = EventConstants.LogLevel.VERBOSE;
        // Checks run in a fixed order: the screen's keyHandler, then select and horizontal keys,
        // channel keys, back, play, pause and stop, record, captions and menu.
        logger.log(TAG, level, "handleKeyUp() keyCode == {}", event.getKeyCode());
        if (keyHandlingEnabled) {
            KeyHandler keyHandler = this.keyHandler;
            if (keyHandler != null && keyHandler.handleKeyUp(event.getKeyCode(), event)) {
                return true;
            }
        }
        // DPAD_CENTER (23), ENTER (66), DPAD_LEFT (21) and DPAD_RIGHT (22) skip this chain; in the
        // else branch they open the playback controls only while hidden with playback playing or
        // paused.
        if (event.getKeyCode() != 23 && event.getKeyCode() != 66 && event.getKeyCode() != 21 && event.getKeyCode() != 22) {
            // Every channel-direction key-up is consumed, whether or not a zap was in progress.
            if (getChannelChangeDirection(event.getKeyCode()) != null) {
                if (channelChangeInProgress) {
                    ChannelChangeHelper helper = this.channelChangeHelper;
                    if (helper != null) {
                        channelChangeInProgress = false;
                        // Tunes to the channel the running search ends on
                        Logger2.getInstance().log("ChannelChangeHelper", EventConstants.LogLevel.DEBUG, "tuneToCurrentChannel");
                        ChannelChangeHelperTuneToCurrentChannel1 tuneToCurrentChannel = new ChannelChangeHelperTuneToCurrentChannel1(helper);
                        ChannelChangeHelper.ChannelChangeSubscriber search = helper.getSubscriber();
                        // With a search still running, tuning waits for its channel stream; with
                        // none, it tunes to the current channel right away.
                        if (search != null) {
                            Observable stream = search.getChannelSubject();
                            if (stream != null) {
                                stream.subscribe(new TuneToCurrentChannelSubscriber(tuneToCurrentChannel));
                            }
                        } else {
                            Logger2.getInstance()
                                    .log("ChannelChangeHelper", level,
                                    "tuneToCurrentChannel: No current channel search underway");
                            tuneToCurrentChannel.invoke();
                        }
                    }
                }
                return true;
            }
            // KEYCODE_BACK first hides the TV controller. A hidden screen then brings the UI back,
            // an empty back stack hides the UI, and otherwise the top screen is popped.
            if (event.getKeyCode() == 4) {
                UiActionHandler actionHandler = this.channelInterface;
                if (actionHandler != null) {
                    ((TvControllerFragment) actionHandler).hideController();
                }
                if (uiFragmentInterface == null) {
                    Logger2.getInstance().log(getClass().getSimpleName(), EventConstants.LogLevel.WARN,
                            "mUIFragmentInterface is null when KEYCODE_BACK pressed");
                    // Returning false lets the caller handle back itself when no UI controller has
                    // been set.
                    return false;
                }
                if (isHidden()) {
                    ((MainUiController) uiFragmentInterface).showUi();
                } else if (((MainUiController) uiFragmentInterface).getBackStackSize() == 0) {
                    ((MainUiController) uiFragmentInterface).hideUi();
                } else {
                    ((MainUiController) uiFragmentInterface).popUi();
                }
                return true;
            }
            // MEDIA_PLAY (126) or MEDIA_PLAY_PAUSE (85) opens the controls over background
            // playback. Otherwise it starts this screen's non-series content. The key is consumed
            // even when neither happens.
            if (event.getKeyCode() == 126 || event.getKeyCode() == 85) {
                if (isInBackground() && isPlayingOrPaused()) {
                    pushPlaybackControlsFragment(event);
                } else {
                    ContentData content = this.contentData;
                    if (content != null && !"series".equalsIgnoreCase(content.refType)) {
                        ContentData contentToPlay = this.contentData;
                        getContext();
                        PlaybackLauncher.playContentWithFlag(contentToPlay, uiFragmentInterface, this.channelInterface, true);
                    }
                }
                return true;
            }
            // MEDIA_STOP (86) or MEDIA_PAUSE (127) opens the controls only over playing video;
            // when paused it is consumed with no effect.
            if (event.getKeyCode() == 86 || event.getKeyCode() == 127) {
                if (isInBackground() && isPlaying()) {
                    pushPlaybackControlsFragment(event);
                }
                return true;
            }
            // MEDIA_RECORD (130) shows actions for the playing content only in the background; in
            // the foreground it falls through to return false.
            if (event.getKeyCode() == 130) {
                if (isInBackground()) {
                    return showCurrentContentActions(null);
                }
            } else {
                // KEYCODE_CAPTIONS (175) sends the opposite of the current caption setting as a
                // custom session action; it is consumed even when nothing plays.
                if (event.getKeyCode() == 175) {
                    if (isPlaying()) {
                        MediaControllerCompat controller = MediaSessionHolder.getInstance().mediaController;
                        CcManager captionSettings = CcManager.INSTANCE;
                        CustomActionSender.sendCcAction(controller, !captionSettings.getCcEnabled());
                    }
                    return true;
                }
                // KEYCODE_MENU (82) returns to home and shows it, but the method still returns
                // false, so the caller sees the key as unhandled.
                if (event.getKeyCode() == 82) {
                    ((MainUiController) uiFragmentInterface).popToHomeAndShow();
                }
            }
        } else if (isHidden() && isPlayingOrPaused()) {
            pushPlaybackControlsFragment(event);
            return true;
        }
        return false;
    }

    /**
     * A null UI controller is only logged at first; the block checks and their toasts still run
     * before the null check further down returns.
     */
    public void pushPlaybackControlsFragment(KeyEvent event) {
        UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
        boolean blocked = false;
        if (uiFragmentInterface == null) {
            Logger2.getInstance().log(getClass().getSimpleName(), EventConstants.LogLevel.WARN,
                    "pushPlaybackControlsFragment() called when mUIFragmentInterface is null");
        }
        // With the feature flag on, a live channel whose guide entry has timeshift disabled gets a
        // long toast and no overlay.
        if (com.symerex.client.connect.core.featureflags.FeatureFlags.isFeatureEnabled()) {
            PlaybackSession session = MediaSessionHolder.getInstance().getSession();
            ChannelItem channel = null;
            ContentData channelContent;
            if (session != null) {
                channelContent = session.contentData;
            } else {
                channelContent = null;
            }
            if (channelContent != null && channelContent.type == ContentData.Type.CHANNEL) {
                channel = AppManager.coreController.getGuideRepository().getChannel(channelContent.channelInfo.channelId);
            }
            // Non-channel sessions and channels missing from the guide leave channel null and pass
            // this check.
            if (channel != null && !channel.data.is_timeshift_enabled.booleanValue()) {
                StringDictionary strings = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
                ToastHelper.show(getContext(), strings.getText(R.string.disaster_recovery_play), ToastHelper.Duration.LONG);
                return;
            }
        }
        // Runs only when a session exists, playback is playing or paused, and the session forbids
        // fast forward. The pause message covers PLAY_PAUSE (85), PLAY (126), PAUSE (127) and
        // DPAD_CENTER (23). The rewind message covers REWIND (89) and DPAD_LEFT (21), and the
        // fast-forward message covers FAST_FORWARD (90) and DPAD_RIGHT (22).
        if (getContext() != null && isPlayingOrPaused() && MediaSessionHolder.getInstance().getSession() != null && !MediaSessionHolder.getInstance().getSession().isFastForwardAllowed()) {
            int keyCode = event.getKeyCode();
            int messageId;
            if (keyCode != 85) {
                if (keyCode != 89) {
                    if (keyCode != 90) {
                        if (keyCode == 126 || keyCode == 127) {
                            messageId = R.string.playback_control_pause_not_allowed_msg;
                            ToastHelper.show(getContext(), StringDictionary.getInstance().getText(messageId));
                            blocked = true;
                        } else {
                            switch (keyCode) {
                                case 21:
                                    {
                                        messageId = R.string.playback_control_rw_not_allowed_msg;
                                        ToastHelper.show(getContext(), StringDictionary.getInstance().getText(messageId));
                                        blocked = true;
                                        break;
                                    }
                                case 22:
                                    {
                                        messageId = R.string.playback_control_ff_not_allowed_msg;
                                        ToastHelper.show(getContext(), StringDictionary.getInstance().getText(messageId));
                                        blocked = true;
                                        break;
                                    }
                                case 23:
                                    {
                                        messageId = R.string.playback_control_pause_not_allowed_msg;
                                        ToastHelper.show(getContext(), StringDictionary.getInstance().getText(messageId));
                                        blocked = true;
                                        break;
                                    }
                                // Other keys, such as MEDIA_STOP, are not blocked and go on to
                                // open the overlay.
                                default:
                                    break;
                            }
                        }
                    } else {
                        messageId = R.string.playback_control_ff_not_allowed_msg;
                        ToastHelper.show(getContext(), StringDictionary.getInstance().getText(messageId));
                        blocked = true;
                    }
                } else {
                    messageId = R.string.playback_control_rw_not_allowed_msg;
                    ToastHelper.show(getContext(), StringDictionary.getInstance().getText(messageId));
                    blocked = true;
                }
            } else {
                messageId = R.string.playback_control_pause_not_allowed_msg;
                ToastHelper.show(getContext(), StringDictionary.getInstance().getText(messageId));
                blocked = true;
            }
        }
        // A blocked key has already shown its toast, so no overlay is pushed.
        if (blocked) {
            return;
        }
        if (this.uiFragmentInterface == null) {
            return;
        }
        PlaybackOverlayFragment overlay = new PlaybackOverlayFragment();
        Bundle bundle = new Bundle();
        // The overlay receives the key event that opened it under "triggerKeyEvent".
        bundle.putParcelable("triggerKeyEvent", event);
        overlay.setArguments(bundle);
        ((MainUiController) this.uiFragmentInterface).pushFragment(overlay, true);
    }

    public boolean showCurrentContentActions(ActionCallback callback) {
        // Returns true only when playback is playing or paused, a session exists, and its content,
        // or its channel's content for a placeholder, is non-null.
        if (isPlayingOrPaused()) {
            PlaybackSession session = MediaSessionHolder.getInstance().getSession();
            if (session != null) {
                ContentData content = session.contentData;
                // A placeholder item falls back to the channel's data
                if (content != null && content.isTbaPlaceholder()) {
                    // With no channel info the content becomes null and the method returns false.
                    content = session.getChannelInfo() != null ? app.content.util.ContentUtils.fromChannel(session.getChannelInfo()) : null;
                }
                if (content != null) {
                    showContentActions(content, callback);
                    return true;
                }
            }
        }
        return false;
    }

    public void showContentActions(ContentData data, ActionCallback callback) {
        // The presenter keeps the interfaces it was built with; later calls to the setters do not
        // reach it.
        if (contentActionsPresenter == null) {
            contentActionsPresenter = new RecordingView(getContext(), uiFragmentInterface, channelInterface);
        }
        contentActionsPresenter.recordEpisodeOrMenu(data, callback);
    }

    public void setFlowAction(FlowAction flowAction) {
        this.flowAction = flowAction;
    }

    public void setChannelInterface(UiActionHandler channelInterface) {
        this.channelInterface = channelInterface;
    }

    public void setFocusController(UiFragmentInterface uiFragmentInterface) {
        this.uiFragmentInterface = uiFragmentInterface;
    }

    public void showNetworkErrorDialog(String reason) {
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "showNetworkErrorDialog");
        // The reason is added only to the analytics message; the alert is shown on the hosting
        // activity.
        ErrorAlert.Builder builder = new ErrorAlert.Builder(ErrorType.NETWORK_ERROR);
        builder.analyticsMessage = "Show network error dialog: " + reason;
        builder.show(getActivity());
    }

    @Override
    public void showSpinner() {
        View spinnerView = this.spinnerView;
        if (spinnerView != null) {
            spinnerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSpinner() {
        View spinnerView = this.spinnerView;
        if (spinnerView != null) {
            spinnerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must stay paired with the unregister in onDestroy, or the receiver stays registered and
        // keeps calling onRefreshRequested.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.symerex.mobiconnect.REFRESH_ON_BLACKED_OUT_RECORDING_DELETED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same LocalBroadcastManager and receiver that onCreate used.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
        RecordingView presenter = this.contentActionsPresenter;
        if (presenter != null) {
            presenter.release();
        }
        getContext();
        String deviceId = AppManager.getDeviceId();
        // Clears the content held in the logger's content info when the screen is destroyed.
        Logger2.getInstance().contentInfo.updateContentData(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
        if (uiFragmentInterface == null) {
            Logger2.getInstance().log(getClass().getSimpleName(), EventConstants.LogLevel.WARN,
                    "onStart() called when mUIFragmentInterface is null");
        } else {
            // Clears the controller's pending transition flag and announces that this screen's UI
            // is shown.
            MainUiController controller = (MainUiController) uiFragmentInterface;
            controller.pendingTransition = false;
            controller.publishUiShown();
            if (!suppressControllerStart) {
                ((TvControllerFragment) this.channelInterface).refreshScreenName();
            }
        }
        // Registered on every start and removed on every stop, so login changes while stopped are
        // not delivered.
        loginController.registerListener(loginListener);
        UiActionHandler actionHandler = this.channelInterface;
        if (actionHandler != null) {
            UiFragmentInterface fragmentInterface = this.uiFragmentInterface;
            if (fragmentInterface != null) {
                // Rebuilt on every start, replacing any helper from a previous start, and only
                // when both interfaces are set.
                channelChangeHelper = new ChannelChangeHelper(actionHandler, fragmentInterface);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The channel change helper is left in place here; the next onStart replaces it.
        loginController.unregisterListener(loginListener);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Null when the layout has no lazy spinner, which leaves showSpinner and hideSpinner as
        // no-ops.
        spinnerView = view.findViewById(R.id.lazy_spinner_layout);
    }

    public boolean handleSeekKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // DPAD_LEFT (21), DPAD_RIGHT (22), REWIND (89) and FAST_FORWARD (90) open the controls
        // only while hidden over playing or paused video. The method always returns false, so the
        // caller keeps handling the key.
        if ((keyCode == 21 || keyCode == 22 || keyCode == 89 || keyCode == 90) && isHidden() && (isPlaying() || isPaused())) {
            pushPlaybackControlsFragment(event);
        }
        return false;
    }

    public void setControllerVisible(boolean visible) {
        // Does nothing when no channel interface has been set.
        UiActionHandler actionHandler = this.channelInterface;
        if (actionHandler != null) {
            if (visible) {
                ((TvControllerFragment) actionHandler).showController();
            } else {
                ((TvControllerFragment) actionHandler).hideController();
            }
        }
    }

    /** Opens the page of a network (a network tile was chosen). */
    public void openNetworkScreen(ContentData content) {
        // The screen comes from the controller's own factory; a null result means nothing is
        // pushed.
        if (uiFragmentInterface instanceof app.tvcontroller.MainUiController && content != null) {
            app.tvcontroller.MainUiController controller = (app.tvcontroller.MainUiController) uiFragmentInterface;
            TvBaseFragment screen = controller.createUiFragment(content, null);
            if (screen != null) {
                controller.pushFragment(screen, true);
            }
        }
    }

    /** Opens the page of a service (a service tile was chosen): its offers, reference and screen. */
    public void openServiceScreen(app.content.buttons.ServiceData service) {
        if (uiFragmentInterface instanceof app.tvcontroller.MainUiController && service != null) {
            // Offer ids are joined with commas, and null ids give "". Unlike showService,
            // "child_screen_config" is written even when the configuration is empty.
            TvBaseFragment screen = createForCategory("service");
            Bundle args = new Bundle();
            args.putString("service_offer_ids", service.offerIds != null ? android.text.TextUtils.join(",", service.offerIds) : "");
            args.putString("service_title", service.name);
            args.putString("service_ref_id", service.id);
            args.putString("child_screen_config", service.screenConfiguration);
            screen.setArguments(args);
            ((app.tvcontroller.MainUiController) uiFragmentInterface).pushFragment(screen, true);
        }
    }

    /**
     * Default false; subclasses override it to keep focus on themselves.
     */
    public boolean shouldKeepFocus() {
        return false;
    }

    /**
     * Called for each refresh broadcast; the default does nothing.
     */
    public void onRefreshRequested() {}

    /**
     * Receives TRUE on login and FALSE on logout while the listener is registered.
     */
    public void onLoginStateChanged(Boolean loggedIn) {}

    public void onProfileChanged(Profile profile) {}

    public void onControllerVisibilityChanged(boolean visible) {}

    /**
     * Default true, meaning this screen allows back navigation.
     */
    public boolean allowsBackNavigation() {
        return true;
    }

    /**
     * Default false, meaning the key is left unhandled.
     */
    public boolean onCustomKeyEvent(KeyEvent event) {
        return false;
    }

    /** Whether channel up/down zaps from this screen; such screens are popped when the TV controller starts. */
    public boolean supportsChannelChange() { return false; }

    /** Told when the in-home status changes, so the screen can show or hide what plays only at home. */
    public void setPlaybackVisible(boolean visible) {}

    /** The screen's name for screen-view tracking; null when the screen has none. */
    public String getScreenName() { return null; }

    /**
     * Empty by default; getPageTitle returns whatever this gives.
     */
    public String getTitle() { return ""; }

    /**
     * Follows any override of getScreenName, so it is null by default.
     */
    public String getPageName() { return getScreenName(); }

    public String getPageTitle() { return getTitle(); }

    /** A deep link's flow action for this screen; kept for the screen to act on. */
    public void onFlowAction(FlowAction flowAction) { setFlowAction(flowAction); }

    /** The kind of alert this screen shows (such as "EAS"); null for a screen that is no alert. */
    public String getAlertType() {
        // Null by default.
        return null;
    }
}
