package app.tiles.playback;

import app.di.AppComponent2;
import androidx.fragment.app.Fragment;

import app.di.AppComponent2.ApiComponent;
import app.media.resolver.PlaybackResolverBuilder;
import app.media.resolver.source.LoginControllerSource;
import app.media.content.PlaybackContentResolver;
import app.media.content.ResolveOptions;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.LoginController;

import rx.schedulers.Schedulers;

public class PlaybackLauncher {
    
    /**
     * Log tag for the launcher and its handlers.
     */
    public static final String TAG = "h";
    /**
     * The request left waiting for a login, set when the login check fails with code 1.
     */
    public static PlaybackRequest pendingRequest;
    
    /**
     * Resolves the content of the given {@link PlaybackRequest} and starts its playback,
     * unless the presenter's fragment is no longer attached to an activity.
     */
    public static void startPlayback(PlaybackRequest request, UiFragmentInterface presenter, UiActionHandler view) {
        Fragment fragment = ((MainUiController) presenter).currentFragment;
        // Stops when the fragment is gone or detached, because the result handlers need an
        // activity for dialogs and the spinner.
        if ((fragment == null ? null : fragment.getActivity()) == null) {
            return;
        }
        TvControllerFragment controller = (TvControllerFragment) view;
        controller.showSpinner();
        // Resolution runs on the io scheduler, and results come back on rx.android.schedulers.AndroidSchedulers.mainThread(), where the
        // handlers change the UI.
        PlaybackContentResolver.resolve(request.content).flatMap(new ResolveOptions(request.quickPlay)).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PlaybackStarter(controller, request, presenter), new PlaybackResolutionErrorHandler(controller, presenter));
    }

    public static void playContent(ContentData contentData, UiFragmentInterface presenter, UiActionHandler view) {
        PlaybackRequest request = new PlaybackRequest(contentData);
        // Quick play changes the start state in PlaybackStarter: it starts at 0 and does not
        // autoplay.
        request.quickPlay = true;
        resolvePlayback(request, presenter, view);
    }

    public static void playContentWithFlag(ContentData contentData, UiFragmentInterface presenter, UiActionHandler view, boolean flag) {
        PlaybackRequest request = new PlaybackRequest(contentData);
        // The flag only sets muted, and muted is applied only when quickPlay is false.
        request.muted = flag;
        resolvePlayback(request, presenter, view);
    }

    /**
     * Reads the provided playback request and fires the relevant pre playback task building
     * an error handler for failed pre playback conditions which would handle each type of error
     */
    public static void resolvePlayback(PlaybackRequest request, UiFragmentInterface presenter, UiActionHandler view) {
        LoginController loginController = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        PlaybackResolverBuilder check = new PlaybackResolverBuilder();
        // The check is enabled before it runs. Only if the login check passes does startPlayback
        // run; otherwise PrePlaybackErrorHandler handles it.
        check.useCache = true;
        check.withSource(new LoginControllerSource(loginController)).subscribe(() -> startPlayback(request, presenter, view), new PrePlaybackErrorHandler(request, loginController, presenter));
    }

    /** The screen and the navigator a launcher made for them plays through. */
    public UiFragmentInterface host;
    public UiActionHandler navigator;

    public PlaybackLauncher(UiFragmentInterface host, UiActionHandler navigator) {
        this.host = host;
        this.navigator = navigator;
    }

    /** Plays the request through the login pre-check, as resolvePlayback does. */
    public void play(PlaybackRequest request) {
        resolvePlayback(request, host, navigator);
    }

    /**
     * Stops what the player screen plays; with showMarketingTile the marketing tile takes the
     * picture's place, as at the end of playback.
     */
    public void stop(boolean showMarketingTile) {
        e.a.a.a.a.playback.BackgroundPlaybackFragment player = ((TvControllerFragment) navigator).backgroundPlaybackFragment;
        if (player == null) {
            return;
        }
        if (showMarketingTile) {
            player.finishPlayback();
        } else {
            player.releaseMediaSession();
        }
    }
}
