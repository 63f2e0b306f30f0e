/*
 * Starts playback of a content item through a chain of checks. startPlayback builds a resolver
 * from the login controller and hands it ProfileCheckAction, which either sends the user to
 * profile selection first or calls resolveAndPlay. resolveAndPlay runs the parental PIN gate; when
 * the gate passes, resolveAndPlayAllowed resolves the content off the main thread and opens its
 * details screen with extras asking it to start playback. Two static fields are shared by the flow
 * and its action classes: playbackSubscription holds a pending wait for profile selection, and
 * currentContentId records the last content resolved successfully.
 */
package app.playback.controls2;

import android.app.Activity;
import android.content.Intent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;

import app.core.logging.Logger2;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.details.network.PlaybackDetailsActivity;
import app.di.AppComponent2;
import app.error.ui.ErrorAlert;
import app.error.ui.NegativeButtonListener;
import app.flags.overrides.PrefOverrides;
import app.playback.DeviceCapabilities;
import app.media.content.PlaybackContentResolver;
import app.media.content.ResolveOptions;
import app.media.resolver.PlaybackResolverBuilder;
import app.media.resolver.source.LoginControllerSource;
import app.parental.pin.ParentalControlGate;
import app.tv.client.shared.core.playback.sequence.PlaybackPresenter;

import rx.schedulers.Schedulers;

public class PlaybackFlowController {

    public static final String TAG = "c1";
    /**
     * Holds the latest profile-selection subscription set by this flow or its actions;
     * cancelPlaybackSubscription unsubscribes and clears it.
     */
    public static rx.Subscription playbackSubscription;

    /**
     * Program id, or failing that the VOD id, from the last successful resolution; it is left
     * unchanged when neither is present.
     */
    public static String currentContentId = "";

    /**
     * Starts playback of the given content.
     *
     * @param activity parent activity
     * @param content content to play
     */
    public static rx.Subscription playContent(Activity activity, ContentData content) {
        // Plays from position 0, with no callback and without closing the details screen when
        // playback ends.
        return startPlayback(activity, content, 0, null, false);
    }

    /**
    * Starts playback of the given content.
    *
    * @param activity parent activity
    * @param content content to play
    * @param callback method to be called on success or fail
    */
    public static rx.Subscription startPlayback(Activity activity, ContentData content, int mediaStartPosition, PlaybackCallback callback, boolean completeDetailsActivityOnEnded) {
        // Without content the flow stops before any resolution: the callback, if any, gets an
        // IllegalArgumentException and the caller gets null instead of a subscription.
        if (content == null) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("ContentData is required"));
            }
            return null;
        }

        PlaybackResolverBuilder builder = new PlaybackResolverBuilder();
        LoginController loginController = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        builder.useCache = true;
        // ProfileCheckAction receives every playback argument so it can continue the flow once the
        // builder invokes it.
        return builder.withSource(new LoginControllerSource(loginController)).doOnSubscribe(LoadedHandler.INSTANCE).subscribe(new ProfileCheckAction(activity, content, mediaStartPosition, callback, completeDetailsActivityOnEnded));
    }

    public static rx.Subscription playWithoutCallback(Activity activity, ContentData content, boolean completeDetailsActivityOnEnded) {
        return startPlayback(activity, content, 0, null, completeDetailsActivityOnEnded);
    }

    public static void reportPlaybackError(final Throwable throwable, final Activity activity, final ContentData content, boolean completeDetailsActivityOnEnded) {
        // Resolver failures show their reason and detail through ShareContentLauncher. Any other
        // error is logged and shows a dialog whose negative button retries through playContent, so
        // the retry starts at position 0 without the original callback or end-of-playback flag.
        if (throwable instanceof PlaybackResolverException) {
            PlaybackResolverException e = (PlaybackResolverException) throwable;
            new ShareContentLauncher(activity, completeDetailsActivityOnEnded).showResolutionError(activity, e.getReason(), e.getDetail());
        } else {
            ErrorAlert.ErrorDialogBuilder error =
                    new ErrorAlert.ErrorDialogBuilder("MobilePlaybackFlowController error " + throwable);
            error.buttonListener = new NegativeButtonListener(() -> playContent(activity, content));
            error.cause = throwable;
            error.build().show(activity);
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Playback Resolution failed with error: " + throwable,
                    new Object[0]);
        }
    }

    /**
     * Runs the playback's steps first (the parental PIN for a restricted title); the content is
     * resolved and played only when the user clears them.
     */
    public static void resolveAndPlay(final Activity activity, final ContentData content, final int mediaStartPosition, final PlaybackCallback callback, final boolean completeDetailsActivityOnEnded) {
        PlaybackPresenter presenter = new PlaybackPresenter(new java.util.ArrayList<>());
        presenter.steps.add(new ParentalControlGate(presenter, activity, content));
        // last() takes only the final result of the steps, observed on the main thread.
        presenter.run().last().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(allowed -> {
            // When the gate reports false nothing further happens and the callback is not called;
            // errors from the steps go to reportPlaybackError.
            if (allowed) {
                resolveAndPlayAllowed(activity, content, mediaStartPosition, callback, completeDetailsActivityOnEnded);
            }
        }, error -> reportPlaybackError(error, activity, content, completeDetailsActivityOnEnded));
    }

    static void resolveAndPlayAllowed(final Activity activity, final ContentData content, final int mediaStartPosition, final PlaybackCallback callback, final boolean completeDetailsActivityOnEnded) {
        // Resolution and option mapping run on an IO thread. The first observeOn moves results to
        // the main thread before AcquireFailureHandler; as a doOnError, that handler only sees
        // failures from resolve and ResolveOptions, not from ContentPlaybackMapper. The second
        // observeOn keeps the subscriber on the main thread, whatever thread the mapper's result
        // arrives on.
        PlaybackContentResolver.resolve(content)
                .flatMap(new ResolveOptions(false))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(new AcquireFailureHandler(activity, content, completeDetailsActivityOnEnded))
                .flatMap(new ContentPlaybackMapper(activity))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.SingleSubscriber() {
                    @Override
                    public void onSuccess(Object result) {
                        ContentData resolvedContent = (ContentData) result;

                        if (resolvedContent.programData != null) {
                            currentContentId = resolvedContent.programData.id;
                        } else if (resolvedContent.vodData != null) {
                            currentContentId = resolvedContent.vodData.id;
                        }

                        // Drops any earlier profile-selection wait before this success may store a
                        // new one below.
                        cancelPlaybackSubscription();

                        if (activity instanceof PlaybackDetailsActivity) {
                            ((PlaybackDetailsActivity) activity).playbackState.setContent(resolvedContent);
                        }

                        // Extras carried to the opened screen: start playback, whether to close
                        // details when playback ends, and the start position.
                        Intent intent = new Intent();
                        intent.putExtra("should_start_playback", true);
                        intent.putExtra("close_details_on_playback_ended", completeDetailsActivityOnEnded);
                        intent.putExtra("media_last_seek_position", mediaStartPosition);

                        int[] flags = {Intent.FLAG_ACTIVITY_SINGLE_TOP};
                        ProfileManager profileManager = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager();
                        // When a profile must be chosen first, ContentOpenAction is subscribed to
                        // the selection status with the same flags and intent and kept in
                        // playbackSubscription. The profile selection screen is then opened
                        // without the intent. Otherwise the details URL is opened directly with
                        // the intent.
                        if (profileManager.isProfileSelectionNeeded()) {
                            playbackSubscription = profileManager.getProfileSelectionStatusObservable().subscribe(new ContentOpenAction(activity, resolvedContent, flags, intent));

                            Navigator2.openUrlWithIntent(activity,  DeepLinks.getProfileSelectionUrl(), flags, 0, null);
                        } else {
                            Navigator2.openUrlWithIntent(activity, DeepLinks.buildDetailsUrl(resolvedContent, null, true), flags, 0, intent);
                        }

                        // Fires once navigation is issued, even while playback still waits on
                        // profile selection.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A PlaybackException goes to DeviceCapabilities; resolver exceptions get
                        // no dialog here, and every other error goes through reportPlaybackError.
                        // Every error is then logged and passed to the callback's onError.
                        if (e instanceof PlaybackException) {
                            PlaybackException pe = (PlaybackException) e;
                            ((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager();
                            PrefOverrides.LocationOverrides.isDynamicLocationCheckEnabled();
                            DeviceCapabilities.handlePlaybackException(activity, e);
                        } else if (!(e instanceof PlaybackResolverException)) {
                            reportPlaybackError(e, activity, content, completeDetailsActivityOnEnded);
                        }

                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Error playing content. Message: " + e.getCause(),
                                new Object[0]);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    public static void cancelPlaybackSubscription() {
        // Reads the field once, then unsubscribes and clears it; a second call does nothing.
        rx.Subscription subscription = playbackSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            playbackSubscription = null;
        }
    }

    /**
     * Receives the outcome of startPlayback: onError for missing content or a failed resolution,
     * onSuccess once navigation has been issued.
     */
    public interface PlaybackCallback {
        void onError(Throwable t);

        void onSuccess();
    }
}
