/*
 * Carries out TV deep links once the router has matched them: a screen link builds a fragment and
 * its argument Bundle, then pushes it through MainUiController, and a playback link sends a
 * command to the transport controls of the playing session. The transport controls are looked up
 * again on every call, so commands reach whichever session plays at that moment. The boolean
 * result tells the router whether the link was acted on. The only state kept between calls is the
 * seeking flag, which fast forward and rewind set and stopSeeking clears.
 */
package app.tvcontroller.deeplink;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;

import com.symerex.client.connect.core.flow.FlowAction;

import app.channelnumber.ChannelNumberInput;
import app.details.series.SeriesEpisodeDetailsFragment;
import app.movie.details.MovieDetailsFragment;
import app.recording.presenters.ManageRecordingsFragment2;
import app.search.ui.VoiceSearchFragment;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;

/**
 * What each TV deep link does: the /navigate and /show links open their screens over the TV
 * controller's back stack, /navigate/search opens search, a voice link (/search, /navigate/popular,
 * /navigate/profile_recommendations) its results, /play tunes, and /control acts on the playing
 * session through its media controller. A link this program has no screen or action for returns
 * false, and is logged as not handled.
 */
public class TvFlowActionHandler {
    /**
     * Used only to reach the audio service when muting or unmuting.
     */
    public final Activity activity;
    /**
     * Cast to MainUiController for every screen change, and handed to ChannelNumberInput for the
     * network and live links.
     */
    public final UiFragmentInterface presenter;
    /**
     * Supplies the media session holder whose controller the /control links drive.
     */
    public final TvControllerFragment controller;
    /** A fast forward or rewind link is seeking until another action stops it. */
    public boolean seeking;

    public TvFlowActionHandler(Activity activity, UiFragmentInterface presenter, TvControllerFragment controller) {
        this.activity = activity;
        this.presenter = presenter;
        this.controller = controller;
    }

    /**
     * Any presenter that is not a MainUiController makes this cast throw a ClassCastException on
     * the first screen link.
     */
    public final MainUiController ui() {
        return (MainUiController) presenter;
    }

    /** Pushes the screen of a category (TvBaseFragment.createForCategory) with extra arguments. */
    public final boolean push(String category, Bundle extras) {
        // The fragment may already carry arguments of its own; they are kept, and the extras are
        // merged into them.
        TvBaseFragment fragment = TvBaseFragment.createForCategory(category);
        if (extras != null) {
            Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            // putAll overwrites keys already present, so an extra wins over a default the fragment
            // set for the same key.
            args.putAll(extras);
            fragment.setArguments(args);
        }
        // Returns true without checking the push, so a category link always counts as handled.
        ui().pushFragment(fragment, true);
        return true;
    }

    /** The home screen (main navigation) takes home, menu and recents actions itself. */
    public final boolean home(FlowAction action) {
        // Home, menu and recents all return to the first screen of the back stack rather than
        // pushing a new one.
        ui().popToFirstFragment(true);
        ui().showUi();
        TvBaseFragment current = ui().currentFragment;
        // The action is handed on only when there is a screen to take it; a null action leaves
        // that screen's own action untouched.
        if (current != null && action != null) {
            current.setFlowAction(action);
        }
        // False only when the back stack is empty after popping, which marks the link as not
        // handled.
        return current != null;
    }

    public boolean showHome(FlowAction action) { return home(action); }

    public boolean showMenu(FlowAction action) { return home(action); }

    public boolean showRecents(FlowAction action) { return home(action); }

    /** The guide reads the link itself (a last segment "category" opens its filters). */
    public boolean showGuide(FlowAction action) {
        // The action is set on the field directly, so the guide screen reads the whole link rather
        // than arguments copied from it.
        TvBaseFragment fragment = TvBaseFragment.createForCategory("live");
        fragment.flowAction = action;
        ui().pushFragment(fragment, true);
        return true;
    }

    public boolean showCatchup(FlowAction action) { return push("catch_up", null); }

    public boolean showSettings(FlowAction action) { return push("settings", null); }

    public boolean showProfileSelector() { return push("profile", null); }

    public boolean showTv() { return push("tv_all", null); }

    public boolean showAllTv(FlowAction action) { return push("tv_all", null); }

    public boolean showMovies() { return push("movies_all", null); }

    public boolean showAllMovies(FlowAction action) { return push("movies_all", null); }

    /**
     * For example, showNetwork("abc", action) pushes the "network" screen with the argument
     * network="abc"; the action itself is not passed on.
     */
    public boolean showNetwork(String networkId, FlowAction action) {
        Bundle args = new Bundle();
        args.putString("network", networkId);
        return push("network", args);
    }

    public boolean showNetworkContent(String networkId, FlowAction action, String screenConfig) {
        Bundle args = new Bundle();
        args.putString("network", networkId);
        // Same screen as showNetwork, with an extra argument naming the child screen
        // configuration.
        args.putString("child_screen_config", screenConfig);
        return push("network", args);
    }

    public boolean showSearch(FlowAction action) {
        ui().showFlowFragment(action);
        return true;
    }

    /** A /search link names its kind in its last segment; the voice kinds show their results. */
    public boolean search(String linkType, FlowAction action) {
        // linkType must not be null. Matching ignores case, so "Popular" and "POPULAR" both show
        // voice results, and any other kind opens plain search.
        switch (linkType.toLowerCase()) {
            case "popular":
            case "profile_recommendations":
            case "search":
                return voiceResults(action);
            default:
                return showSearch(action);
        }
    }

    /** The results of a voice link (VoiceSearchFragment reads the kind and the query from it). */
    public final boolean voiceResults(FlowAction action) {
        VoiceSearchFragment fragment = new VoiceSearchFragment();
        fragment.flowAction = action;
        ui().pushFragment(fragment, true);
        return true;
    }

    public boolean showManageRecording(FlowAction action) {
        // Every recording link opens the same manage recordings screen, whatever series or
        // reference id it carries.
        ui().pushFragment(new ManageRecordingsFragment2(), true);
        return true;
    }

    public boolean showSeriesRecording(String seriesId, FlowAction action) { return showManageRecording(action); }

    public boolean showScheduleRecording(String seriesId, FlowAction action) { return showManageRecording(action); }

    public boolean showEpisodeRecording(String refId, FlowAction action) { return showManageRecording(action); }

    public boolean showMovieRecording(String refId, FlowAction action) { return showManageRecording(action); }

    public boolean showScheduledMovies() { return showManageRecording(null); }

    public boolean showScheduledEpisodes() { return showManageRecording(null); }

    public boolean showScheduledShows() { return showManageRecording(null); }

    public boolean showRecordedMovies() { return showManageRecording(null); }

    public boolean showRecordedShows() { return showManageRecording(null); }

    /** Details by reference: the details screens load their content from these arguments. */
    public final boolean details(TvBaseFragment fragment, String refType, String refId) {
        Bundle args = new Bundle();
        args.putString("refid", refId);
        args.putString("reftype", refType);
        // setArguments replaces any arguments the new fragment had, so only refid and reftype
        // reach it.
        fragment.setArguments(args);
        ui().pushFragment(fragment, true);
        return true;
    }

    public boolean showMovieDetails(String refType, String refId) { return details(new MovieDetailsFragment(), refType, refId); }

    public boolean showEpisodeDetails(String refType, String refId) { return details(new SeriesEpisodeDetailsFragment(), refType, refId); }

    /**
     * A series link reuses the episode details screen, with "series" as the reference type, e.g.
     * reftype="series", refid=seriesId.
     */
    public boolean showSeries(String seriesId) { return details(new SeriesEpisodeDetailsFragment(), "series", seriesId); }

    public boolean showRecommendations(FlowAction action) { return false; }

    public boolean showProfileRecommendations(FlowAction action) { return voiceResults(action); }

    public boolean showPopular(FlowAction action) { return voiceResults(action); }

    public boolean showCategory(FlowAction action) { return false; }

    public boolean showParentalControl(FlowAction action) { return false; }

    /**
     * Both network links open the same networks screen through a new ChannelNumberInput and return
     * its result.
     */
    public boolean showTvNetworks() { return new ChannelNumberInput(presenter, controller).openNetworks(); }

    public boolean showMovieNetworks() { return new ChannelNumberInput(presenter, controller).openNetworks(); }

    public boolean playLive() { return new ChannelNumberInput(presenter, controller).openLiveStream(); }

    public boolean playContent(String contentType, String contentId) { return false; }

    public boolean watch(FlowAction action) { return false; }

    /** The playing session's transport controls, or null while nothing plays. */
    public final MediaControllerCompat.TransportControls transport() {
        // Null when either the holder or its media controller is missing, so the playback links
        // below return false rather than throw.
        MediaControllerCompat mediaController = controller.mediaSessionHolder != null ? controller.mediaSessionHolder.controller : null;
        return mediaController != null ? mediaController.getTransportControls() : null;
    }

    public boolean play() {
        MediaControllerCompat.TransportControls controls = transport();
        // Without a playing session the link is reported as not handled.
        if (controls == null) {
            return false;
        }
        controls.play();
        return true;
    }

    /**
     * Resume sends the same play command as play.
     */
    public boolean resume() { return play(); }

    public boolean pause() {
        MediaControllerCompat.TransportControls controls = transport();
        if (controls == null) {
            return false;
        }
        controls.pause();
        return true;
    }

    public boolean next() {
        MediaControllerCompat.TransportControls controls = transport();
        if (controls == null) {
            return false;
        }
        controls.skipToNext();
        return true;
    }

    public boolean previous() {
        MediaControllerCompat.TransportControls controls = transport();
        if (controls == null) {
            return false;
        }
        controls.skipToPrevious();
        return true;
    }

    public boolean fastForward(Bundle arguments) {
        MediaControllerCompat.TransportControls controls = transport();
        if (controls == null) {
            return false;
        }
        // Set only after the controls are found, so a rewind or fast forward with nothing playing
        // leaves the flag unchanged.
        seeking = true;
        controls.fastForward();
        return true;
    }

    public boolean rewind(Bundle arguments) {
        MediaControllerCompat.TransportControls controls = transport();
        if (controls == null) {
            return false;
        }
        seeking = true;
        controls.rewind();
        return true;
    }

    /** Another action ends a seek: playback goes on at normal speed. */
    public void stopSeeking() {
        // Cleared before play() is called, so the flag reads false even when nothing is playing
        // and play() returns false.
        seeking = false;
        play();
    }

    public final boolean setMuted(boolean muted) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Flags of 0 ask for no volume UI, so muting happens without an on-screen indicator; the
        // result is true whether or not the stream changes.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        return true;
    }

    public boolean mute() { return setMuted(true); }

    public boolean unmute() { return setMuted(false); }

    public boolean startOver() { return false; }

    public boolean goLive() { return false; }

    public boolean record() { return false; }

    public boolean skipAd() { return false; }

    public boolean startScan() { return false; }

    public boolean stopScan() { return false; }

    public boolean turnOnClosedCaptions() { return false; }

    public boolean turnOffClosedCaptions() { return false; }
}
