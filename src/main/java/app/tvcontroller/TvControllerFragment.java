/*
 * Hosts the TV user interface on top of background playback and routes remote-control keys, deep
 * links and lifecycle events to it. onCreateView commits the background playback and loading child
 * fragments synchronously. onActivityCreated then builds the MainUiController presenter that the
 * screen-related methods cast and drive. Listeners and subscriptions are paired across the
 * lifecycle: onStart adds what onStop removes, and onResume adds what onPause removes. Keys pass
 * through routeKeyEvent and then onKeyDown or onKeyUp, while intent URIs are parsed in
 * handleDeepLink and sent to the router's action handler. Static fields hold state shared by every
 * instance of the fragment.
 */
package app.tvcontroller;

import app.di.AppComponent2;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ActivityLifeCycleActionHandler;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.connect.tv.LoginStatusChangeController;
import com.symerex.client.connect.tv.utils.TvSnackBar;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.util.NetworkUtil;
import com.symerex.client.vending.VendingManager;

import app.shell.screens.BaseFragment;
import app.alert2.AlertState;
import app.alert2.BaseAlert;
import app.core.analytics.ScreenViewTracker;
import app.debug.hotkeys.KeySequenceRegistry;
import app.di.AppComponent;
import app.epg.guide.ChannelItem;
import app.core.flow.FlowActionRouter;
import app.core.logging.Logger2;
import app.playback.MediaSessionHolder;
import app.playback.model.PlaybackSession;
import app.playback.session.PlayerEventDispatcher;
import app.media.metrics.PlaybackMetrics;
import media.player.PlaybackStartState;
import app.playback.session.MediaSessionController;
import app.media.stats.MediaStats2;
import app.flags.overrides.PrefOverrides;
import app.session.SessionManager;
import app.dictionary.StringDictionary;
import app.core.tools.fps.FrameRateMonitor;
import app.media.tracks.MobiAudioTrack;
import app.tvcontroller.alert.EasAlerts;
import app.tvcontroller.deeplink.DeepLinkHandler;
import app.timeline.overlay.HelperOverlayHelper;
import app.timeline.overlay.QuickChannelChangeCallback;
import app.timeline.overlay.PlaybackHolder;
import app.channelnumber.ChannelNumberInput;
import app.channelnumber.DefaultKeyHandler;
import app.channelnumber.KeyHandler;
import e.a.a.a.a.playback.BackgroundPlaybackFragment;
import e.a.a.a.a.playback.LoadingFragment;
import e.a.a.a.a.playback.ParentalPinPrompter;
import e.a.a.a.a.playback.PlaybackHelper;
import e.a.a.a.a.playback.PlaybackOverlayFragment;
import app.tvcontroller.playback.PlaybackRepository;
import app.tvcontroller.postroll.PostRollController;
import app.tv.fragments.HospitalityMenuFragment;
import app.tv.fragments.MainNavigationFragment;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.watchnext.WatchNextManager;

import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

/**
 * Controller for the TV UI screens.
 */
public class TvControllerFragment extends BaseFragment implements UiActionHandler, NetworkManager.NetworkListener,
                                                                  TvControllerCallbacks
{

    /**
     * Log tag for this fragment, taken from the simple class name.
     */
    public static final String TAG = TvControllerFragment.class.getSimpleName();
    /**
     * Shared by all instances: set in onActivityCreated with the presenter and cleared in
     * onDestroy. routeKeyEvent reads it on each back-key release to decide whether to present the
     * postroll.
     */
    public static PostRollController sPostrollHandler = null;
    /**
     * Static, so the WatchNextManager setup in onStart runs once while this class stays loaded,
     * not once per fragment instance.
     */
    public static boolean sInitialized = false;
    /**
     * Created in onActivityCreated as a MainUiController and cast back to that type wherever the
     * current fragment or UI transitions are needed.
     */
    public UiFragmentInterface presenter;
    /**
     * Looked up in the activity's layout in onActivityCreated and toggled between VISIBLE and
     * INVISIBLE by the spinner and fullscreen methods.
     */
    public ProgressBar loadingSpinner;
    /**
     * Set by enterFullscreen and cleared by exitFullscreen, but only when the device type is
     * FIRE_TV. While true, routeKeyEvent, onKeyDown and onKeyUp all report keys as consumed
     * without acting on them.
     */
    public boolean suppressInput;
    /**
     * Replaced with a new PollController on each onStart; onPause unsubscribes and clears its
     * subscription.
     */
    public PollController pollController;
    /**
     * Stays null unless the Alexa feature flag is on when onActivityCreated runs; onStart and
     * onStop check for null before using it.
     */
    public AlexaController alexaController;
    /**
     * Built in onActivityCreated; handleDeepLink reads its router and tag, so deep links depend on
     * that setup having run.
     */
    public DeepLinkHandler deepLinkHandler = null;
    /**
     * Created in onActivityCreated. onResume fills in its media controller and callback, and
     * onPause unregisters that callback.
     */
    public PlaybackHolder mediaSessionHolder = null;
    /**
     * Found by id in onActivityCreated after onCreateView committed it. It receives the presenter
     * as navigator and this fragment as playback controller.
     */
    public BackgroundPlaybackFragment backgroundPlaybackFragment;
    /**
     * Checked on every ACTION_DOWN in routeKeyEvent; a non-null result from onKey toggles the
     * debug overlay.
     */
    public KeySequenceRegistry mediaKeyHandler;
    /**
     * Gets keys last, and only while isNavigationAllowed holds. onActivityCreated adds a
     * ChannelNumberInput to it.
     */
    public KeyHandler keyHandlerChain = new DefaultKeyHandler();
    /**
     * Created in onStart and unsubscribed and nulled in onStop, so each start/stop cycle leaves at
     * most one active in-home subscription.
     */
    public rx.Subscription inHomeSubscription;
    /**
     * Created lazily on the first onStart and reused afterwards. handleDeepLink asks it whether a
     * profile is selected.
     */
    public LoginStatusChangeController loginStatusChangeController;
    public rx.functions.Action0 uiSubscription;
    /**
     * Replaced in each onStart. onKeyUp marks its start-over state as dismissed when a key closes
     * the snack bar, and onStop tears down its subscription and media callback.
     */
    public ErrorAction mediaSessionHelper;
    /**
     * Looked up in the activity's layout in onActivityCreated; onKeyUp hides it on the first key
     * release while it is visible.
     */
    public TvSnackBar snackBar;
    /**
     * Obtained through ViewModelProvider in onCreate, so it is scoped to this fragment and its
     * state is observed with the fragment as lifecycle owner.
     */
    public TvViewModel viewModel;
    /**
     * Created in onActivityCreated and added as an observer of this fragment's lifecycle.
     */
    public ActivityLifeCycleActionHandler lifecycleHandler;

    /**
     * Added to the session controller's listeners in onStart and removed in onStop. Only
     * onPlayRequested adds behaviour of its own; the other overrides call the interface's default
     * bodies unchanged.
     */
    public MediaSessionController.PlaybackListener sessionCallback = new MediaSessionController.PlaybackListener()
    {

        // Reacts only to expanded play requests. It first pops a playback overlay off the screen,
        // and then, for MAIN sessions, waits for playback to be ready before showing a toast.
        @Override
        public void onPlayRequested(ChannelItem channelItem, MediaSessionType type, boolean expand)
        {
            // The context is captured up front; a detached fragment yields null and skips the
            // readiness wait below.
            final Context ctx = getContext();

            if ( expand )
            {
                final UiFragmentInterface controller = presenter;
                // Checks the same object that the controller local refers to; popping with true
                // goes through the presenter's doPop.
                if ( ((MainUiController) presenter).currentFragment instanceof PlaybackOverlayFragment )
                {
                    ((MainUiController) controller).doPop(true);
                }

                // Other session types and a missing context end the method after the optional pop.
                if ( type == MediaSessionType.MAIN && ctx != null )
                {
                    // Poll every 500 ms until the playback start condition is met
                    rx.Observable interval = rx.Observable.interval(0L, 500L, TimeUnit.MILLISECONDS);
                    // The condition is given this listener. skipWhile drops ticks while it returns
                    // true.
                    PlaybackReadyCondition condition = new PlaybackReadyCondition(this);
                                        // The first tick comes at 0 ms and then one every 500 ms.
                                        // first() takes the first tick the condition lets through
                                        // and completes, so at most one toast is shown per
                                        // request, on the main thread.
                                        interval.skipWhile(condition).first().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PartialBlackoutToastAction(ctx));
                }
            }
        }

        // Like the overrides that follow, this only forwards to the interface default, so
        // behaviour is the same as if it were not overridden.
        @Override
        public void onPause()
        {
            MediaSessionController.PlaybackListener.super.onPause();
        }

        @Override
        public void onPlaybackFinished()
        {
            MediaSessionController.PlaybackListener.super.onPlaybackFinished();
        }

        @Override
        public void onSeekStart()
        {
            MediaSessionController.PlaybackListener.super.onSeekStart();
        }

        @Override
        public void onSeekEnd()
        {
            MediaSessionController.PlaybackListener.super.onSeekEnd();
        }

        @Override
        public void onResume()
        {
            MediaSessionController.PlaybackListener.super.onResume();
        }

        @Override
        public void onBuffering()
        {
            MediaSessionController.PlaybackListener.super.onBuffering();
        }

        @Override
        public void onError(PlaybackMetrics playbackMetrics)
        {
            MediaSessionController.PlaybackListener.super.onError(playbackMetrics);
        }

        @Override
        public void onData(byte[] data)
        {
            MediaSessionController.PlaybackListener.super.onData(data);
        }

        @Override
        public void onTracksChanged(List availableTracks, MobiAudioTrack selectedTrack)
        {
            MediaSessionController.PlaybackListener.super.onTracksChanged(availableTracks, selectedTrack);
        }

        @Override
        public void onReady()
        {
            MediaSessionController.PlaybackListener.super.onReady();
        }

        @Override
        public void onProgress(long positionMs, long bufferedPositionMs)
        {
            MediaSessionController.PlaybackListener.super.onProgress(positionMs, bufferedPositionMs);
        }

        @Override
        public void onMediaEvent(MediaStats2 mediaStats, PlaybackMetrics playbackMetrics)
        {
            MediaSessionController.PlaybackListener.super.onMediaEvent(mediaStats, playbackMetrics);
        }

        @Override
        public void onComplete()
        {
            MediaSessionController.PlaybackListener.super.onComplete();
        }

        @Override
        public void onMetadata(Object value)
        {
            MediaSessionController.PlaybackListener.super.onMetadata(value);
        }

        @Override
        public void onPlaybackPositionUpdate(long position)
        {
            MediaSessionController.PlaybackListener.super.onPlaybackPositionUpdate(position);
        }

        @Override
        public void onStopped()
        {
            MediaSessionController.PlaybackListener.super.onStopped();
        }

        @Override
        public void onRelease()
        {
            MediaSessionController.PlaybackListener.super.onRelease();
        }

        @Override
        public void onReset()
        {
            MediaSessionController.PlaybackListener.super.onReset();
        }

    };
    /**
     * Initialised when the fragment is constructed, from the shared dependency graph cast to its
     * API component.
     */
    public StringDictionary clientDictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
    /**
     * The chained assignment creates one UserExperienceModel and stores it both in the
     * MediaSessionHolder singleton and in this field. Each new fragment therefore installs a fresh
     * model in the singleton.
     */
    public UserExperienceModel userExperience = MediaSessionHolder.getInstance().userExperience = new
            UserExperienceModel();
    /**
     * Final and taken from the dependency graph at construction; passed on to AlexaController and
     * LoginStatusChangeController.
     */
    public final LoginController loginController = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();

    /**
     * Marks the presenter as resumed before committing, then commits every transaction queued
     * while it was not resumed, in queue order. After that it handles any deep link left on the
     * activity intent.
     */
    @Override
    public void onResumeFragments()
    {
        final MainUiController controller = (MainUiController) presenter;
        final EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        // Set first, so transactions requested while the queue is being drained see the resumed
        // state.
        controller.resumed = true;

        // Commit the fragment transactions queued while not resumed
        if ( StringUtils.isNotEmpty(controller.pendingTransactions) )
        {
            Logger2.getInstance().log(MainUiController.TAG, level, "onResumeFragments: queued Fragment Transactions : {}",
                    controller.pendingTransactions.size());
            // Transactions are committed in the order they were queued; for example, queued [A, B]
            // commits A and then B.
            for ( androidx.fragment.app.FragmentTransaction transaction : controller.pendingTransactions )
            {
                Logger2.getInstance().log(MainUiController.TAG, level,
                        "onResumeFragments: commit the queued FragmentTransaction : {}", transaction);
                transaction.commit();
            }
            // Cleared only after all commits, so none is committed twice on the next resume.
            controller.pendingTransactions.clear();
        }
        // Runs on every resume. handleDeepLink clears the activity intent once it passes its
        // profile and flag check, so the same link is not replayed on later resumes.
        handleActivityIntent();
    }

    /**
     * True only when the presenter's current fragment is a PostRollScreen; a null current fragment
     * gives false.
     */
    @Override
    public boolean isPostrollShowing()
    {
        final TvBaseFragment controller = ((MainUiController) presenter).currentFragment;
        return controller instanceof app.tv.fragments.PostRollScreen;
    }

    /**
     * Does nothing unless the helper overlay is present. If it is, the method records the
     * quickChannelChangeInfoShown flag in session data and removes the overlay.
     */
    @Override
    public void showQuickChannelChangeInfo()
    {
        final androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        if ( HelperOverlayHelper.hasOverlay(fragmentManager) )
        {
            // Stored as Boolean.TRUE under a fixed key in the shared session data map, so other
            // code can see that the overlay was already dealt with.
            SessionManager.getInstance().sessionData.put("quickChannelChangeInfoShown", Boolean.TRUE);
            HelperOverlayHelper.removeOverlay(fragmentManager);
        }
    }

    /**
     * Releases the background fragment's media session and clears its visibleBehind flag when the
     * activity may no longer stay visible behind others.
     */
    @Override
    public void onVisibleBehindCanceled()
    {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onVisibleBehindCanceled called.");

        backgroundPlaybackFragment.releaseMediaSession();
        backgroundPlaybackFragment.visibleBehind = false;
    }

    /**
     * Gives routeKeyEvent the first chance at every event; only events it does not consume reach
     * the down or up handler.
     */
    public void dispatchKeyEvent(KeyEvent event)
    {
        // Key events not consumed by routeKeyEvent go to the key down / key up handlers
        if ( !routeKeyEvent(event) )
        {
            // Actions other than down and up fall through both branches and are dropped.
            if ( KeyEvent.ACTION_DOWN == event.getAction() )
            {
                onKeyDown(event.getKeyCode(), event);
            }
            else if ( KeyEvent.ACTION_UP == event.getAction() )
            {
                onKeyUp(event.getKeyCode(), event);
            }
        }
    }

    /**
     * True only when the shared experience model is in LIVE_MODE.
     */
    public boolean isLiveMode()
    {
        return userExperience.mode == UserExperienceModel.Mode.LIVE_MODE;
    }

    /**
     * Each call adds a new PlaybackStateSubscriber fed by the repository's playback state.
     */
    public final void subscribeToPlayback()
    {
        // observeOn hands every state to the subscriber on the Android main thread, whatever
        // thread emits it.
        PlaybackRepository.getInstance().observePlaybackState().observeOn(AndroidSchedulers.mainThread()).subscribe(new
                PlaybackStateSubscriber(this));
    }

    /**
     * Used to gate the keyHandlerChain in onKeyUp and routeKeyEvent.
     */
    public final boolean isNavigationAllowed()
    {
        final TvBaseFragment currentFragment = ((MainUiController) presenter).currentFragment;
        // With no current fragment, navigation is allowed; otherwise the fragment's
        // keyHandlingEnabled flag decides.
        return (currentFragment == null || currentFragment.keyHandlingEnabled);
    }

    /**
     * Reports the screen name only while the current fragment is non-null and visible.
     */
    public void refreshScreenName()
    {
        TvBaseFragment controller = ((MainUiController) this.presenter).currentFragment;
        if ( controller != null && controller.isVisible() )
        {
            reportScreenName(controller.getScreenName());
        }
    }

    /**
     * Non-blank names go to ScreenViewTracker. Null, empty or blank names are only logged at debug
     * level.
     */
    public void reportScreenName(String screenName)
    {
        if ( StringUtils.isNotBlank(screenName) )
        {
            ScreenViewTracker.trackScreenView(screenName);
        }
        else
        {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "getScreenName() was not implemented for class");
        }
    }

    /*
     * Called from LoginStatusChangeController when logged in during FirstTimeUse
     */
    public FlowAction handleDeepLink(Uri data)
    {
        // Parses a deep-link URI into a FlowAction and sends it to the router's action handler. It
        // returns the action when a handler reports success and null otherwise.
        final EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        Logger2.getInstance().log(TAG, level, "Received deeplink: " + data);
        FlowAction action = null;
        // Returns early only when both conditions hold: no profile is selected and the deep-link
        // flag is off. Either one alone lets the link through. This exit happens before the intent
        // is cleared, so the link is tried again on the next resume.
        if ( !loginStatusChangeController.hasSelectedProfile() && !FeatureFlags.isDeepLinkEnabled() )
        {
            return null;
        }

        // Once past the check, the intent is cleared even when data is null or the link is
        // rejected later.
        final Activity activity = getActivity();
        if ( activity != null )//Clear out intent so it won't be reused
        {
            activity.setIntent(null);
        }

        final Context context = getContext();
        // A null URI returns null without logging.
        if ( data != null )
        {
            final String uriPath = data.getPath();
            // Starts as true. Only the stop and pause branch taken while seeking leaves it
            // unassigned, which reports those commands as handled.
            boolean handled = true;
            // A URI is a flow action when its path contains the path_action string resource
            // (case-sensitive, because ignoreCase is false), or when its scheme is content and its
            // host is android.media.tv. Other URIs return null with no error log.
            final boolean isFlowAction =
                    (uriPath != null && kotlin.text.StringsKt.contains(uriPath, context.getString(R.string.path_action), false))
                            || (kotlin.jvm.internal.Intrinsics.areEqual(data.getScheme(), "content") && kotlin.jvm.internal.Intrinsics.areEqual(data.getHost(), "android.media.tv"));
            if ( isFlowAction )
            {
                // While an alert is showing, a toast is shown and null is returned, because action
                // has not been assigned yet; the router's lastAction is left unchanged.
                if ( AlertState.INSTANCE.getShowing() )
                {
                    String message = StringDictionary.getInstance().getText(R.string.alexa_dismiss_alert);
                    ToastHelper.show(context, message);
                    return action;
                }
                // The FlowAction wraps the URI; its action path, segments and query bundle drive
                // every branch below.
                action = new FlowAction(data);
                final FlowActionRouter router = deepLinkHandler.router;
                // Any action other than fast forward or rewind stops an ongoing seek
                if ( router.isSeeking() && !kotlin.jvm.internal.Intrinsics.areEqual(action.getFirstSegment(), "fastforward")
                        && !kotlin.jvm.internal.Intrinsics.areEqual(action.getFirstSegment(), "rewind") )
                {
                    router.actionHandler.stopSeeking();
                }
                // The action path is lower-cased before matching, so /Navigate and /navigate take
                // the same branch. A null path goes to the unhandled branch.
                String targetPath = null;
                final String actionPath = action.action;
                if ( actionPath != null )
                {
                    targetPath = actionPath.toLowerCase();
                }
                if ( targetPath != null )
                {
                    // Top-level dispatch on the path. Unknown paths are reported as unhandled.
                    switch ( targetPath )
                    {
                        case "/search":
                        {
                            // For bulk (hospitality) accounts the search path is refused and
                            // logged rather than dispatched.
                            if ( ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount() )
                            {
                                Logger2.getInstance().log(FlowActionRouter.TAG, level,
                                        "Hospitality Mode - Disabled FlowAction Search, Event skipped.");
                                handled = false;
                                break;
                            }
                            // The query text is taken from the last segment, and the handler's
                            // return value becomes the result.
                            handled = router.actionHandler.search(action.getLastSegment(), action);
                            break;
                        }
                        case "/navigate":
                        {
                            // With no segments there is no navigation target, so the link is
                            // unhandled.
                            if ( !StringUtils.isNotEmpty(action.segments) )
                            {
                                handled = false;
                                break;
                            }
                            final String firstTarget = action.getFirstSegment();
                            String secondLastTarget = "";
                            // Empty when there is only one segment, so the equals("all") checks
                            // below are then false.
                            final String secondTarget = action.segments.size() > 1 ? action.segments.get(1) : "";
                            // For bulk accounts, the targets in the list below are refused before
                            // dispatch; the comparison uses the lower-cased first segment.
                            if ( ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount() )
                            {
                                // Targets not available in hospitality mode
                                ArrayList blockedTargets = kotlin.collections.CollectionsKt.arrayListOf(new String[]{"tv", "movies", "settings",
                                        "catchup", "profile_selector", "recents", "settings", "parentalcontrol",
                                        "network", "networks", "search"});
                                if ( blockedTargets.contains(firstTarget.toLowerCase()) )
                                {
                                    handled = false;
                                    break;
                                }
                            }
                            // Matches the lower-cased first segment. For example,
                            // /navigate/movies/all calls showAllMovies, /navigate/movies calls
                            // showMovies, and an unknown target is unhandled.
                            switch ( firstTarget.toLowerCase() )
                            {
                                case "scheduled_movies":
                                    handled = router.actionHandler.showScheduledMovies();
                                    break;
                                case "profile_recommendations":
                                    handled = router.actionHandler.showProfileRecommendations(action);
                                    break;
                                case "recommendations":
                                    handled = router.actionHandler.showRecommendations(action);
                                    break;
                                case "movies":
                                    // The all check ignores case, so /navigate/movies/ALL also
                                    // calls showAllMovies.
                                    handled = kotlin.text.StringsKt.equals("all", secondTarget, true)
                                            ? router.actionHandler.showAllMovies(action)
                                            : router.actionHandler.showMovies();
                                    break;
                                case "managerecording":
                                    handled = router.actionHandler.showManageRecording(action);
                                    break;
                                case "search":
                                    handled = router.actionHandler.showSearch(action);
                                    break;
                                case "recorded_movies":
                                    handled = router.actionHandler.showRecordedMovies();
                                    break;
                                case "popular":
                                    handled = router.actionHandler.showPopular(action);
                                    break;
                                case "tv":
                                    handled = kotlin.text.StringsKt.equals("all", secondTarget, true)
                                            ? router.actionHandler.showAllTv(action)
                                            : router.actionHandler.showTv();
                                    break;
                                case "home":
                                    handled = router.actionHandler.showHome(action);
                                    break;
                                case "menu":
                                    handled = router.actionHandler.showMenu(action);
                                    break;
                                case "category":
                                    handled = router.actionHandler.showCategory(action);
                                    break;
                                case "guide":
                                    handled = router.actionHandler.showGuide(action);
                                    break;
                                case "parentalcontrol":
                                    handled = router.actionHandler.showParentalControl(action);
                                    break;
                                case "scheduled_episodes":
                                    handled = router.actionHandler.showScheduledEpisodes();
                                    break;
                                case "catchup":
                                    handled = router.actionHandler.showCatchup(action);
                                    break;
                                case "recorded_shows":
                                    handled = router.actionHandler.showRecordedShows();
                                    break;
                                case "recording":
                                    // Needs at least three segments to pick a specific recording
                                    // screen; the third segment is the id passed on.
                                    if ( action.segments.size() >= 3 )
                                    {
                                        final String seriesId = action.segments.get(2);
                                        // For example, /navigate/recording/episoderecording/42
                                        // calls showSeriesRecording with 42, and
                                        // /navigate/recording/schedulerecording/42 calls
                                        // showScheduleRecording with 42.
                                        if ( kotlin.text.StringsKt.equals("episoderecording", secondTarget, true) )
                                        {
                                            handled = router.actionHandler.showSeriesRecording(seriesId, action);
                                            break;
                                        }
                                        if ( kotlin.text.StringsKt.equals("schedulerecording", secondTarget, true) )
                                        {
                                            handled = router.actionHandler.showScheduleRecording(seriesId, action);
                                            break;
                                        }
                                    }
                                    // Reached with fewer than three segments or an unknown second
                                    // segment; it falls back to the recording management screen.
                                    handled = router.actionHandler.showManageRecording(action);
                                    break;
                                case "recents":
                                    handled = router.actionHandler.showRecents(action);
                                    break;
                                case "networks":
                                    // Matches the last segment case-sensitively.
                                    // /navigate/networks/tv shows TV networks,
                                    // /navigate/networks/movies shows movie networks, and anything
                                    // else is unhandled.
                                    switch ( action.getLastSegment() )
                                    {
                                        case "tv":
                                            handled = router.actionHandler.showTvNetworks();
                                            break;
                                        case "movies":
                                            handled = router.actionHandler.showMovieNetworks();
                                            break;
                                        default:
                                            handled = false;
                                            break;
                                    }
                                    break;
                                case "scheduled_shows":
                                    handled = router.actionHandler.showScheduledShows();
                                    break;
                                case "profile_selector":
                                    handled = router.actionHandler.showProfileSelector();
                                    break;
                                case "settings":
                                    handled = router.actionHandler.showSettings(action);
                                    break;
                                case "network":
                                    // With more than two segments, the second-to-last and last
                                    // segments select content within a network. For example,
                                    // segments [network, abc, movies] call showNetworkContent with
                                    // abc and movies.
                                    if ( action.segments.size() > 2 )
                                    {
                                        if ( StringUtils.isNotEmpty(action.segments) )
                                        {
                                            secondLastTarget = action.segments.get(action.segments.size() - 2);
                                        }
                                        handled = router.actionHandler.showNetworkContent(secondLastTarget, action,
                                                action.getLastSegment());
                                        break;
                                    }
                                    // With two or fewer segments, only the last segment is passed
                                    // as the network to show.
                                    handled = router.actionHandler.showNetwork(action.getLastSegment(), action);
                                    break;
                                default:
                                    handled = false;
                                    break;
                            }
                            break;
                        }
                        case "/play":
                        {
                            // The comparison with live is exact, so Live does not match and falls
                            // through to the content check below.
                            if ( kotlin.jvm.internal.Intrinsics.areEqual("live", action.getFirstSegment()) )
                            {
                                handled = router.actionHandler.playLive();
                                break;
                            }
                            // Needs two segments: the first is the content type and the last is
                            // the id. For example, /play/movie/123 calls playContent with movie
                            // and 123, and any middle segments are ignored.
                            if ( StringUtils.isNotEmpty(action.segments) && action.segments.size() >= 2 )
                            {
                                final String contentType = action.getFirstSegment();
                                final String contentId = action.getLastSegment();
                                if ( StringUtils.isNotBlank(contentType) && StringUtils.isNotBlank(contentId) )
                                {
                                    handled = router.actionHandler.playContent(contentType, contentId);
                                    break;
                                }
                            }
                            // Reached when segments are missing or the type or id is blank.
                            handled = false;
                            break;
                        }
                        case "/show":
                        {
                            // The first segment chooses between recordings and content details;
                            // the recording check is exact, not lower-cased.
                            final String firstTarget = action.getFirstSegment();
                            if ( kotlin.jvm.internal.Intrinsics.areEqual("recording", firstTarget) )
                            {
                                // Recording links need the recording feature flag and at least
                                // three segments, with the type at index 1 and the id at index 2.
                                if ( !FeatureFlags.isRecordingEnabled() || action.segments.size() < 3 )
                                {
                                    handled = false;
                                    break;
                                }
                                final String recordingType = action.segments.get(1);
                                final String refId = action.segments.get(2);
                                if ( StringUtils.isEmpty(refId) || recordingType == null )
                                {
                                    handled = false;
                                    break;
                                }
                                // The type is matched case-sensitively. For example,
                                // /show/recording/series/42 calls showSeriesRecording with 42, and
                                // an unknown type is unhandled.
                                switch ( recordingType )
                                {
                                    case "episode":
                                        handled = router.actionHandler.showEpisodeRecording(refId, action);
                                        break;
                                    case "series":
                                        handled = router.actionHandler.showSeriesRecording(refId, action);
                                        break;
                                    case "movie":
                                        handled = router.actionHandler.showMovieRecording(refId, action);
                                        break;
                                    default:
                                        handled = false;
                                        break;
                                }
                                break;
                            }
                            // The lower-cased copy is used only for the series, episode and movie
                            // checks; a null first segment stays null and matches nothing.
                            final String contentType = firstTarget != null ? firstTarget.toLowerCase() : null;
                            if ( "series".equals(contentType) )
                            {
                                // Series links need two segments and take the id from the last
                                // one; with one segment the handler is not called.
                                handled = action.segments.size() >= 2
                                        && router.actionHandler.showSeries(action.getLastSegment());
                                break;
                            }
                            handled = false;
                            // The outer test uses the lower-cased type, but the calls below
                            // compare the original segment exactly. So only lowercase movie or
                            // episode reaches a details call, and other casings stay unhandled.
                            if ( ("episode".equals(contentType) || "movie".equals(contentType))
                                    && action.segments.size() >= 3 )
                            {
                                final String refId = action.getLastSegment();
                                String refType = action.segments.get(1);
                                // The reference type shared is renamed to shared_ref. For example,
                                // /show/movie/shared/77 calls showMovieDetails with shared_ref and
                                // 77.
                                if ( "shared".equals(refType) )
                                {
                                    refType = "shared_ref";
                                }
                                if ( kotlin.jvm.internal.Intrinsics.areEqual(firstTarget, "movie") )
                                {
                                    handled = router.actionHandler.showMovieDetails(refType, refId);
                                }
                                else if ( kotlin.jvm.internal.Intrinsics.areEqual(firstTarget, "episode") )
                                {
                                    handled = router.actionHandler.showEpisodeDetails(refType, refId);
                                }
                            }
                            break;
                        }
                        case "/control":
                        {
                            // The first segment is the command; the query bundle carries extra
                            // arguments, which only rewind and fastforward use.
                            final String command = action.getFirstSegment();
                            final Bundle arguments = action.getQueryBundle();
                            // The command is matched exactly; a null first target is treated as
                            // an unknown command.
                            switch ( command != null ? command : "" )
                            {
                                case "scan_stop":
                                    handled = router.actionHandler.stopScan();
                                    break;
                                case "start_over":
                                    handled = router.actionHandler.startOver();
                                    break;
                                case "previous":
                                    handled = router.actionHandler.previous();
                                    break;
                                case "record":
                                    handled = router.actionHandler.record();
                                    break;
                                case "resume":
                                    handled = router.actionHandler.resume();
                                    break;
                                case "rewind":
                                    handled = router.actionHandler.rewind(arguments);
                                    break;
                                case "skipad":
                                    handled = router.actionHandler.skipAd();
                                    break;
                                case "unmute":
                                    handled = router.actionHandler.unmute();
                                    break;
                                case "scan_start":
                                    handled = router.actionHandler.startScan();
                                    break;
                                case "mute":
                                    handled = router.actionHandler.mute();
                                    break;
                                case "next":
                                    handled = router.actionHandler.next();
                                    break;
                                case "play":
                                    handled = router.actionHandler.play();
                                    break;
                                case "stop":
                                // stop and pause share one branch and both call pause when no seek
                                // is in progress.
                                case "pause":
                                    // While seeking, stop and pause are accepted without pausing
                                    if ( !router.isSeeking() )
                                    {
                                        handled = router.actionHandler.pause();
                                    }
                                    break;
                                case "go_live":
                                    handled = router.actionHandler.goLive();
                                    break;
                                case "turn_on_cc":
                                    handled = router.actionHandler.turnOnClosedCaptions();
                                    break;
                                case "turn_off_cc":
                                    handled = router.actionHandler.turnOffClosedCaptions();
                                    break;
                                case "fastforward":
                                    handled = router.actionHandler.fastForward(arguments);
                                    break;
                                default:
                                    handled = false;
                                    break;
                            }
                            break;
                        }
                        // The whole action is passed on; the handler's result decides whether the
                        // link counts as handled.
                        case "/watch":
                            handled = router.actionHandler.watch(action);
                            break;
                        default:
                            handled = false;
                            break;
                    }
                }
                else
                {
                    handled = false;
                }
                // Recorded for handled and unhandled actions alike, after any seek was stopped
                // above.
                router.lastAction = action;
                if ( handled )
                {
                    return action;
                }
                // Only flow-action URIs that no branch accepts are logged at error level before
                // null is returned.
                Logger2.getInstance().log(deepLinkHandler.tag, EventConstants.LogLevel.ERROR,
                        "Deep-link Uri: " + data + " was not handled");
            }
        }
        return null;
    }

    /**
     * Returns null when there is no activity or intent; otherwise it passes the intent's data URI,
     * possibly null, to handleDeepLink and returns its result.
     */
    public FlowAction handleActivityIntent()
    {
        FlowAction action = null;
        final Activity activity = getActivity();
        if ( activity != null && activity.getIntent() != null )
        {
            // The activity is fetched again here; the check above already ensured it and its
            // intent are non-null.
            final Uri data = getActivity().getIntent().getData();
            action = handleDeepLink(data);
        }
        return action;
    }

    /**
     * Depends on onActivityCreated having looked up loadingSpinner.
     */
    public void showSpinner()
    {
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the spinner's layout space, unlike GONE.
     */
    public void hideSpinner()
    {
        loadingSpinner.setVisibility(View.INVISIBLE);
    }

    /** Shows the current TV screen over playback. */
    public void showController()
    {
        ((MainUiController) presenter).showUi();
    }

    /** Hides the current TV screen, leaving playback in front. */
    public void hideController()
    {
        ((MainUiController) presenter).hideUi();
    }

    /**
     * Undoes enterFullscreen. The spinner is always hidden, then input is re-enabled by whichever
     * mechanism the device type uses.
     */
    public void exitFullscreen()
    {
        loadingSpinner.setVisibility(View.INVISIBLE);

        // On FIRE_TV only the suppressInput flag is cleared; the window flags are left untouched.
        if ( AppManager.getDeviceType() == DeviceType.FIRE_TV )
        {
            // Stop suppressing key input
            suppressInput = false;
        }
        else if ( isAdded() )
        {
            // Only when attached, because getActivity is needed. Clearing FLAG_NOT_FOCUSABLE lets
            // the window take input focus again.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Blocks key input while entering fullscreen and always shows the spinner afterwards.
     */
    public void enterFullscreen()
    {
        if ( AppManager.getDeviceType() == DeviceType.FIRE_TV )
        {
            // Suppress key input
            suppressInput = true;
        }
        else if ( isAdded() )
        {
            // On other device types FLAG_NOT_FOCUSABLE stops the window from taking input focus,
            // so keys do not reach it until exitFullscreen clears the flag.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        showSpinner();
    }

    /**
     * Builds the presenter first, because the background fragment, postroll controller, deep-link
     * handler, channel input and PIN prompter all take it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "TV Controller Fragment - onActivityCreated()");

        // presenter controls fragment display and transitions for the UI
        EpgDmaManager manager = ((AppComponent2.ApiComponent) AppManager.dependencies).getEpgDmaManager();
        // Receives the activity, the child fragment manager, this fragment as callbacks, and the
        // EPG DMA manager from the dependency graph.
        presenter = new MainUiController(getActivity(), getChildFragmentManager(), this, manager);
        // Found by id because onCreateView committed it with commitNow, so it already exists here.
        backgroundPlaybackFragment = (BackgroundPlaybackFragment) getChildFragmentManager()
                .findFragmentById(R.id.background_playback_fragment);
        backgroundPlaybackFragment.navigator = presenter;
        backgroundPlaybackFragment.playbackController = this;

        // These views belong to the activity layout, not to this fragment's own view.
        loadingSpinner = (ProgressBar) getActivity().findViewById(R.id.loading_spinner);
        snackBar = (TvSnackBar) getActivity().findViewById(R.id.tv_snack_bar);
        // Replaces the static postroll handler with one bound to this instance's presenter.
        sPostrollHandler = new PostRollController(presenter);

        // Boolean.TRUE.equals treats a null override as disabled.
        Boolean tinyDancerEnabled = PrefOverrides.ConsoleOverrides.isTinyDancerEnabled();
        if ( Boolean.TRUE.equals(tinyDancerEnabled) )
        {
            final FrameLayout container = (FrameLayout) getActivity().findViewById(R.id.tiny_dancer_container);
            container.setVisibility(View.VISIBLE);
            FrameRateMonitor monitor = new FrameRateMonitor();
            FrameRateMonitor.config.viewContainer = container;
            monitor.start(getContext());
        }

        // The shared debug overlay is added to empty_container at full width and wrapped height.
        ViewGroup overlayContainer = (ViewGroup) getActivity().findViewById(R.id.empty_container);
        Context overlayContext = overlayContainer.getContext();
        overlayContainer.addView(AppManager.coreController.getDebugOverlay(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

        // The UI is enabled only if the layout has a ui_frame. Bulk accounts get the hospitality
        // menu as the first screen, and all others get main navigation.
        if ( null != getActivity().findViewById(R.id.ui_frame) )
        {
            ((MainUiController) presenter).enableUi();
            if ( ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount() )
            {
                ((MainUiController) presenter).replaceUiFragment(new HospitalityMenuFragment());
            }
            else
            {
                ((MainUiController) presenter).replaceUiFragment(new MainNavigationFragment());
            }
        }

        // With the Alexa flag off, the pref override is applied and no controller is created; with
        // it on, a controller is built with the login controller.
        if ( !FeatureFlags.isAlexaEnabled() )
        {
            PrefOverrides.applyBoolean(R.string.pref_enable_alexa_feature);
        }
        else
        {
            alexaController = new AlexaController(getContext(), loginController);
        }

        ((MainUiController) presenter).hideLoadingFragment();
        // Handle deep-links to TVController containers
        ClientConfig config = ((AppComponent2.ApiComponent) AppManager.dependencies).getClientConfig();
        // Created after the presenter because it holds it; handleDeepLink later uses its router.
        deepLinkHandler = new DeepLinkHandler(getActivity(), presenter, this, loginController, config);

        // Only created here; onResume supplies its controller and callback.
        mediaSessionHolder = new PlaybackHolder();

        // Numerical input handling
        keyHandlerChain.addInput(new ChannelNumberInput(presenter, this));

        // A static hook shared with the player event dispatcher. onDestroy sets it back to null.
        PlayerEventDispatcher.controller = new
                ParentalPinPrompter(presenter);

        // Bound to the activity so it can read key sequences from this screen.
        mediaKeyHandler = new KeySequenceRegistry(getActivity());

        // Setup life cycle event listener
        lifecycleHandler = new ActivityLifeCycleActionHandler(getLifecycle());
        // The handler is registered as an observer of this fragment's lifecycle.
        getLifecycle().addObserver(lifecycleHandler);
    }

    /**
     * The ViewModel comes from the fragment's provider, so it outlives configuration changes, and
     * its state LiveData feeds QuotaChangeAction only while this fragment is at least started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Setup ViewModel
        (viewModel = new androidx.lifecycle.ViewModelProvider(this).get(TvViewModel.class)).state.observe(this, new QuotaChangeAction(this));
    }

    /**
     * Both child fragments are committed with commitNow, so they exist before onActivityCreated
     * runs; the local variable here shadows the field, which is set later by lookup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Create TV Controller Fragment view");

        // Inflated without attaching, as Fragment requires; the framework adds the returned view
        // to the container.
        View rootView = inflater.inflate(R.layout.tv_main, container, false);

        BackgroundPlaybackFragment backgroundPlaybackFragment = new BackgroundPlaybackFragment();
        androidx.fragment.app.FragmentTransaction playbackTransaction = getChildFragmentManager().beginTransaction();
        playbackTransaction.replace(R.id.background_playback_fragment, backgroundPlaybackFragment, null);
        // Synchronous commit, so findFragmentById in onActivityCreated finds this fragment.
        playbackTransaction.commitNow();

        LoadingFragment loadingFragment = new LoadingFragment();

        androidx.fragment.app.FragmentTransaction loadingTransaction = getChildFragmentManager().beginTransaction();
        loadingTransaction.replace(R.id.loading_fragment, loadingFragment, null);
        // The loading fragment is committed synchronously as well; onActivityCreated asks the
        // presenter to hide it.
        loadingTransaction.commitNow();

        return rootView;
    }

    /**
     * Clears the static hooks that onActivityCreated installed, so they no longer point at this
     * instance's presenter.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        PlayerEventDispatcher.controller = null;

        sPostrollHandler = null;
    }

    /**
     * Decides which single consumer gets a key release, in priority order: the canceled long-press
     * back, the snack bar, the next-episode button, the current fragment, plain back, and then the
     * channel key chain.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        final boolean ret;
        if ( suppressInput )
        {
            // suppress system keys
            return true;
        }
        // Any key release that is not suppressed resets the standby timer, even one that is later
        // ignored.
        backgroundPlaybackFragment.resetStandbyTimer();
        TvBaseFragment flow = ((MainUiController) presenter).currentFragment;
        // A back release that ends a long press carries FLAG_CANCELED_LONG_PRESS; consuming it
        // stops one long press from also acting as a short back.
        if ( KeyEvent.KEYCODE_BACK == keyCode && (event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) != 0 )
        {
            ret = true;
        }
        else if ( snackBar.getVisibility() == View.VISIBLE )
        {
            // The first key release closes the snack bar and marks the start-over message
            // dismissed; the key is then always consumed.
            snackBar.setVisibility(View.GONE);
            mediaSessionHelper.startOverState.dismissed = true;

            // The current fragment still sees the release, but its result is ignored because this
            // branch always returns true.
            if ( flow != null )
            {
                flow.handleKeyUp(event);
            }

            ret = true;
        }
        else if ( backgroundPlaybackFragment.isAdded() && KeyEvent.KEYCODE_ENTER != keyCode
                && backgroundPlaybackFragment.nextEpisodeButton != null
                && backgroundPlaybackFragment.nextEpisodeButton.getVisibility() == View.VISIBLE )
        {
            // Any key other than ENTER hides a visible next-episode button and is consumed, while
            // ENTER goes on to the branches below.
            backgroundPlaybackFragment.hideNextEpisodeButton();
            ret = true;
        }
        else if ( null != flow && flow.handleKeyUp(event) )
        {
            // given chance to consume event
            ret = true;
        }
        else if ( KeyEvent.KEYCODE_BACK == keyCode )
        {
            // Back is consumed even when no fragment handled it.
            ret = true;
        }
        else if ( isNavigationAllowed() && keyHandlerChain.handleKeyUp(keyCode, event) )
        {
            // Number keys reach the channel input only when navigation is allowed and nothing
            // above consumed the key.
            ret = true;
        }
        else
        {
            ret = false;
        }
        return ret;
    }

    /**
     * Hides the network error and restarts playback of the last session when the media controller
     * reports a state other than 3.
     */
    @Override
    public void onNetworkConnected(NetworkUtil.NetworkInfo networkType)
    {
        final BackgroundPlaybackFragment fragment = this.backgroundPlaybackFragment;
        // Controls are requested for any screen except main navigation.
        final boolean fullscreen = !(((MainUiController) presenter).currentFragment instanceof MainNavigationFragment);
        final EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        Logger2.getInstance().log("BackgroundPlaybackFragment", level, "Network connected");
        fragment.hideNetworkError();
        MediaControllerCompat mediaController = fragment.mediaController;
        // No restart without a media controller or while it reports state 3; getPlaybackState is
        // assumed to be non-null here.
        if ( mediaController != null && mediaController.getPlaybackState().getState() != 3 )
        {
            Logger2.getInstance().log("BackgroundPlaybackFragment", level, "Starting playback");
            PlaybackSession content = fragment.playbackSession;
            if ( content != null )
            {
                // A fresh PlaybackHelper with the background fragment's navigator and playback
                // controller starts the playback.
                PlaybackHelper playbackHelper = new PlaybackHelper(fragment.navigator,
                        fragment.playbackController);
                PlaybackStartState request = new PlaybackStartState(content.contentData);
                request.showControls = fullscreen;
                // The last position is divided by 1000, so for example 90500 becomes 90; integer
                // division drops the remainder.
                request.startPosition = fragment.lastPlaybackPosition / 1000L;
                playbackHelper.play(request);
            }
        }
    }

    /**
     * Logs the disconnect under both tags and asks the background fragment to show its network
     * error with code 827.
     */
    @Override
    public void onNetworkDisconnected()
    {
        final EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        Logger2.getInstance().log(TAG, level, "Network has been disconnected.");
        Logger2.getInstance().log("BackgroundPlaybackFragment", level, "Network disconnected");
        backgroundPlaybackFragment.showNetworkError("Network disconnected", 827);
    }

    /**
     * Reverses onResume and stops foreground-only work: polling, the presenter subscription, the
     * network listener, any playback overlay, and the media session callback.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        // Assumes onStart has already created the poll controller. The subscription is
        // unsubscribed and nulled so a later pause does not repeat it.
        PollController poll = pollController;
        rx.Subscription pollSubscription = poll.subscription;
        if ( pollSubscription != null )
        {
            pollSubscription.unsubscribe();
            poll.subscription = null;
        }

        ((MainUiController) presenter).cancelSubscription();

        // Remove network event listener
        NetworkManager.getInstance().listeners.remove(this);

        // Playback overlays are popped rather than left on screen while paused.
        final UiFragmentInterface controller = presenter;
        if ( ((MainUiController) presenter).currentFragment instanceof PlaybackOverlayFragment )
        {
            ((MainUiController) controller).doPop(true);
        }

        // Update resumed status
        ((MainUiController) presenter).resumed = false;

        // Unregister callbacks for media session controller
        PlaybackHolder holder = mediaSessionHolder;
        // Null if creating MediaControllerCompat failed in every earlier onResume, in which case
        // nothing is unregistered.
        MediaControllerCompat mediaController = holder.controller;
        if ( mediaController != null )
        {
            // Removes the callback registered in onResume.
            mediaController.unregisterCallback(holder.callback);
        }
    }

    /**
     * Registers this fragment for network events and attaches a quick channel change callback to
     * the shared media session.
     */
    @Override
    public void onResume()
    {
        final EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        super.onResume();

        Logger2.getInstance().log(TAG, level, "TV Controller Fragment - onResume()");

        // Subscribe to network events
        NetworkManager.getInstance().listeners.add(this);

        // Register callbacks for media session controller
        PlaybackHolder holder = mediaSessionHolder;
        Context context = getContext();
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        MediaSessionController sessionController = MediaSessionHolder.getInstance().controller;
        // A new callback object is made on every resume; onPause unregisters whichever one is
        // current.
        holder.callback = new QuickChannelChangeCallback(holder, sessionController, fragmentManager);
        // If construction throws a RuntimeException it is logged, holder.controller keeps its
        // previous value, and the new callback is not registered.
        try
        {
            (holder.controller = new MediaControllerCompat(context, sessionController.getSessionToken()))
                    .registerCallback(holder.callback, null);
        }
        catch ( RuntimeException e )
        {
            Logger2.getInstance().log(PlaybackHolder.TAG, level,
                    "Error while creating MediaControllerCompat instance" + e.getMessage());
        }
    }

    /**
     * Sets up the listeners and subscriptions that onStop removes, then applies the current login
     * state and runs the one-time WatchNext setup.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // A fragment that supports channel change is popped when the screen starts again.
        final TvBaseFragment controller = ((MainUiController) presenter).currentFragment;
        if ( null != controller && controller.supportsChannelChange() )
        {
            ((MainUiController) presenter).doPop(true);
        }

        // Removed again in onStop; assumes the shared session controller already exists.
        MediaSessionHolder.getInstance().controller.listeners.add(sessionCallback);

        // A new poll controller per start, given the IP location manager from the dependency
        // graph.
        pollController = new PollController(presenter, this,
                ((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager());

        // Setup snackbar messages for unhandled playback errors
        ErrorAction errorAction = new ErrorAction(getActivity(), MediaSessionHolder.getInstance()
                .controller, this.snackBar, new ErrorCallback(this));
        // Stored in the field so onKeyUp and onStop can reach it.
        mediaSessionHelper = errorAction;
        // A failure to create the media controller is logged at error level, and the callback
        // stays unregistered.
        try
        {
            (errorAction.mediaController = new MediaControllerCompat(errorAction.context,
                    errorAction.sessionController.getSessionToken())).registerCallback(errorAction.callback, null);
        }
        catch ( RuntimeException e )
        {
            Logger2.getInstance().log(ErrorAction.TAG, EventConstants.LogLevel.ERROR,
                    "Failed to create MediaControllerCompat with exception " + e.getMessage());
        }

        // Forward in-home status changes to the current fragment
        inHomeSubscription = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager()
                .getInHomeStatusChangedPublisher()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1()
                {
                    @Override
                    public void call(Object o)
                    {
                        // Each published value is cast to Boolean and forwarded as playback
                        // visibility to the current fragment, if there is one.
                        Boolean inHome = (Boolean) o;
                        TvBaseFragment current = ((MainUiController) TvControllerFragment.this.presenter)
                                .currentFragment;
                        if ( current != null )
                        {
                            current.setPlaybackVisible(inHome);
                        }
                    }

                });

        PrefOverrides.locationOverrides.applyDynamicLocationCheck();
        PrefOverrides.locationOverrides.applyDynamicLocationCheck();

        // The login check runs only when Alexa is enabled and the user is logged in. It runs on
        // the io scheduler, and onErrorComplete turns any error into completion so it is not
        // raised here.
        if ( alexaController != null && loginController.getLoginStatus() == LoginStatus.LoggedIn )
        {
            LoginCheckTask loginCheckTask = new LoginCheckTask(this);
            rx.Completable.fromAction(loginCheckTask)
                    .subscribeOn(Schedulers.io())
                    .onErrorComplete()
                    .subscribe();
        }

        // Created once and then reused; its listener is registered again on every start.
        if ( loginStatusChangeController == null )
        {
            loginStatusChangeController = new LoginStatusChangeController(
                    getActivity(),
                    this,
                    presenter,
                    this,
                    backgroundPlaybackFragment,
                    ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager(),
                    new RemoteConfig(this),
                    loginController
            );
        }

        LoginStatusChangeController statusController = loginStatusChangeController;
        // Registered here and unregistered in onStop, keeping the registrations paired.
        statusController.loginController.registerListener(statusController.loginListener);
        statusController.observeProfileChanges();

        // Calls the matching listener method once right away, so the current login status is
        // applied without waiting for a change.
        if ( statusController.loginController.getLoginStatus() == LoginStatus.LoggedIn )
        {
            statusController.loginListener.onLoggedIn();
        }
        else
        {
            statusController.loginListener.onLoggedOut();
        }


        // Runs once per loaded class because the flag is static; later instances skip it.
        if ( !sInitialized )
        {
            sInitialized = true;

            AppComponent appComponent = AppManager.dependencies;
            WatchNextManager watchNextManager = new WatchNextManager(getContext(), appComponent);
            LoginController appLoginController = appComponent.getLoginController();
            AppLifecycle appLifecycle = AppManager.lifecycle;
            // Setup happens only when the manager reports support; it then joins the app lifecycle
            // and the login listeners.
            if ( !watchNextManager.initialized && watchNextManager.isSupported() )
            {
                watchNextManager.initialized = true;
                watchNextManager.loginController = appLoginController;
                appLifecycle.addListener(watchNextManager.lifecycleObserver);
                appLoginController.registerListener(watchNextManager.loginListener);
            }
        }

    }

    /**
     * Saves the playback position, then removes every listener and subscription added in onStart.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        final MediaSessionController controller = MediaSessionHolder.getInstance()
                .controller;

        // Without a session controller neither the position is saved nor the listener removed.
        if ( controller != null )
        {
            // Remember the playback position of the current session
            MediaSessionHolder instance = MediaSessionHolder.getInstance();
            if ( null != instance.controller )
            {
                UserExperienceModel ux = instance.userExperience;
                PlaybackSession content = instance.getSession();
                // A missing media controller gives a null state, which records the position as -1.
                PlaybackStateCompat state = instance.mediaController != null ?
                        instance.mediaController.getPlaybackState() : null;

                // lastPosition is the reported position, or -1 when there is none;
                // PlaybackStateCompat reports positions in milliseconds.
                long position = ux.lastPosition = state != null ? state.getPosition() : -1L;
                // Reset first, so a stale absolute position from an earlier stop does not survive
                // when none can be computed now.
                ux.lastAbsolutePosition = -1L;
                if ( position != -1L && content != null )
                {
                    // Media type ordinal 0 uses the program's start time, ordinal 2 the
                    // recording's start time, and any other ordinal leaves no start time.
                    int ordinal = content.mediaType.ordinal();
                    long startTime;
                    if ( ordinal != 0 )
                    {
                        if ( ordinal == 2 )
                        {
                            startTime = content.getRecording().recording_start_time;
                        }
                        else
                        {
                            startTime = -1L;
                        }
                    }
                    else
                    {
                        ProgramData program = content.getProgramData();
                        if ( program != null )
                        {
                            startTime = program.start_time;
                        }
                        else
                        {
                            startTime = -1L;
                        }
                    }
                    if ( startTime != -1L )
                    {
                        // The start time is scaled by 1000 to add it in the position's unit. For
                        // example, start 1000 and position 5000 give 1000 × 1000 + 5000 = 1005000.
                        ux.lastAbsolutePosition = startTime * 1000L + ux.lastPosition;
                    }
                }
            }

            // The session callback is removed here, matching the add in onStart.
            controller.listeners.remove(sessionCallback);
        }

        // Unsubscribe to LoginStatusChanges
        LoginStatusChangeController statusController = loginStatusChangeController;
        statusController.loginController.unregisterListener(statusController.loginListener);
        // The profile subscription is unsubscribed and nulled; it is not re-created until
        // observeProfileChanges runs in the next onStart.
        rx.Subscription statusSubscription = statusController.profileSubscription;
        if ( statusSubscription != null )
        {
            statusSubscription.unsubscribe();
            statusController.profileSubscription = null;
        }

        // Unsubscribe to ErrorAction events
        ErrorAction errorAction = this.mediaSessionHelper;
        rx.Subscription errorSubscription = errorAction.subscription;
        if ( errorSubscription != null )
        {
            errorSubscription.unsubscribe();
            errorAction.subscription = null;
        }
        // Unregisters the ErrorAction callback only if its media controller was created in
        // onStart.
        if ( errorAction.mediaController != null )
        {
            errorAction.mediaController.unregisterCallback(errorAction.callback);
        }

        if ( inHomeSubscription != null )
        {
            inHomeSubscription.unsubscribe();
            inHomeSubscription = null;
        }

        // Also stops the vending configuration on every stop.
        VendingManager.getInstance().config.stop();

        // Alexa is stopped only if a controller was created in onActivityCreated.
        if ( alexaController != null )
            alexaController.stop();

    }

    /**
     * Returns true when the key is consumed. False lets dispatchKeyEvent pass it on to onKeyDown
     * or onKeyUp.
     */
    @Override
    public boolean routeKeyEvent(KeyEvent event)
    {
        // A debug hotkey sequence completed by this key shows or hides the debug overlay.
        if ( KeyEvent.ACTION_DOWN == event.getAction() && null != mediaKeyHandler && null != mediaKeyHandler.onKey(event.getKeyCode()) )
        {
            AppManager.coreController.getDebugOverlay().toggle();
        }
        // While the EAS block is on, every key is consumed and only logged; the debug toggle above
        // still runs.
        if ( EasAlerts.blocked )
        {
            Logger2.getInstance().log("Key", EventConstants.LogLevel.DEBUG,
                    "Key Not Dispatched. Blocked by EAS Alert w/ EANForceTuner: %s", event.toString());
            return true;
        }

        // Read once; later checks in this method use this value.
        TvBaseFragment currentFragment = ((MainUiController) presenter).currentFragment;

        // When input is suppressed, or a long press arrives while the current fragment disallows
        // back navigation, the key is consumed without any handling.
        if ( !suppressInput && (!event.isLongPress() || null == currentFragment ||
                currentFragment.allowsBackNavigation()) )
        {
            boolean handled = false;

            // Every key press tells the presenter that the UI is shown.
            if ( KeyEvent.ACTION_DOWN == event.getAction() )
            {
                ((MainUiController) presenter).publishUiShown();
            }
            // Back releases can present a pending postroll before anything else sees them.
            if ( KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode() )
            {
                // Present the postroll if it is pending
                PostRollController postroll = sPostrollHandler;
                Fragment uiFragment = ((MainUiController) postroll.presenter).currentFragment;
                // The postroll is shown only when main navigation is the presenter's current
                // fragment and is not hidden, and the postroll reports itself as visible.
                if ( uiFragment instanceof MainNavigationFragment && !uiFragment.isHidden() )
                {
                    postroll.log("Handle back key for postroll - Menu is hidden. Should show? " + postroll.visible);
                    if ( postroll.visible )
                    {
                        postroll.show();
                        handled = true;
                    }
                }
                if ( handled )
                {
                    return true;
                }
            }

            // Long press of DPAD center shows the flow fragment
            if ( KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.isLongPress() && !(((MainUiController) presenter).currentFragment instanceof app.search.ui.SearchFragmentBase) &&
                    !((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount() )
            {
                ((MainUiController) presenter).showFlowFragment(null);
                // Long press of the center key opens the flow fragment with no argument and is
                // consumed, except on search screens and for bulk accounts.
                return true;
            }


            // Only an added and resumed fragment receives keys here; its own handler goes first
            // when key handling is enabled.
            if ( null != currentFragment && currentFragment.isAdded() && currentFragment.isResumed() )
            {
                // The fragment's own key handler gets the event first
                if ( currentFragment.keyHandlingEnabled && null != currentFragment.keyHandler &&
                        currentFragment.keyHandler.handleKeyEvent(event) )
                {
                    handled = true;
                }
                else
                {
                    if ( KeyEvent.ACTION_DOWN == event.getAction() )
                    {
                        handled = currentFragment.handleSeekKey(event);
                    }
                    else if ( KeyEvent.ACTION_UP == event.getAction() )
                    {
                        handled = currentFragment.onCustomKeyEvent(event);
                    }
                }
            }
            if ( handled )
            {
                return true;
            }

            // The channel key chain is the last consumer and runs only when navigation is allowed.
            return isNavigationAllowed() && keyHandlerChain.handleKeyEvent(event);
        }

        // Reached when the gate above rejects the key; it is consumed so nothing else acts on it.
        return true;
    }

    /**
     * Shows the alert on the current activity and always reports it as shown.
     */
    @Override
    public boolean showPrompt(BaseAlert prompt)
    {
        prompt.show(getActivity());
        return true;
    }

    /**
     * The current fragment gets the press first. Back and play/pause are always consumed here, and
     * other keys are left unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ( suppressInput )
        {
            // suppress system keys
            return true;
        }

        TvBaseFragment flow = ((MainUiController) presenter).currentFragment;
        if ( null != flow && flow.handleKeyDown(event) )
        {
            return true;
        }
        else if ( KeyEvent.KEYCODE_BACK == keyCode )
        {
            // Tracking the back press lets a long press be detected and marks the following
            // release with FLAG_CANCELED_LONG_PRESS, which onKeyUp consumes.
            event.startTracking();
            return true;
        }
        else if ( KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode )
        {
            // Play/pause presses are consumed without any action here.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Handles a long back press only when the current fragment allows back navigation; otherwise
     * it returns false.
     */
    @Override
    public boolean onBackKeyLongPress(int keyCode, KeyEvent event)
    {
        final TvBaseFragment controller = ((MainUiController) presenter).currentFragment;
        if ( controller != null && KeyEvent.KEYCODE_BACK == keyCode && controller.allowsBackNavigation() )
        {
            // On the FIRE_TV device type, while main navigation is visible, the UI is hidden and
            // the whole task is sent to the background.
            if ( (controller instanceof MainNavigationFragment) && controller.isVisible()
                    && AppManager.getDeviceType() == DeviceType.FIRE_TV )
            {
                ((MainUiController) presenter).hideUi();
                if ( isAdded() )
                {
                    // With true, moveTaskToBack moves the task even when this activity is not its
                    // root.
                    getActivity().moveTaskToBack(true);
                }
            }
            else
            {
                ((MainUiController) presenter).popToHomeAndShow();
            }
            // Any other screen pops to home and shows the UI; both branches consume the event.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * New intents are not processed here; deep links are read from the activity's current intent
     * in onResumeFragments.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
    }

    /** What the player overlay shows for the playback now starting (set as each one starts). */
    public static class PlayerOverlay {
        /** Whether the transport controls show when the playback starts. */
        public boolean showControls = true;
    }

    /**
     * One overlay state object per fragment, kept in a final field so the reference never changes;
     * showControls starts as true.
     */
    public final PlayerOverlay playerOverlay = new PlayerOverlay();
}
