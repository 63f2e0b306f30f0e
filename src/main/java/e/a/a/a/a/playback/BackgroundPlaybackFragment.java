/*
 * Runs the full-screen video player behind the TV interface and turns its playback states into
 * on-screen feedback. onCreateView creates the player session through MediaSessionHolder and
 * registers BackgroundPlaybackCallbacks on the media controller, with callbacks delivered through
 * mainHandler. Those callbacks drive a delayed buffering spinner, a 15-second buffering timeout,
 * up to three silent retries, error dialogs and a standby countdown that pushes a session-expired
 * screen. Player listener callbacks update timing stats and the next-episode prompt, and decide
 * what plays after the end of media. Fields such as errorDialog, timeoutSubscription,
 * retrySubscription and networkErrorPending are shared by the state callbacks and the fragment's
 * own methods, and lifecycle methods pause, stop or release the session.
 */
package e.a.a.a.a.playback;

import app.di.AppComponent2;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.core.util.FrescoImage;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.mediaengine.PlayerBufferingCause;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.util.NetworkUtil;

import app.media.tracks.MobiAudioTrack;
import app.content.util.ContentUtils;
import app.content.util.ServiceLocator;
import app.error.ui.ErrorRetryAction;
import app.error.ui.NetworkErrorBuilder;
import app.error.ui.ErrorAlert.ErrorDialogBuilder;
import app.error.ui.ErrorAlert;
import app.core.analytics.ScreenViewTracker;
import app.di.AppComponent2.ApiComponent;
import app.epg.guide.EpgManager;
import com.symerex.client.rest.data.ProgramData;
import app.error.codes.ErrorCodeBuilder;
import app.client.connect.platform.core.features.FeatureFlags;
import app.core.logging.Logger2;
import app.client.connect.platform.core.media.ContentRestrictions;
import app.client.connect.platform.core.media.MediaFeatures;
import app.playback.MediaSessionHolder;
import app.client.connect.platform.core.media.checks.SessionStateChecker;
import app.client.connect.platform.core.media.limits.StreamingLimitChecker;
import app.media.metrics.PlaybackMetrics;
import app.media.metrics.PlaybackTimings;
import app.playback.model.PlaybackSession;
import app.playback.session.MediaSessionController;
import app.core.media.session.PlaybackListenerDefaults;
import app.playback.session.StateCheck;
import app.playback.session.PlayerSessionHolder;
import app.postroll.ui.PostRollModel;
import app.session.SessionManager;
import app.alert2.AlertBuilder;
import app.alert2.BaseAlert;
import app.client.connect.platform.core.util.AppConfig;
import app.guide.ui.AutoPlayHelper;
import app.settings.debounce.Debouncer;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.client.connect.platform.tv.TvUtils;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;
import app.client.connect.platform.tv.overlay.info.EndOfContentFragment;
import e.a.a.a.a.f1.parental.PinOverlayFragment;
import app.tvcontroller.postroll.PostRollController;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Serves three roles: the fragment's playback callbacks, a listener registered on the session
 * controller in onCreateView, and the state check whose isLiveAllowed delegates to
 * SessionStateChecker.
 */
public class BackgroundPlaybackFragment extends Fragment implements PlaybackCallbacks, MediaSessionController.PlaybackListener, StateCheck {
    public static final int NO_FLAGS = 0;
    /**
     * Pending one-second task that shows the buffering spinner. Each buffering, playing or error
     * state cancels it and sets it to null before anything else, so at most one such task is
     * pending.
     */
    public Subscription retrySubscription;
    /**
     * Dialog most recently built by the error paths. Most branches build a new dialog only while
     * this is null, so a second error does not stack another dialog on top.
     */
    public ErrorDialogBuilder errorDialog;
    /**
     * Set by networkError and cleared by hideErrorMessage or a playing state. While it is true,
     * the catch-all state branch leaves the network error layout visible instead of hiding it.
     */
    public boolean networkErrorPending;
    public ProgressBar bufferingSpinner;
    /**
     * Subscription of the standby countdown. cancelStandbyTimer unsubscribes it but keeps the
     * reference, so resetStandbyTimer still forwards after a cancel.
     */
    public Subscription standbyTimer;
    /**
     * Subscription to in-home status changes, opened in onCreate and released in onDestroy.
     */
    public Subscription inHomeSubscription;

    /**
     * Nulling the field matters: the buffering branch starts a new 15-second timeout only when
     * timeoutSubscription is null.
     */
    public static void cancelTimeout(BackgroundPlaybackFragment fragment) {
        Subscription subscription = fragment.timeoutSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        fragment.timeoutSubscription = null;
    }

    /**
     * Dereferences playbackStats, created in onCreate, and bufferingSpinner, found in
     * onCreateView, without null checks. It must not run before both have run.
     */
    public static void resetBufferingState(BackgroundPlaybackFragment fragment) {
        fragment.playbackStats.stopTimers();
        fragment.bufferingSpinner.setVisibility(View.GONE);
    }

    /**
     * Bound to the main looper. It posts UI runnables and is the handler for the media controller
     * callback, so state changes reach onPlaybackStateChanged on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 15-second buffering timeout. Started only while null, and cleared through cancelTimeout on
     * every non-buffering state and in onDestroy.
     */
    public Subscription timeoutSubscription;

    private static final String TAG = "BackgroundPlaybackFragment";

    /**
     * Result of requestVisibleBehind in onPause. onResume resumes a paused player only while this
     * is false.
     */
    public boolean visibleBehind;
    /**
     * Updated on every playing-state notification, including repeated ones, because the update
     * runs before the duplicate-state check.
     */
    public long lastPlaybackPosition;
    public PlayerSessionHolder playerSessionHolder;
    public PlaybackSession playbackSession;
    public TextView mediaStatsView;
    public SimpleDraweeView splashImageView;
    public SimpleDraweeView postrollImageView;

    public MediaControllerCompat mediaController;
    public AutoPlayHelper autoPlayHelper;
    public AnimatedButton nextEpisodeButton;
    public boolean nextEpisodeVisible;

    public UiFragmentInterface navigator;
    public UiActionHandler playbackController;
    public LinearLayout networkErrorLayout;
    public TextView networkTimeoutText;
    public PlaybackTimings playbackStats;
    /**
     * Debouncer with a 5-second window around SdkContext(this). resetStandbyTimer pushes TRUE into
     * its subject, onCreate schedules it, and onDestroy unsubscribes its subscription.
     */
    public Debouncer commandQueue = new Debouncer(new SdkContext(this), null, 5L, TimeUnit.SECONDS);

    /**
     * Posts ShowPlayerRunnable through the main-thread handler, so it may be called from any
     * thread.
     */
    public void postPlayerUpdate() {
        this.mainHandler.post(new ShowPlayerRunnable(this));
    }

    /**
     * Example: null content gives false, content with an unpurchased vendingOffer gives false, and
     * content with no offer that ContentRestrictions does not block gives true.
     */
    public final boolean isPlayable(ContentData contentData) {
        boolean available = contentData != null &&
                (contentData.vendingOffer == null || contentData.vendingOffer.isPurchased()) &&
                !ContentRestrictions.isBlocked(contentData);
        return available;
    }

    /**
     * Forwards only after startStandbyTimer has assigned standbyTimer at least once. Because a
     * cancelled timer keeps its reference, the forward still happens after cancelStandbyTimer.
     */
    public void resetStandbyTimer() {
        if (this.standbyTimer != null) {
            PublishSubject subject = this.commandQueue.subject;
            subject.onNext(Boolean.TRUE);
        }
    }

    /**
     * Registered with the media controller in onCreateView. The no-argument showPlaybackError
     * casts this field back to BackgroundPlaybackCallbacks for its dismiss listener.
     */
    public MediaControllerCompat.Callback playbackCallback = new BackgroundPlaybackCallbacks();

    /** Follows the media controller's playback states: buffering, playing, errors and stops. */
    public class BackgroundPlaybackCallbacks extends MediaControllerCompat.Callback {
        public final BackgroundPlaybackFragment fragment = BackgroundPlaybackFragment.this;
        /**
         * Last distinct state acted on. The error branch resets it to null so a following error
         * state is not filtered out as a duplicate.
         */
        public PlaybackStateCompat lastPlaybackState;
        /**
         * Counts silent retries since the last playing state. It goes back to zero on playing or
         * when an error dialog path is taken.
         */
        public int retryCount = 0;

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
            // State values are PlaybackStateCompat constants: 3 is STATE_PLAYING, 6
            // STATE_BUFFERING, 7 STATE_ERROR, 1 STATE_STOPPED and 2 STATE_PAUSED.
            int state = playbackState.getState();
            if (state == 3) {
                lastPlaybackPosition = playbackState.getPosition();
            }
            // ignore repeated notifications for the same state
            if (lastPlaybackState != null && lastPlaybackState.getState() == state) {
                return;
            }

            lastPlaybackState = playbackState;

            // forceExpired is true only while the latest distinct state is playing; every other
            // distinct state sets it false. onDestroyView also clears it.
            SessionManager.getInstance().forceExpired = lastPlaybackState.getState() == 3;

            if (lastPlaybackState.getState() == 6) {

                // Refreshes the cached session model from the holder at the start of each
                // buffering episode.
                playbackSession = getPlaybackSession();

                final Bundle extra = playbackState.getExtras();
                // The cause comes from the state extras under "BUFFERING_CAUSE". It falls back to
                // NEW_SESSION when there are no extras or no such key.
                PlayerBufferingCause cause = extra != null ? (PlayerBufferingCause) extra.getSerializable("BUFFERING_CAUSE") : null;
                if (cause == null) {
                    cause = PlayerBufferingCause.NEW_SESSION;
                }
                if (retrySubscription != null && !retrySubscription.isUnsubscribed()) {
                    retrySubscription.unsubscribe();
                }
                retrySubscription = null;
                // show the buffering spinner after a short delay
                if (((MainUiController) navigator).currentFragment == null || ((MainUiController) navigator).currentFragment.isHidden()) {
                    // The spinner is scheduled only when no UI fragment is current or the current
                    // one is hidden. The timer runs on the computation scheduler, delivers on the
                    // main thread, and its errors are ignored.
                    retrySubscription = Observable.timer(1L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .toSingle()
                            .subscribe(new BufferingSpinnerAction(BackgroundPlaybackFragment.this, cause),
                                    IgnoreErrorAction.INSTANCE);
                }
                // Started once per buffering episode, because any later non-buffering state
                // cancels and nulls it. If buffering lasts 15 seconds, BufferingTimeoutAction runs
                // on the main thread.
                if (timeoutSubscription == null) {
                    timeoutSubscription = Observable.timer(15L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .toSingle()
                            .subscribe(new BufferingTimeoutAction(BackgroundPlaybackFragment.this),
                                    IgnoreErrorAction.INSTANCE);
                }
            } else if (lastPlaybackState.getState() == 3) {
                // Reaching playing clears the retry budget and any pending network error, cancels
                // the spinner and timeout, hides the error layout and stops the buffering timers.
                retryCount = 0;
                networkErrorPending = false;
                if (retrySubscription != null && !retrySubscription.isUnsubscribed()) {
                    retrySubscription.unsubscribe();
                }
                retrySubscription = null;

                cancelTimeout(BackgroundPlaybackFragment.this);
                hideNetworkError();
                resetBufferingState(BackgroundPlaybackFragment.this);

                // Restarts the standby countdown when it was never started or was cancelled. A
                // countdown that is still running is left as is, so repeated playing episodes do
                // not extend it.
                if (standbyTimer == null || standbyTimer.isUnsubscribed()) {
                    startStandbyTimer();
                }
            } else if (lastPlaybackState.getState() == 7) {
                // On an error the spinner task, buffering timeout and standby countdown are all
                // torn down first, before the code chooses between a silent retry and a visible
                // error.
                if (retrySubscription != null && !retrySubscription.isUnsubscribed()) {
                    retrySubscription.unsubscribe();
                }
                retrySubscription = null;

                cancelTimeout(BackgroundPlaybackFragment.this);
                resetBufferingState(BackgroundPlaybackFragment.this);
                cancelStandbyTimer();

                final CharSequence errorMessage = lastPlaybackState.getErrorMessage();
                final Bundle extra = lastPlaybackState.getExtras();
                // When the state has no extras, errorCode becomes 0 and diagnosticCode becomes an
                // empty string. That empty string is later passed on to the dialog builders.
                final long errorCode = extra != null ? extra.getLong("ERRORCODE") : 0L;
                final String diagnosticCode = extra != null ? extra.getString("DIAGNOSTIC_CODE") : "";

                Logger2.getInstance()
                        .log(TAG, EventConstants.LogLevel.ERROR, "could not play content due to error: {}",
                        errorMessage);

                // The alert queue is reset before either a silent retry or a dialog.
                BaseAlert.resetQueue();
                // Carries the error details. Its onRetry drives the silent retry, and the same
                // object becomes the retry button action of the dialogs built in
                // showPlaybackError.
                final PlaybackRetryListener retryListener = new PlaybackRetryListener(this, errorCode, errorMessage, diagnosticCode);

                boolean shouldSilentretry;
                // errors without a dedicated dialog are retried silently, at most three times
                if ((playerSessionHolder == null || !TvUtils.isNotEmpty(playerSessionHolder.getSession().getAlternateMediaId()))
                        && (MediaFeatures.supportsRetry() || !AppConfig.isFeatureEnabled())
                        && retryCount < 3) {
                    // A silent retry needs three things: no alternate media id on the session (or
                    // no holder at all), retry support or the feature disabled, and fewer than
                    // three retries so far. Example: a fourth consecutive error with retryCount at
                    // 3 goes to showPlaybackError, and the count resets to 0.
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "media sessionWrapper error occurred; retry silently #{}", retryCount);
                    // These five codes each have a dedicated branch in showPlaybackError, so they
                    // skip the silent retry even while retries remain.
                    if (errorCode != 2181038229L
                            && errorCode != 412L
                            && errorCode != 409L
                            && errorCode != 2147876930L
                            && errorCode != 9L) {
                        // The network flag is logged only while the fragment is attached, and "NA"
                        // is logged otherwise, because getActivity is needed for the check.
                        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "SILENT RETRY ACTIVATED: backgroundplaybackfragment error, errorCode == {} error message from media sessionWrapper == {} network available: {}", new Object[]{errorCode, errorMessage, BackgroundPlaybackFragment.this.isAdded() ? Boolean.valueOf(NetworkUtil.isNetworkAvailable(BackgroundPlaybackFragment.this.getActivity())) : "NA"});
                        shouldSilentretry = true;
                    } else {
                        shouldSilentretry = false;
                    }
                } else {
                    shouldSilentretry = false;
                }

                // lastPlaybackState is cleared in both outcomes, so the next state, even another
                // error, is processed rather than treated as a repeat.
                if (shouldSilentretry) {
                    ++retryCount;
                    retryListener.onRetry();
                    lastPlaybackState = null;
                } else {
                    retryCount = 0;
                    showPlaybackError(errorCode, errorMessage, diagnosticCode, retryListener);
                    lastPlaybackState = null;
                }
            } else {
                // Catch-all for other states. Stopped also drops the cached session model. The
                // timeout and buffering stats are cleared in every case, and the error layout only
                // when no explicit network error is pending.
                if (lastPlaybackState.getState() == 1) {
                    playbackSession = null;
                }
                cancelTimeout(BackgroundPlaybackFragment.this);
                if (!networkErrorPending) {
                    hideNetworkError();
                }
                resetBufferingState(BackgroundPlaybackFragment.this);
            }
        }

        /**
         * Chooses the error UI by code. Every path, including those that show nothing because a
         * dialog already exists or the context is gone, ends in finishPlayback, which stops the
         * transport and posts the marketing tile.
         */
        public final void showPlaybackError(long errorCode, CharSequence errorMessage, String diagnosticCode, ErrorAlert.ErrorDialogListener retryListener) {
            // This code gets the offline network alert with a NET code of sub-code 1. Its button
            // retries through the listener, and it neither checks nor sets errorDialog.
            if (errorCode == 2181038229L) {
                ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("NET");
                codeBuilder.setSubCode(1);
                String networkCode = codeBuilder.build();
                NetworkErrorBuilder errorBuilder = new NetworkErrorBuilder();
                errorBuilder.offline = true;
                AlertBuilder alert = errorBuilder.setCode(networkCode);
                alert.buttonListener = new ErrorRetryAction(retryListener);
                alert.showDialog();
            } else if (errorCode == 412L) {
                // Resource-limit dialog with only an OK button. Dismissing it runs
                // RetryButtonAction.
                if (errorDialog == null) {
                    ErrorDialogBuilder builder = new ErrorDialogBuilder("Don't cross the streams");
                    builder.titleId = R.string.media_err_stream_manager_resource_limit_title;
                    builder.messageId = R.string.media_err_stream_manager_resource_limit_message;
                    builder.setDiagnosticCode(diagnosticCode);
                    builder.useOkButton();
                    builder.dismissListener = new RetryButtonAction(this);
                    errorDialog = builder;
                    errorDialog.show();
                }
            } else if (errorCode == 409L) {
                // Same-IP dialog. Dismissing it runs SameIpDismissAction.
                if (errorDialog == null) {
                    ErrorDialogBuilder builder = new ErrorDialogBuilder("Same Ip Streaming");
                    builder.titleId = R.string.same_ip_error_title;
                    builder.messageId = R.string.same_ip_error_message;
                    builder.setDiagnosticCode(diagnosticCode);
                    builder.useOkButton();
                    builder.dismissListener = new SameIpDismissAction(this);
                    errorDialog = builder;
                    errorDialog.show();
                }
            } else if (errorCode == 2147876930L) {
                // With a network connection this shows a timeout dialog coded MED with sub-code
                // 823, the error's hex code and the diagnostic. Without one it shows the in-player
                // network error layout with sub-code 823 instead. Neither path checks or sets
                // errorDialog.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    ErrorDialogBuilder builder = new ErrorDialogBuilder("Timeout exception during streaming");
                    builder.titleId = R.string.no_network_error_title;
                    builder.setActionText(StringDictionary.getInstance().getText(R.string.no_network_error_message));
                    ErrorCodeBuilder mediaCode = new ErrorCodeBuilder("MED");
                    mediaCode.setSubCode(823);
                    mediaCode.setHexCode(errorCode);
                    mediaCode.setErrorCode(diagnosticCode == null ? "" : diagnosticCode);
                    builder.setErrorCode(mediaCode);
                    builder.buttonListener = new ErrorRetryAction(retryListener);
                    builder.show();
                } else {
                    showNetworkError("Timeout exception during streaming, no network available", 823);
                }
            } else if (errorCode == 9L) {
                // This code shows only the in-player network error layout, with sub-code 825, and
                // no dialog.
                showNetworkError("No internet error during streaming", 825);
            } else {
                // generic media error
                final Context ctx = getContext();
                // Skipped when the fragment is detached and getContext returns null. A dialog is
                // built only while none exists and a network connection is present.
                if (ctx != null) {
                    String message = StringDictionary.getInstance()
                            .getText(R.string.server_not_available_message)
                            + "\n";
                    Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "backgroundplaybackfragment error, errorCode == {} error message from media sessionWrapper == {} network available: {}", new Object[]{errorCode, errorMessage, NetworkUtil.isNetworkAvailable(ctx)});
                    if (errorDialog == null && NetworkUtil.isNetworkAvailable(ctx)) {
                        // The title embeds the code in hex. Example: errorCode 255 gives "Media
                        // error (0xff)". The attached MED code uses sub-code 26.
                        ErrorDialogBuilder builder = new ErrorDialogBuilder(
                                String.format("Media error (0x%x)", Long.valueOf(errorCode)));
                        builder.setActionText(message);
                        ErrorCodeBuilder mediaCode = new ErrorCodeBuilder("MED");
                        mediaCode.setSubCode(26);
                        mediaCode.setHexCode(errorCode);
                        mediaCode.setErrorCode(diagnosticCode != null ? diagnosticCode : "");
                        builder.setErrorCode(mediaCode);
                        builder.buttonListener = new ErrorRetryAction(retryListener);
                        errorDialog = builder;

                        // Code 4 reuses the same builder but replaces its title and body with
                        // dictionary texts whose {DEVICE_TYPE} token is filled from AppManager.
                        // titleId is set to -1 and the text title is supplied, and the MED code
                        // switches to sub-code 3.
                        if (errorCode == 4L) {
                            // missing DRM rights
                            ErrorDialogBuilder drmDialog = errorDialog;
                            String title = StringDictionary.getInstance()
                                    .replaceTokens(R.string.alert_no_drm_rights_title,
                                        ImmutableMap.of("{DEVICE_TYPE}",
                                                AppManager.getDeviceTypeLabel()));
                            drmDialog.titleId = -1;
                            drmDialog.title = title;
                            drmDialog.setActionText(
                                    StringDictionary.getInstance()
                                    .replaceTokens(
                                        R.string.alert_no_drm_rights_body,
                                        ImmutableMap.of("{DEVICE_TYPE}",
                                            AppManager.getDeviceTypeLabel())));
                            ErrorCodeBuilder drmCode = new ErrorCodeBuilder("MED");
                            drmCode.setSubCode(3);
                            drmCode.setHexCode(errorCode);
                            drmCode.setErrorCode(diagnosticCode == null ? "" : diagnosticCode);
                            drmDialog.setErrorCode(drmCode);
                            errorDialog = drmDialog;
                        }
                        errorDialog.show();
                    }
                }
            }

            finishPlayback();
        }

        /** Shows the dialog of a playback error that is not retried silently, then ends playback. */
        public final void showRetryDialog(long errorCode, CharSequence errorMessage, String diagnosticCode, ErrorAlert.ErrorDialogListener retryListener) {
            showPlaybackError(errorCode, errorMessage, diagnosticCode, retryListener);
        }
    }

    /**
     * Dereferences playerSessionHolder for the debug log, so it requires onCreateView to have run.
     * The shown message is the dictionary text, a space, then the MED code built from subCode, and
     * the same message is posted to the logger's event bus as an ErrorEvent.
     */
    public final void showNetworkError(final String cause, int subCode) {
        Logger2.getInstance().log("NET008DEBUG", EventConstants.LogLevel.DEBUG, "Showing network timeout error due to {}, most recent connection records: {}", new Object[]{cause, playerSessionHolder.getSession().getDebugInfo()});
        ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("MED");
        codeBuilder.setSubCode(subCode);
        String errorCode = codeBuilder.build();
        String message = String.format("%s %s", StringDictionary.getInstance().getText(R.string.network_timeout_error_message), errorCode);
        Logger2.getInstance().eventBus.events.onNext(new ErrorEvent("Generic network error", message, "Network Error"));
        networkTimeoutText.setText(message);
        networkErrorLayout.setVisibility(View.VISIBLE);
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Showing network error screen : {} message : {}" , new Object[]{cause, message});
    }

    /**
     * Stops the media session first, then posts MarketingTileRunnable to the main thread so the
     * tile replaces the stopped video.
     */
    public void finishPlayback() {
        releaseMediaSession();
        mainHandler.post(new MarketingTileRunnable(this));
    }

    /**
     * The countdown length comes from client config "standby_timeout_sec", overridden by the
     * profile's "standby_timer" extended property when that is non-empty. Example: config 14400
     * and property "3600" give 3600 seconds. A non-numeric property makes Integer.parseInt throw.
     */
    public final void startStandbyTimer() {
        int defaultTimer = ServiceLocator.getClientConfig().getInt("standby_timeout_sec");

        String extendedProperty =
                ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().getExtendedProperty("standby_timer");
        if (TvUtils.isNotEmpty(extendedProperty)) {
            defaultTimer = Integer.parseInt(extendedProperty);
        }
        final int standbyTimerSec = defaultTimer;

        FeatureFlags.standbyMode.apply();

        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "StandByTimer enabled with %d seconds", new Object[]{standbyTimerSec});
        // Zero or a negative value disables the countdown, and standbyTimer keeps its previous
        // value.
        if (standbyTimerSec <= 0) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "StandByTimer disabled");
            return;
        }
        // When the countdown fires, it cancels itself, records the end reason USER with detail
        // "session_expired" in the media stats, and pushes SessionExpiredFragment holding a
        // reference back to this fragment.
        SingleSubscriber<Long> timeoutAction = new SingleSubscriber<Long>() {
            @Override
            public void onError(Throwable th) {
                unsubscribe();
            }

            @Override
            public void onSuccess(Long l) {
                cancelStandbyTimer();
                MediaStats mediaStats = Logger2.getInstance().mediaStats;
                Enum endReason = MediaStats.EndReason.USER;
                mediaStats.VideoEndReason = endReason.toString();
                mediaStats.VideoEndReasonDetail = "session_expired";
                SessionExpiredFragment fragment = new SessionExpiredFragment();
                fragment.backgroundFragment = BackgroundPlaybackFragment.this;
                ((MainUiController) navigator).pushFragment(fragment, true);
                unsubscribe();
            }
        };

        // The only caller is the playing branch, which calls this only when no countdown is
        // active, so an earlier running timer is not overwritten here.
        standbyTimer = Observable.timer(standbyTimerSec, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(timeoutAction);
    }

    /**
     * Does nothing until onCreateView has set mediaController. After that it stops the transport
     * and the session's blackout checker. onStop, finishPlayback and the isLiveAllowed check use
     * it.
     */
    public final void releaseMediaSession() {
        MediaControllerCompat mediaController = this.mediaController;
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
            playerSessionHolder.getSession().blackoutChecker.stopBlackout();
        }
    }

    /**
     * Unsubscribes but keeps the reference. The playing branch therefore sees it as unsubscribed
     * and restarts it, and resetStandbyTimer keeps forwarding.
     */
    public final void cancelStandbyTimer() {
        if (standbyTimer != null) {
            standbyTimer.unsubscribe();
        }
    }

    /**
     * Clears the next-episode flag and hides the postroll image. For a channel session under a
     * streaming limit, the limit check resolves the next step through NextEpisodeResolveAction.
     * Otherwise the postroll model is dropped from both the controller and the session, so
     * onEndOfMedia falls through to choosing new content.
     */
    @Override
    public void onPlaybackFinished() {
        nextEpisodeVisible = false;

        postrollImageView.setVisibility(View.GONE);

        PlaybackSession sessionWrapper = MediaSessionHolder.getInstance().getSession();
        if (sessionWrapper != null && sessionWrapper.getChannel() != null) {
            if (new StreamingLimitChecker().isLimited(sessionWrapper.getChannel())) {
                new StreamingLimitChecker().checkStreamingLimit(sessionWrapper.getChannel())
                        .subscribe(new NextEpisodeResolveAction(sessionWrapper), PostRollErrorLogger.INSTANCE);
            } else {
                PostRollController postrollHandler = TvControllerFragment.sPostrollHandler;
                postrollHandler.model = null;
                postrollHandler.visible = false;
                sessionWrapper.postRollModel = null;
            }
        }
    }

    /**
     * With a postroll model, the background is the next episode's wallpaper, then its thumbnail,
     * or the current episode's wallpaper when there is no next episode. The postroll is flagged
     * visible either way, but shown only when the back stack is empty and the current fragment is
     * hidden.
     */
    @Override
    public void onEndOfMedia() {
        hideNextEpisodeButton();

        PostRollController postrollHandler = TvControllerFragment.sPostrollHandler;
        ImageView imageView = this.postrollImageView;
        postrollHandler.log("onEndOfMedia: " + postrollHandler.model);
        PostRollModel model = postrollHandler.model;
        boolean postrollShown;
        if (model != null) {
            if (imageView != null) {
                ImageData image;
                if (model.hasNextEpisode()) {
                    ContentData nextEpisode = model.getNextEpisode();
                    image = ContentUtils.findImageByName("wallpaper", nextEpisode != null ? nextEpisode.getImages() : null);
                    if (image == null) {
                        ContentData fallback = model.getNextEpisode();
                        image = ContentUtils.findImageByName("thumbnail", fallback != null ? fallback.getImages() : null);
                    }
                } else {
                    ContentData currentContent = model.getCurrentEpisode();
                    image = ContentUtils.findImageByName("wallpaper", currentContent != null ? currentContent.getImages() : null);
                }
                if (image != null) {
                    imageView.setVisibility(View.VISIBLE);
                    FrescoImage.Builder imageBuilder = new FrescoImage.Builder(imageView);
                    imageBuilder.setImageData(image);
                    imageBuilder.setImageType(1).apply();
                }
            }
            postrollHandler.visible = true;
            MainUiController controller = (MainUiController) postrollHandler.presenter;
            Fragment currentFragment = controller.currentFragment;
            if (controller.getBackStackSize() == 0 && currentFragment != null && currentFragment.isHidden()) {
                postrollHandler.show();
            }
            postrollShown = true;
        } else {
            postrollShown = false;
        }

        if (!postrollShown) {
            // attempt to load the next content
            UiFragmentInterface navigator = this.navigator;
            UiActionHandler actionHandler = playbackController;
            SimpleDraweeView splashView = this.splashImageView;
            String helperTag = PlaybackHelper.TAG;
            PlaybackSession session = MediaSessionHolder.getInstance().getSession();
            TvControllerFragment controllerFragment = (TvControllerFragment) actionHandler;
            // A recording not started from a channel is resolved to playable content on the io
            // scheduler. RecordingPlaybackAction starts it, and RecordingErrorAction handles
            // failure.
            if (session != null && session.getRecording() != null && !session.fromChannel) {
                ContentData content = session != null ? session.contentData : null;
                Recording recording = MediaSessionHolder.getInstance().getSession().getRecording();
                RecordingUtils.INSTANCE.getPlayableContent(recording).subscribeOn(Schedulers.io())
                        .subscribe(new RecordingPlaybackAction(controllerFragment, content, navigator, recording),
                                new RecordingErrorAction(navigator, controllerFragment));
            } else if (AppConfig.showsSplashOnEnd()) {
                // This splash branch is checked before the from-channel recording branch, so while
                // the splash is enabled, recordings started from a channel also end on the splash
                // and marketing tile. EndOfContentFragment is skipped only for an individual
                // recording whose status is "ongoing".
                splashView.setVisibility(View.VISIBLE);
                MarketingTileManager.getInstance().loadMarketingTiles(1, splashView);
                ContentData content = session != null ? session.contentData : null;
                if (content == null || content.type != ContentData.Type.INDIVIDUAL_RECORDING
                        || !"ongoing".equals(content.recording.recording_status)) {
                    EndOfContentFragment endFragment = new EndOfContentFragment();
                    ((MainUiController) navigator).pushFragment(endFragment, true);
                }
            } else if (session != null && session.getRecording() != null && session.fromChannel) {
                // For a recording started from a channel, the guide batches are revalidated and
                // the channel's current program is played. If there is none, the default content
                // plays.
                String channel_id = MediaSessionHolder.getInstance().getSession().contentData.channelInfo.channelId;
                EpgManager epgManager = AppManager.coreController.getGuideRepository();
                epgManager.revalidateBatches(false);
                ProgramData program = epgManager.getCurrentProgram(channel_id);
                if (program != null) {
                    ContentData data = ContentUtils.fromProgram(program);
                    new PlaybackHelper(navigator, controllerFragment).play(data);
                } else {
                    new PlaybackHelper(navigator, controllerFragment).playDefault(false);
                }
            } else {
                new PlaybackHelper(navigator, controllerFragment).playDefault(false);
            }
        }
    }

    @Override
    public void onStatsUpdated(PlaybackMetrics metrics) {
        // Passes the player's metrics to the timings object created in onCreate.
        playbackStats.setStats(metrics);
    }

    @Override
    public void onReady() {
        // The seek start is reset when the player is ready. The parental check below runs only
        // when no PIN overlay is already the current fragment, so a second PIN prompt is not
        // raised.
        playbackStats.setSeekStart(0L);

        final UiFragmentInterface navigator = this.navigator;
        final UiActionHandler actionHandler = playbackController;
        final MediaControllerCompat mediaController = this.mediaController;
        String helperTag = PlaybackHelper.TAG;

        if (navigator != null
            && MediaSessionHolder.getInstance().getSession() != null
            // parental controls are already active on parent fragment
            && !(((MainUiController) navigator).currentFragment instanceof PinOverlayFragment)) {
            final ContentData content = MediaSessionHolder.getInstance().getSession().contentData;
            // For parental-locked content, TvUtils checks the content's rating, and
            // PlaybackStartListener receives the controller and action handler needed to carry on
            // once that check completes.
            if (ContentUtils.isParentalLocked(content)) {
                final PlaybackStartListener listener = new PlaybackStartListener(
                        navigator,
                        content,
                        mediaController,
                        actionHandler);
                TvUtils.checkParentalRating(ContentUtils.getParentalRating(content),
                        navigator,
                        listener);
            }
        }
    }

    @Override
    public void onStatsReceived(app.media.stats.MediaStats2 videoStats, PlaybackMetrics metrics) {
        FeatureFlags.videoDiagnostics.get();
    }

    @Override
    public boolean isLiveAllowed() {
        PlayerSessionHolder holder = this.playerSessionHolder;
        MediaSessionController session = holder != null ? holder.getSession() : null;
        // playerSessionHolder may be null before onCreateView, in which case a null session is
        // handed to the checker. The checker receives releaseMediaSession as its stop action.
        return SessionStateChecker.INSTANCE.check(this::releaseMediaSession, new SessionCheckCallback(this), session);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The in-home status stream is handled by OutOfHomeCheckAction, and its errors by
        // HomeStatusErrorHandler.
        this.inHomeSubscription = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().getInHomeStatusChangedPublisher().subscribe(new OutOfHomeCheckAction(this), HomeStatusErrorHandler.INSTANCE);
        // Throws NullPointerException when no IP location manager is available, which stops
        // creation before the timings object exists.
        Objects.requireNonNull(((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager());
        FeatureFlags.locationCheck.apply();
        this.commandQueue.schedule();
        // playbackStats is created here, before any view or player callback that calls stopTimers
        // or setStats on it.
        this.playbackStats = new PlaybackTimings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tv_background_playback_fragment, container, false);
        mediaStatsView =  (TextView) layout.findViewById(R.id.textviewmediastats);
        splashImageView = (SimpleDraweeView) layout.findViewById(R.id.splash_image_view);
        postrollImageView = (SimpleDraweeView) layout.findViewById(R.id.postroll_background_image);
        bufferingSpinner = (ProgressBar) layout.findViewById(R.id.media_buffering_spinner);
        networkErrorLayout = (LinearLayout) layout.findViewById(R.id.network_error_message);
        networkTimeoutText = (TextView) layout.findViewById(R.id.network_timeout_error_textview);

        // The initial error text concatenates the dictionary message directly with a NET sub-code
        // 1 code. showNetworkError later replaces it with a MED code.
        ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("NET");
        codeBuilder.setSubCode(1);
        String messageCode = codeBuilder.build();
        String message = getResources().getString(R.string.network_timeout_error_message) + messageCode;
        networkTimeoutText.setText(message);

        final FrameLayout videoView = (FrameLayout) layout.findViewById(R.id.playback_video_view);
        // A holder left from an earlier view is released before a new session is created, so two
        // players are not attached at once.
        if (playerSessionHolder != null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "release existing session: {}  and creating a new one", new Object[]{playerSessionHolder.getSession().toString()});
            playerSessionHolder.release();
        }
        nextEpisodeButton = (AnimatedButton)layout.findViewById(R.id.play_next_episode_float_button);
        // promptButton is the same button object as nextEpisodeButton.
        promptButton = nextEpisodeButton;

        // The session is created first because the media controller read on the next line comes
        // from MediaSessionHolder after createSession.
        playerSessionHolder = MediaSessionHolder.getInstance().createSession(getActivity(), videoView, TAG, this);

        mediaController = MediaSessionHolder.getInstance().mediaController;

        // Callbacks are delivered through mainHandler. The fragment also joins the session's
        // listener list, and onDestroyView removes it again.
        mediaController.registerCallback(playbackCallback, mainHandler);
        playerSessionHolder.getSession().listeners.add(this);
        TextView textView = mediaStatsView;
        Boolean enabled = Boolean.TRUE;
        FeatureFlags.videoDiagnostics.get();
        textView.setVisibility(enabled.equals(null) ? View.VISIBLE : View.GONE);

        networkErrorPending = false;
        autoPlayHelper = new AutoPlayHelper(mediaController);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (inHomeSubscription != null) {
            inHomeSubscription.unsubscribe();
        }

        Subscription subscription = this.timeoutSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        this.timeoutSubscription = null;

        Subscription subscription2 = commandQueue.subscription;
        if (subscription2 != null) {
            subscription2.unsubscribe();
        }

        getContext();
        String configTag = AppConfig.TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playerSessionHolder.getSession().listeners.remove(this);
        playerSessionHolder.release();
        SessionManager.getInstance().forceExpired = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onPause", new Object[0]);

        cancelStandbyTimer();

        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            visibleBehind = false;
            return;
        }
        if (Build.VERSION.SDK_INT < 26) {
            PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            if (playbackState != null && playbackState.getState() == 3) {
                visibleBehind = getActivity().requestVisibleBehind(true);
            } else {
                visibleBehind = getActivity().requestVisibleBehind(false);
            }
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onPause : mVisibleBehind : {}", visibleBehind);
            if (!visibleBehind) {
                mediaController.getTransportControls().pause();
            }
        }
    }

    @Override
    public void onPlaybackPositionUpdate(long j) {
        nextEpisodeVisible = autoPlayHelper.updateVisibility(j, nextEpisodeButton, nextEpisodeVisible, getPlaybackSession());

        if (nextEpisodeVisible && getPlaybackSession().postRollModel != null) {
            nextEpisodeButton.setOnClickListener(new NextEpisodeClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navigator != null && !visibleBehind) {
            MediaControllerCompat mediaController = this.mediaController;
            if (mediaController != null && mediaController.getPlaybackState().getState() == 2) {
                this.mediaController.getTransportControls().play();
            }
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onResume : startPlayback()", new Object[0]);
        }
        ScreenViewTracker.trackScreenView("Media Player");

        hideNextEpisodeButton();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "onStop", new Object[0]);

        releaseMediaSession();
    }

    @Override
    public void onStopped() {
        PlaybackTimings timings = this.playbackStats;
        timings.setBufferStart(0L);
        timings.setSeekStart(0L);
    }

    /**
     * Returns null when no holder exists yet; otherwise the model of the holder's current session.
     */
    public final PlaybackSession getPlaybackSession() {
        PlayerSessionHolder playerSessionHolder = this.playerSessionHolder;
        if (playerSessionHolder != null) {
            return playerSessionHolder.getSession().sessionModel;
        }
        return null;
    }

    /**
     * Does nothing while the layout is already hidden. Otherwise the hide is posted to the main
     * thread through HideErrorViewRunnable.
     */
    public void hideNetworkError() {
        if (networkErrorLayout.getVisibility() == View.VISIBLE) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Hiding network error screen", new Object[0]);
            this.mainHandler.post(new HideErrorViewRunnable(this));
        }
    }

    /**
     * The listener is removed as well, so a hidden button keeps no click action. Requires the
     * button from onCreateView.
     */
    public final void hideNextEpisodeButton() {
        nextEpisodeButton.setVisibility(View.GONE);
        nextEpisodeButton.setOnClickListener(null);
    }

    @Override
    public void onPrepared() {
        PlaybackListenerDefaults.onPrepared(this);
    }

    @Override
    public void onProgramChanged(ProgramData program, MediaSessionType type, boolean changed) {
        PlaybackListenerDefaults.onProgramChanged(this, program, type, changed);
    }

    @Override
    public void onPaused() {
        PlaybackListenerDefaults.onPaused(this);
    }

    @Override
    public void onLoading() {}

    @Override
    public void onResumed() {
        PlaybackListenerDefaults.onResumed(this);
    }

    @Override
    public void onTimedMetadata(byte[] data) {
        PlaybackListenerDefaults.onTimedMetadata(this, data);
    }

    @Override
    public void onTracksChanged(List tracks, MobiAudioTrack selectedTrack) {
        PlaybackListenerDefaults.onTracksChanged(this, tracks, selectedTrack);
    }

    @Override
    public void onSeekRangeChanged(long start, long end) {
        PlaybackListenerDefaults.onSeekRangeChanged(this, start, end);
    }

    @Override
    public void onSessionEnded() {
        PlaybackListenerDefaults.onSessionEnded(this);
    }

    @Override
    public void onCustomEvent(Object event) {
        PlaybackListenerDefaults.onCustomEvent(this, event);
    }

    @Override
    public void onStalled() {
        PlaybackListenerDefaults.onStalled(this);
    }

    @Override
    public void onRecovered() {
        PlaybackListenerDefaults.onRecovered(this);
    }

    /** The playing state of the media controller (PlaybackStateCompat.STATE_PLAYING). */
    public static final int PLAYBACK_STATE = PlaybackStateCompat.STATE_PLAYING;

    /** The floating prompt over the video: the next-episode button. */
    public AnimatedButton promptButton;

    /**
     * Same effect as hideNextEpisodeButton.
     */
    public final void hidePromptButton() {
        hideNextEpisodeButton();
    }

    /** A UI screen is pushed over the video: the floating prompt goes away. */
    public void stopBackground() {
        // The null check allows this before onCreateView has found the button.
        if (nextEpisodeButton != null) {
            hideNextEpisodeButton();
        }
    }

    /** Stops playback and shows the marketing tile in its place. */
    public void stopPlayback() {
        finishPlayback();
    }

    /** Out of home, content of a channel that does not allow out-of-home playback is restricted. */
    public boolean isOutOfHomeRestricted(ContentData contentData) {
        // contentData must be non-null. Example: a channel with outOfHomeEnabled false gives true,
        // and content without channelInfo gives false.
        return contentData.channelInfo != null && !contentData.channelInfo.outOfHomeEnabled;
    }

    /**
     * The flag is set before showing the layout, so later non-playing states leave it on screen
     * until hideErrorMessage or a playing state.
     */
    public void networkError(String cause, int subCode) {
        networkErrorPending = true;
        showNetworkError(cause, subCode);
    }

    /**
     * Clears the flag first, so the hide is not skipped by the pending check.
     */
    public void hideErrorMessage() {
        networkErrorPending = false;
        hideNetworkError();
    }

    /** Shows the generic media error dialog (MED-26), once at a time, and ends playback. */
    public void showPlaybackError() {
        if (errorDialog == null) {
            ErrorDialogBuilder builder = new ErrorDialogBuilder("Media error");
            builder.setActionText(StringDictionary.getInstance().getText(R.string.server_not_available_message));
            ErrorCodeBuilder mediaCode = new ErrorCodeBuilder("MED");
            mediaCode.setSubCode(26);
            builder.setErrorCode(mediaCode);
            // Unlike the callbacks' generic branch, this dialog has no hex code, diagnostic or
            // retry button. Its dismiss action is SameIpDismissAction built on playbackCallback
            // cast to BackgroundPlaybackCallbacks.
            builder.dismissListener = new SameIpDismissAction((BackgroundPlaybackCallbacks) playbackCallback);
            errorDialog = builder;
            builder.show();
        }
        // Playback ends even when a dialog already existed and none was shown.
        finishPlayback();
    }
}
