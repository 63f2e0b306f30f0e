/*
 * Implements the on-screen playback overlay: a channel header, a seek bar with an optional
 * thumbnail bubble, a row of transport buttons, and a separate audio and subtitle panel.
 * PlaybackControlsPresenter pushes playback state into the overlay through the
 * PlaybackControlsView callbacks, such as range, progress and button visibility. The overlay's key
 * and click handlers call back into the presenter and into the shared session held by
 * MediaSessionHolder. Scrubbing pauses playback and moves only the seek bar; commitSeek applies
 * the new position when the overlay is dismissed or play is pressed. The key that opened the
 * overlay arrives as the "triggerKeyEvent" argument and is replayed once in onStart. onCreate
 * builds the collaborators, onCreateView binds the views, onStart attaches the presenter and sets
 * focus, and onStop releases subscriptions and detaches.
 */
package e.a.a.a.a.playback;

import app.di.AppComponent2;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.ui.RangedSeekBar;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.talsara.BubbleOverlay.BUBBLE_RESID_KEYWORD;
import com.symerex.talsara.MobiTalsaRaProvider;

import app.epg.guide.ChannelItem;
import app.di.AppComponent2.ApiComponent;
import app.core.logging.Logger2;
import app.media.CcManager;
import app.playback.DeviceCapabilities;
import app.playback.MediaSessionHolder;
import app.media.audio.AudioModel;
import app.playback.model.PlaybackSession;
import media.player.PlayerRouter;
import media.player.PlayerRouter.DismissAction;
import media.player.PlayerRouter.OkAction;
import app.playback.controls.PlaybackControlsPresenter;
import app.playback.controls.PlaybackControlsView;
import app.playback.session.MediaSessionController;
import app.playback.session.Player2;
import app.core.seekpreview.SeekPreviewController;
import app.core.ui.ScaleFocusListener;
import app.alert2.InfoAlert;
import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tv.fragments.TvBaseFragment;
import e.a.a.a.a.playerinfo.audiotracks.AudioTrackMenu;
import e.a.a.a.a.playerinfo.audiotracks.CcManagerListener;
import e.a.a.a.a.playerinfo.audiotracks.CcRefreshAction;
import app.tiles.playback.PlaybackLauncher;
import app.tiles.playback.PlaybackRequest;
import app.recording.presenters.RecordingPresenterFactory;
import app.epg.widgets.BrowseUtils;
import app.talsara.BubbleViewHolder;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class PlaybackOverlayFragment extends TvBaseFragment implements PlaybackControlsView, SeekPreviewController.Callbacks {
    public static final String TAG = PlaybackOverlayFragment.class.getSimpleName();
    /**
     * Binds session content into headerViewHolder and owns the announcement subscription that
     * onStart publishes and onStop unsubscribes.
     */
    public PlaybackHeaderViewBinder headerPresenter;
    public ChannelInfoViews headerViewHolder;
    public LinearLayout buttonRow;
    public AnimatedButton liveButton;
    public AnimatedButton nextEpisodeButton;
    public AnimatedButton playPauseButton;
    public AnimatedButton restartButton;
    public AnimatedButton audioButton;
    public AnimatedButton recordButton;
    public AnimatedButton infoButton;
    public TextView clockView;
    public RangedSeekBar seekBar;
    public Drawable thumb;
    public TextView durationText;
    public RecordingPresenterFactory recordingPresenterFactory;
    /**
     * The audio panel and the main control panel are shown one at a time; showPlaybackInfo and the
     * audio button's click handler swap them.
     */
    public View audioOptions;
    public View playOptionControls;
    public PlaybackControlsPresenter playbackController;
    public StringDictionary stringProvider;
    public AudioModel mediaSessionAdapter;
    public AudioTrackMenu audioTrackController;
    /**
     * Despite its name, this holds the clock subscription started in onStateRefreshed for live
     * mode, and is released there or in onStop.
     */
    public Subscription seekSubscription;
    public SeekPreviewController seekPreview;
    /**
     * Stays null until createTalsaRaBubble succeeds; updateSeekPreview checks it before drawing
     * any preview.
     */
    public BubbleViewHolder talsaRaBubble;
    /**
     * The key event that caused the overlay to open, read from the fragment arguments. It is
     * replayed in onStart and then cleared, so it is non-null only between onCreate and the end of
     * the first onStart.
     */
    public KeyEvent triggerKeyEvent;
    /**
     * Non-null while an auto-repeat seek timer runs; at most one timer exists because
     * startSeekRepeat only starts one when this is null.
     */
    public Subscription keyRepeatSubscription;

    /**
     * Starts a main-thread timer that fires immediately and then every repeatRate ms, handing each
     * tick to ProgressCallback with the direction and rate. It does nothing if a repeat is already
     * running or the direction is refused; cancelKeyRepeat stops it on key-up or in onStop.
     */
    public void startSeekRepeat(final int direction, int repeatRate) {
        if (keyRepeatSubscription == null && canSeekDirection(direction)) {
            keyRepeatSubscription = Observable.interval(0L, repeatRate, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new ProgressCallback(this, repeatRate, direction));
        }
    }

    /**
     * Direction 1 is forward and -1 is backward. A refused forward or backward seek shows the
     * matching toast and returns false. After those checks a forward seek always passes, while a
     * backward one passes only when the content is recording-delayed; otherwise the
     * asset-unavailable toast is shown.
     */
    public final boolean canSeekDirection(int direction) {
        if (direction == 1 && !this.playbackController.canFastForward()) {
            showFastForwardNotAllowed();
            return false;
        } else if (direction == -1 && !this.playbackController.canSeek()) {
            showRewindNotAllowed();
            return false;
        } else if (direction != -1 || !this.playbackController.canSeek() || MediaSessionHolder.getInstance().getSession().contentData.isRecordingDelayed()) {
            return true;
        } else {
            showAssetUnavailable();
            return false;
        }
    }

    /**
     * Safe to call when no repeat runs; clearing the field lets the next long press start a new
     * timer.
     */
    public void cancelKeyRepeat() {
        if (this.keyRepeatSubscription != null) {
            this.keyRepeatSubscription.unsubscribe();
            this.keyRepeatSubscription = null;
        }
    }

    /**
     * Key-up handling while the overlay is visible; every case except record and default reports
     * the key as consumed. Key codes are the Android KeyEvent constants.
     */
    @Override
    public boolean handleKeyUp(KeyEvent event) {
        if (!isVisible()) {
            return false;
        }
        switch (event.getKeyCode()) {
            // KEYCODE_BACK. With the audio panel open, Back only returns to the main controls and
            // refocuses the audio button. Otherwise it resumes playback when paused and pops the
            // overlay.
            case 4 /*4*/:
                boolean isVisible;
                if (this.audioOptions.getVisibility() == View.VISIBLE) {
                    isVisible = true;
                } else {
                    isVisible = false;
                }
                if (isVisible) {
                    showPlaybackInfo();
                    this.audioButton.requestFocus();
                    return true;
                }
                if (isPaused()) {
                    // On mobile builds other than Fire TV the scrubbed bar position is committed
                    // as is. Elsewhere the bar is first resynced from the session and the seeking
                    // flag is cleared before commitSeek compares the bar with the playback
                    // position.
                    if (AppManager.isMobile() && AppManager.getDeviceType() != DeviceType.FIRE_TV) {
                        commitSeek();
                    } else {
                        this.playbackController.syncSeekBarProgress(MediaSessionHolder.getInstance().getSession());
                        this.playbackController.isSeeking = false;
                        commitSeek();
                    }
                }
                ((MainUiController) this.uiFragmentInterface).doPop(true);
                return true;
            // Releasing DPAD_LEFT, DPAD_RIGHT, MEDIA_REWIND or MEDIA_FAST_FORWARD ends any running
            // repeat and lets the presenter schedule its auto-resume after the scrub.
            case 21 /*21*/:
            case 22 /*22*/:
            case 89 /*89*/:
            case 90 /*90*/:
                cancelKeyRepeat();
                this.playbackController.scheduleAutoResume();
                return true;
            // DPAD_CENTER and ENTER both dismiss; hideOverlay commits a pending seek first when
            // paused.
            case 23 /*23*/:
                hideOverlay();
                return true;
            case 66 /*66*/:
                hideOverlay();
                return true;
            // MEDIA_PLAY_PAUSE toggles. When paused it dismisses, which resumes through
            // commitSeek. When playing it pauses if playback is ready, and otherwise shows the
            // pause-refused toast.
            case 85 /*85*/:
                if (isPaused()) {
                    hideOverlay();
                } else if (this.playbackController.isPlaybackReady()) {
                    pausePlayback();
                } else {
                    showPauseNotAllowed();
                }
                return true;
            // MEDIA_STOP and MEDIA_PAUSE only ever pause; they never resume or dismiss.
            case 86 /*86*/:
            case 127 /*127*/:
                if (this.playbackController.isPlaybackReady()) {
                    pausePlayback();
                } else {
                    showPauseNotAllowed();
                }
                return true;
            // MEDIA_PLAY dismisses the overlay, resuming through hideOverlay when paused.
            case 126 /*126*/:
                hideOverlay();
                return true;
            // MEDIA_RECORD; whether the key counts as consumed is left to
            // showCurrentContentActions.
            case 130 /*130*/:
                return showCurrentContentActions(new RecordingStateListener(this));
            default:
                return super.handleKeyUp(event);
        }
    }

    /**
     * Key-down handling for seeking and focus movement; returning false leaves the event to
     * default focus handling. onStart also calls this with a copy of the trigger key while
     * triggerKeyEvent is still set.
     */
    @Override
    public boolean handleSeekKey(KeyEvent event) {
        if (!isVisible()) {
            return false;
        }
        switch (event.getKeyCode()) {
            // DPAD_DOWN from the seek bar moves focus to the button row and is consumed. From
            // anywhere else it is not consumed, so normal focus search runs.
            case 20 /*20*/:
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "KEYCODE_DPAD_DOWN", new Object[0]);
                if (this.seekBar.isFocused()) {
                    if (this.buttonRow != null && !this.buttonRow.hasFocus()) {
                        this.buttonRow.requestFocus();
                    }
                    break;
                }
                return false;
            // DPAD_LEFT and MEDIA_PREVIOUS. When the seek bar lacks focus these keys seek only if
            // they match the key that opened the overlay. onStart clears triggerKeyEvent right
            // after its replay, so only that replay seeks from an unfocused bar; later presses
            // navigate focus.
            case 21 /*21*/:
            case 88 /*88*/:
                if (!this.seekBar.isFocused()) {
                    Object obj;
                    int keyCode = event.getKeyCode();
                    if (this.triggerKeyEvent == null || keyCode != this.triggerKeyEvent.getKeyCode()) {
                        obj = null;
                    } else {
                        obj = 1;
                    }
                    if (obj == null) {
                        return false;
                    }
                }
                seekBackward(event);
                break;
            // DPAD_RIGHT and MEDIA_NEXT follow the same rule as the backward keys above.
            case 22 /*22*/:
            case 87 /*87*/:
                if (!this.seekBar.isFocused()) {
                    Object obj2;
                    int keyCode = event.getKeyCode();
                    if (this.triggerKeyEvent == null || keyCode != this.triggerKeyEvent.getKeyCode()) {
                        obj2 = null;
                    } else {
                        obj2 = 1;
                    }
                    if (obj2 == null) {
                        return false;
                    }
                }
                seekForward(event);
                break;
            // MEDIA_STOP's key-down is swallowed; the pause happens on its key-up in handleKeyUp.
            case 86 /*86*/:
                return true;
            // MEDIA_REWIND and MEDIA_FAST_FORWARD seek whatever view has focus.
            case 89 /*89*/:
                seekBackward(event);
                break;
            case 90 /*90*/:
                seekForward(event);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Focuses the seek bar, then returns silently if canSeek fails. The first key-down (repeat
     * count 0) takes one 12-second step. Auto-repeated key-downs start a 25 ms timer instead,
     * which keeps stepping until key-up. A refused fast-forward shows a toast and does not move
     * the bar.
     */
    public final void seekForward(KeyEvent event) {
        ensureSeekBarFocus();
        if (canSeek()) {
            if (!this.playbackController.canFastForward()) {
                showFastForwardNotAllowed();
            } else if (event.getRepeatCount() == 0) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "seek right", new Object[0]);
                seekByStep(1, 0);
            } else {
                startSeekRepeat(1, 25);
            }
        }
    }

    /**
     * Mirrors seekForward, but a backward step needs both the presenter's canSeek and a
     * recording-delayed content item. Without the latter, the asset-unavailable toast is shown and
     * the bar stays put.
     */
    public final void seekBackward(KeyEvent event) {
        ensureSeekBarFocus();
        if (canSeek()) {
            PlaybackSession session = MediaSessionHolder.getInstance().getSession();
            if (!this.playbackController.canSeek()) {
                showRewindNotAllowed();
            } else if (session.contentData.isRecordingDelayed()) {
                if (event.getRepeatCount() == 0) {
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "seek left", new Object[0]);
                    seekByStep(-1, 0);
                } else {
                    startSeekRepeat(-1, 25);
                }
            } else {
                showAssetUnavailable();
            }
        }
    }

    /**
     * Matches MEDIA_PLAY_PAUSE, MEDIA_PAUSE and MEDIA_STOP. It is null-safe because
     * triggerKeyEvent is null when no argument was passed.
     */
    public final boolean isMediaKey(KeyEvent event) {
        return event != null && (event.getKeyCode() == 85 || event.getKeyCode() == 127 || event.getKeyCode() == 86);
    }

    /**
     * Matches MEDIA_FAST_FORWARD, MEDIA_REWIND, DPAD_LEFT and DPAD_RIGHT, but not MEDIA_NEXT or
     * MEDIA_PREVIOUS, so those two never send focus to the seek bar in onStart.
     */
    public final boolean isSeekKey(KeyEvent event) {
        return event != null && (event.getKeyCode() == 90 || event.getKeyCode() == 89 || event.getKeyCode() == 21 || event.getKeyCode() == 22);
    }

    /**
     * Matches DPAD_CENTER and ENTER.
     */
    public final boolean isSelectKey(KeyEvent event) {
        return event != null && (event.getKeyCode() == 23 || event.getKeyCode() == 66);
    }

    /**
     * Pauses only for non-bulk accounts while playing and ready, so repeated calls during a scrub
     * are harmless. It swaps the button icon to play right away.
     */
    public final void pausePlayback() {
        if (this.playbackController.isNotBulkAccount() && this.playbackController.isPlaying() && this.playbackController.isPlaybackReady()) {
            this.playbackController.pause();
            this.playPauseButton.setBackgroundResource(R.drawable.btn_mediaplayer_play);
        }
    }

    public void ensureSeekBarFocus() {
        if (!this.seekBar.hasFocus()) {
            this.seekBar.requestFocus();
        }
    }

    /**
     * Resumes playback, then seeks only when the bar differs from the playback position. For
     * example, a position of 60000 ms and a bar at 96000 ms after three forward steps causes a
     * seek to 96000; an untouched bar causes no seek.
     */
    public final void commitSeek() {
        this.playbackController.play();
        if (this.playbackController.getPlaybackPosition() != this.seekBar.getProgress()) {
            this.playbackController.seekToProgress();
        }
    }

    @Override
    public long getSeekBarProgress() {
        return (long) this.seekBar.getProgress();
    }

    @Override
    public int getSeekBarStartRange() {
        return (int) this.seekBar.getStartRange();
    }

    /**
     * Always true when the seek bar is disabled, meaning not in live mode. In live mode it needs a
     * session with content data and a non-bulk account. It gates both seek methods and, on mobile,
     * whether the bar accepts touch input.
     */
    public final boolean canSeek() {
        PlaybackSession session = MediaSessionHolder.getInstance().getSession();
        return !isSeekBarEnabled() || session != null && session.contentData != null && this.playbackController.isNotBulkAccount();
    }

    /**
     * The bar counts as enabled exactly when the controller fragment is in live mode; the same
     * test shows the live clock in onStateRefreshed.
     */
    @Override
    public boolean isSeekBarEnabled() {
        return ((TvControllerFragment) this.channelInterface).isLiveMode();
    }

    @Override
    public boolean isThumbnailMode() {
        return this.seekPreview.isEnabled();
    }

    @Override
    public boolean supportsChannelChange() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Playback Info Overlay";
    }

    /**
     * Commits any scrubbed position before popping, so closing while paused resumes at the bar's
     * position. This path pops with false, while Back, the play button and the live button pop
     * with true.
     */
    public void hideOverlay() {
        if (isPaused()) {
            commitSeek();
        }
        ((MainUiController) this.uiFragmentInterface).doPop(false);
    }

    /**
     * Returns to the main controls and reports the matching screen name, undoing the audio
     * button's panel switch.
     */
    public final void showPlaybackInfo() {
        this.playOptionControls.setVisibility(View.VISIBLE);
        this.audioOptions.setVisibility(View.GONE);
        ((TvControllerFragment) this.channelInterface).reportScreenName("Playback Info Overlay");
    }

    @Override
    public void onPlaybackChanged() {
    }

    /**
     * Builds the overlay's collaborators before any view exists. stringProvider is assigned first
     * because the audio track presenter and menu need it. requireNonNull throws if the fragment
     * has no context yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initialized = true;
        this.stringProvider = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
        Object logTag = PlaybackControlsPresenter.LOG_TAG;
        // The presenter and audio model both bind to the process-wide media session controllers
        // from MediaSessionHolder, not to per-fragment state.
        this.playbackController = new PlaybackControlsPresenter(Objects.requireNonNull(getContext()), this, MediaSessionHolder.getInstance().mediaController);
        this.mediaSessionAdapter = new AudioModel(MediaSessionHolder.getInstance().mediaController, MediaSessionHolder.getInstance().controller);
        this.audioTrackController = new AudioTrackMenu(this.mediaSessionAdapter, new AudioTrackPresenter(((AppComponent2.ApiComponent) AppManager.dependencies).getClientConfig(), this.stringProvider), this.stringProvider);
        this.headerPresenter = new PlaybackHeaderViewBinder();
        this.seekPreview = new SeekPreviewController(MobiTalsaRaProvider.getInstance(), this.handler, this);
        // Without arguments, triggerKeyEvent stays null, and onStart then falls back to focusing
        // the button row.
        if (getArguments() != null) {
            this.triggerKeyEvent = (KeyEvent) getArguments().getParcelable("triggerKeyEvent");
        }
    }

    /**
     * Draws a thumbnail only once a bubble exists, seeking is allowed and the progress lies within
     * the bar's max.
     */
    public final void updateSeekPreview(int progress) {
        if (this.talsaRaBubble != null && this.playbackController.canSeek() && progress <= this.seekBar.getMax()) {
            this.seekPreview.updatePreview(progress);
        }
    }

    /**
     * Binds every view field used by the key and click handlers; those handlers assume this has
     * run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_playback_overlay_fragment, container, false);
        this.headerViewHolder = new ChannelInfoViews(view);
        this.buttonRow = (LinearLayout) view.findViewById(R.id.playback_overlay_button_row);
        this.seekBar = (RangedSeekBar) view.findViewById(R.id.tv_playback_control_seekbar);
        this.thumb = this.seekBar.getThumb();
        this.durationText = (TextView) view.findViewById(R.id.txt_content_duration);
        this.infoButton = (AnimatedButton) view.findViewById(R.id.btn_playback_info);
        this.clockView = (TextView) view.findViewById(R.id.live_playback_clock_view);
        this.audioButton = (AnimatedButton) view.findViewById(R.id.btn_playback_audio);
        this.liveButton = (AnimatedButton) view.findViewById(R.id.btn_live_playback);
        this.playPauseButton = (AnimatedButton) view.findViewById(R.id.btn_play_pause_playback);
        this.restartButton = (AnimatedButton) view.findViewById(R.id.btn_restart_playback);
        this.recordButton = (AnimatedButton) view.findViewById(R.id.btn_rec_playback);
        this.recordButton.setContentDescription(this.stringProvider.getText(R.string.accessibility_record_btn));
        this.nextEpisodeButton = (AnimatedButton) view.findViewById(R.id.btn_next_episode);
        this.playOptionControls = view.findViewById(R.id.play_option_controls);

        // On Fire TV, the main control panel itself is made focusable.
        if (AppManager.isMobile()) {
            if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
                this.playOptionControls.setFocusable(true);
            }
        }

        this.audioOptions = view.findViewById(R.id.audio_options);
        // Each new view opens on the main controls with the audio panel hidden.
        showPlaybackInfo();
        this.infoButton.setOnClickListener(this.clickListener);
        this.audioButton.setOnClickListener(this.clickListener);
        this.audioButton.setContentDescription(this.stringProvider.getText(R.string.accessibility_audio_options_btn));

        // The duration label starts dimmed; focusListener brightens it while the seek bar holds
        // focus.
        this.durationText.setAlpha(0.4f);
        // Set up the audio track and subtitle lists inside the audio options panel
        AudioTrackMenu audioTrackMenu = this.audioTrackController;
        View findViewById = view.findViewById(R.id.audio_options);
        MediaControllerCompat mediaController = MediaSessionHolder.getInstance().mediaController;
        // Rebuilds the audio menu for this view. It closes any earlier holder, creates the track
        // list holder and adapters, routes audio model changes to CcManagerListener and subscribes
        // the subtitle list to CcManager state.
        audioTrackMenu.close();
        AudioTrackMenu.TrackListHolder menuViewHolder = new AudioTrackMenu.TrackListHolder(findViewById, audioTrackMenu.audioModel);
        audioTrackMenu.release = menuViewHolder;
        AudioTrackMenu.AudioTrackAdapter audioTrackAdapter = new AudioTrackMenu.AudioTrackAdapter(audioTrackMenu.audioModel, audioTrackMenu.audioTrackPresenter, audioTrackMenu.dictionary);
        menuViewHolder.trackList.setAdapter(audioTrackAdapter);
        audioTrackMenu.audioModel.listener = new CcManagerListener(menuViewHolder, audioTrackAdapter);
        CcManager ccManager = CcManager.INSTANCE;
        AudioTrackMenu.CcTrackAdapter subtitleAdapter = new AudioTrackMenu.CcTrackAdapter(ccManager, mediaController);
        menuViewHolder.ccList.setAdapter(subtitleAdapter);
        // Unsubscribing the earlier subscription keeps a single caption-state subscription however
        // often the view is recreated.
        Subscription previousSubscription = audioTrackMenu.subscription;
        if (previousSubscription != null) {
            previousSubscription.unsubscribe();
        }
        // Caption state changes are delivered on the main thread because the handler updates list
        // adapters.
        audioTrackMenu.subscription = CcManager.ccStateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new CcRefreshAction(subtitleAdapter));

        this.liveButton.setOnClickListener(this.clickListener);
        this.playPauseButton.setOnClickListener(this.clickListener);
        this.playPauseButton.setOnFocusChangeListener(new ScaleFocusListener(1.2f));
        this.restartButton.setOnClickListener(this.clickListener);
        this.nextEpisodeButton.setOnClickListener(this.clickListener);
        this.seekBar.setOnFocusChangeListener(this.focusListener);
        // Bulk accounts get no transport or record buttons; pausePlayback and canSeek refuse them
        // as well.
        if (!this.playbackController.isNotBulkAccount()) {
            this.liveButton.setVisibility(View.GONE);
            this.playPauseButton.setVisibility(View.GONE);
            this.restartButton.setVisibility(View.GONE);
            this.recordButton.setVisibility(View.GONE);
            this.nextEpisodeButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Removes the audio model's playback listener from the session controller and drops its UI
     * listener, so the destroyed fragment gets no further session callbacks. seekPreview is nulled
     * only here, after onStop has already reset it.
     */
    @Override
    public void onDestroy() {
        if (this.mediaSessionAdapter != null) {
            if (this.mediaSessionAdapter.sessionController != null) {
                MediaSessionController mediaSessionController = this.mediaSessionAdapter.sessionController;
                MediaSessionController.PlaybackListener playbackListener = this.mediaSessionAdapter.playbackListener;
                mediaSessionController.listeners.remove(playbackListener);
            }
            this.mediaSessionAdapter.listener = null;
        }
        this.seekPreview = null;
        super.onDestroy();
    }

    /**
     * Closes the audio menu built in onCreateView and drops the header views; the presenters
     * created in onCreate remain until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioTrackMenu audioTrackMenu = this.audioTrackController;
        if (audioTrackMenu != null) {
            audioTrackMenu.close();
        }
        this.headerViewHolder = null;
    }

    /**
     * Only flags the presenter as detached; the subscription teardown is done by detach() in
     * onStop.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.playbackController.isAttached = false;
    }

    /**
     * Attaches the presenter, chooses the initial focus from the trigger key, pauses non-live
     * content and replays the trigger key once.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Created here rather than in onCreate, so setupRecordBtn binds nothing before the first
        // start.
        this.recordingPresenterFactory = new RecordingPresenterFactory(this.uiFragmentInterface, this.channelInterface);
        this.playbackController.attach();
        // Select and media keys focus the play/pause button if it is shown. Seek keys focus the
        // bar if it is focusable, which setSeekThumbVisibility controls. Anything else focuses the
        // button row.
        if ((isSelectKey(this.triggerKeyEvent) || isMediaKey(this.triggerKeyEvent)) && this.playPauseButton.getVisibility() == View.VISIBLE) {
            this.playPauseButton.requestFocus();
        } else if (isSeekKey(this.triggerKeyEvent) && this.seekBar.isFocusable()) {
            this.seekBar.requestFocus();
        } else if (this.buttonRow != null && !this.buttonRow.hasFocus()) {
            this.buttonRow.requestFocus();
        }
        // Opening the overlay pauses content that is neither live nor in live mode.
        if (!(this.playbackController.isLive() || ((TvControllerFragment) this.channelInterface).isLiveMode())) {
            pausePlayback();
        }
        if (isSelectKey(this.triggerKeyEvent) && !this.playbackController.isPlaybackReady()) {
            showPauseNotAllowed();
        }
        // The trigger is replayed by its action: ACTION_UP (1) goes to handleKeyUp and ACTION_DOWN
        // (0) to handleSeekKey, each on a copy of the event.
        if (isSeekKey(this.triggerKeyEvent) || isMediaKey(this.triggerKeyEvent)) {
            if (this.triggerKeyEvent.getAction() == 1) {
                handleKeyUp(new KeyEvent(this.triggerKeyEvent));
            } else if (this.triggerKeyEvent.getAction() == 0) {
                handleSeekKey(new KeyEvent(this.triggerKeyEvent));
            }
        }
        // Cleared after the replay, so a later onStart, such as when returning to this fragment,
        // neither replays the key nor lets an unfocused bar seek.
        this.triggerKeyEvent = null;
        this.headerPresenter.publishAnnouncement(this.headerViewHolder);
    }

    /**
     * Undoes onStart: it stops repeat timers, the clock and the preview, detaches the presenter
     * and ends the header announcements.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelKeyRepeat();
        if (this.seekSubscription != null) {
            this.seekSubscription.unsubscribe();
            this.seekSubscription = null;
        }
        this.seekPreview.reset();
        this.playbackController.detach();
        PlaybackHeaderViewBinder announcementPresenter = this.headerPresenter;
        if (announcementPresenter.announcementStream != null) {
            announcementPresenter.announcementStream.unsubscribe();
        }
        announcementPresenter.announcementStream = null;
        // Hands the last scrubbed position to the presenter so it survives the view being stopped.
        this.playbackController.pendingSeekPosition = this.seekBar.getProgress();
    }

    /**
     * Clears any running animation first. Binding needs both content and a recording factory, and
     * the factory only exists after onStart.
     */
    @Override
    public void setupRecordBtn(ContentData content) {
        this.recordButton.clearAnimation();
        if (content != null && this.recordingPresenterFactory != null) {
            this.recordingPresenterFactory.bind(this.recordButton, content, 4, null);
        }
    }

    /**
     * max is in milliseconds and the label in seconds; for example, 5400000 ms is passed to
     * formatDuration as 5400.
     */
    @Override
    public void updatePlaybackState(int max) {
        this.seekBar.setMax(max);
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "seek bar max {} ms", Integer.valueOf(max));
        this.durationText.setText(ContentUtils.formatDuration(max / 1000));
    }

    /**
     * Rebinds the header from the current session, if there is one. It shows and restarts the
     * clock in live mode, or hides and releases it otherwise, and rebinds the preview to the
     * current session token.
     */
    @Override
    public void onStateRefreshed() {
        PlaybackHeaderViewBinder announcementPresenter = this.headerPresenter;
        ChannelInfoViews channelInfoViews = this.headerViewHolder;
        PlaybackSession session = MediaSessionHolder.getInstance().getSession();
        if (session != null) {
            ContentData contentData = session.contentData;
            announcementPresenter.bindContent(channelInfoViews, contentData);
        }
        if (isSeekBarEnabled()) {
            this.clockView.setVisibility(View.VISIBLE);
            // Any earlier clock subscription is dropped before starting a new one, so repeated
            // refreshes keep a single clock running.
            if (this.seekSubscription != null) {
                this.seekSubscription.unsubscribe();
            }
            this.seekSubscription = BrowseUtils.startClock(this.clockView);
        } else {
            this.clockView.setVisibility(View.GONE);
            if (this.seekSubscription != null) {
                this.seekSubscription.unsubscribe();
                this.seekSubscription = null;
            }
        }
        this.seekPreview.reset();
        this.seekPreview.bind(MediaSessionHolder.getInstance().getSessionToken());
    }

    /**
     * Shared by the presenter and seekByStep; it moves the bar and the thumbnail preview together.
     */
    @Override
    public void setSeekProgress(int progress) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "set seek progress to {}", Integer.valueOf(progress));
        this.seekBar.setProgress(progress);
        updateSeekPreview(progress);
    }

    /**
     * Writes the range fields directly, then recomputes the progress bounds and redraws. The long
     * values are narrowed to int, which holds positions up to about 24.8 days in milliseconds.
     */
    @Override
    public void setSeekRange(long startRange, long endRange) {
        RangedSeekBar rangedSeekBar = this.seekBar;
        rangedSeekBar.startRange = (int) startRange;
        rangedSeekBar.endRange = (int) endRange;
        rangedSeekBar.updateProgressBounds();
        rangedSeekBar.postInvalidate();
    }

    /**
     * Creates the bubble only when the provider is active for this session token and the fragment
     * has an activity. The map ties each bubble role to a view id in the overlay layout. If those
     * conditions fail, it returns the bubble built earlier, or null.
     */
    @Override
    public BubbleViewHolder createTalsaRaBubble(MediaSessionCompat.Token token, boolean enableThumbnails) {
        if (MobiTalsaRaProvider.isActive(token) && getActivity() != null) {
            HashMap<BUBBLE_RESID_KEYWORD, Integer> resIdMap = new HashMap<>();
            resIdMap.put(BUBBLE_RESID_KEYWORD.bubble_fade_in_img, Integer.valueOf(R.id.bubble_thumbnail_in));
            resIdMap.put(BUBBLE_RESID_KEYWORD.bubble_fade_out_img, Integer.valueOf(R.id.bubble_thumbnail_out));
            resIdMap.put(BUBBLE_RESID_KEYWORD.bubble_time_text, Integer.valueOf(R.id.bubble_textview));
            resIdMap.put(BUBBLE_RESID_KEYWORD.bubble_cell_root, Integer.valueOf(R.id.bubble_thumbnail_root));
            resIdMap.put(BUBBLE_RESID_KEYWORD.seekbar, Integer.valueOf(R.id.tv_playback_control_seekbar));
            this.talsaRaBubble = new BubbleViewHolder(getActivity(), MobiTalsaRaProvider.getInstance().seeks.get(token), resIdMap, enableThumbnails);
        }
        return this.talsaRaBubble;
    }

    /**
     * Only the first step of a scrub pauses and enters seeking mode; later steps see isSeeking
     * already set, until the Back key or the presenter clears it.
     */
    public void pauseForSeek() {
        if (!this.playbackController.isSeeking) {
            pausePlayback();
            this.playbackController.startSeeking();
        }
    }

    /**
     * Moves the bar one step in the given direction (1 or -1), first pausing via pauseForSeek. The
     * new position is clamped to the bar's range, with snapping near the end. It only moves the
     * bar; playback jumps there when commitSeek runs.
     */
    public final void seekByStep(int direction, long repeatTime) {
        pauseForSeek();
        // The step is 12000 ms times min(20, repeatTime / 10 + 1). A repeatTime of 0 gives 12 s,
        // 100 gives 11 × 12 s = 132 s, and 190 or more is capped at 240 s.
        int progressDelta = direction * 12000 * Math.min(20, (int) repeatTime / 10 + 1);
        int progress = progressDelta + seekBar.getProgress();
        int startRange = seekBar.getStartRange();
        int endRange = seekBar.getEndRange();
        // For example, in a range of 0 to 125000 ms, a forward step from 120000 would reach 132000
        // and is clamped to 125000.
        long nextProgress = StringUtils.clamp(progress, startRange, endRange);
        long targetProgress = endRange;
        // A forward step landing on the end keeps the end; every other result passes through the
        // snap check below.
        if (nextProgress != targetProgress || direction != 1) {
            // Stepping back from the last step snaps onto the 12 second grid
            if (nextProgress == endRange - 12000 && direction == -1) {
                // For an end of 125000, stepping back from 125000 gives 113000 = end - 12000. The
                // remainder of 5000 snaps it to 120000, a multiple of 12 seconds. With a remainder
                // of 0 the result is end - 12000, unchanged.
                long remainder = targetProgress % 12000L;
                nextProgress = remainder == 0L ? targetProgress - 12000L : targetProgress - remainder;
            }
            targetProgress = nextProgress;
        }
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "set progress: seek to {} in seekContent", Long.valueOf(targetProgress));
        setSeekProgress((int) targetProgress);
    }

    /**
     * Tracks seek bar focus: it dims the button row and highlights the duration while the bar
     * holds focus, and on mobile enables touch scrubbing only then.
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        // Attached only on mobile while the bar is focused. Only user-driven changes count, so
        // setSeekProgress calls from the presenter never trigger a pause.
        public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    PlaybackOverlayFragment.this.pauseForSeek();
                    PlaybackOverlayFragment.this.updateSeekPreview(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // setUserCanSetProgress uses canSeek at the moment focus arrives, so a bar can stay
            // locked until it is refocused.
            if (hasFocus && v == PlaybackOverlayFragment.this.seekBar) {
                PlaybackOverlayFragment.this.buttonRow.setAlpha(0.4f);
                PlaybackOverlayFragment.this.durationText.setAlpha(1.0f);
                if (AppManager.isMobile()) {
                    PlaybackOverlayFragment.this.seekBar.setUserCanSetProgress(PlaybackOverlayFragment.this.canSeek());
                    PlaybackOverlayFragment.this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
                    return;
                }
                return;
            }
            // Any focus loss restores the button row and duration opacity and, on mobile, detaches
            // the scrub listener.
            PlaybackOverlayFragment.this.buttonRow.setAlpha(1.0f);
            PlaybackOverlayFragment.this.durationText.setAlpha(0.4f);
            if (AppManager.isMobile()) {
                PlaybackOverlayFragment.this.seekBar.setOnSeekBarChangeListener(null);
            }
        }
    };
    /**
     * Handles clicks for all overlay buttons except record, which RecordingPresenterFactory binds.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == PlaybackOverlayFragment.this.playPauseButton) {
                // When playing, it pauses through the presenter. When paused, it commits the
                // scrubbed position and dismisses. Otherwise the click does nothing.
                if (PlaybackOverlayFragment.this.playbackController.isPlaying()) {
                    PlaybackOverlayFragment.this.playbackController.pause();
                } else if (PlaybackOverlayFragment.this.isPaused()) {
                    PlaybackOverlayFragment.this.commitSeek();
                    ((MainUiController) PlaybackOverlayFragment.this.uiFragmentInterface).doPop(true);
                }
            } else if (v == PlaybackOverlayFragment.this.infoButton) {
                PlaybackOverlayFragment.this.loadPlaybackInfo();
            } else if (v == PlaybackOverlayFragment.this.restartButton) {
                // While this feature flag is on, restart only shows a toast.
                if (FeatureFlags.isFeatureEnabled()) {
                    ToastHelper.show(PlaybackOverlayFragment.this.getContext(), PlaybackOverlayFragment.this.stringProvider.getText(R.string.disaster_recovery_restart_message), ToastHelper.Duration.SHORT);
                } else if (!PlaybackOverlayFragment.this.playbackController.isLive()) {
                    PlaybackOverlayFragment.this.playbackController.mediaController.getTransportControls().seekTo(0L);
                    PlaybackOverlayFragment.this.hideOverlay();
                } else {
                    // Live content restarts through the session's start-over options; with no
                    // session or no options the click does nothing.
                    PlaybackSession session = MediaSessionHolder.getInstance().getSession();
                    StartOverPlaybackOptionModel startOverModel = null;
                    if (session != null) {
                        startOverModel = session.startOverOptions;
                    }
                    if (startOverModel != null) {
                        // Exactly one option is handled here; any other count, including zero,
                        // opens the options overlay.
                        if (startOverModel.options.size() == 1) {
                            ProgramData currentProgram = startOverModel.options.get(0).programData;
                            // An option without program data is treated as startable. Start-over
                            // also needs recording-delayed content, or the asset-unavailable toast
                            // is shown.
                            if (currentProgram == null || DeviceCapabilities.isStartOverAvailable(currentProgram, MediaSessionHolder.getInstance().controller)) {
                                if (session.contentData.isRecordingDelayed()) {
                                    PlaybackLauncher.playContent(startOverModel.options.get(0), PlaybackOverlayFragment.this.uiFragmentInterface, PlaybackOverlayFragment.this.channelInterface);
                                } else {
                                    PlaybackOverlayFragment.this.showAssetUnavailable();
                                }
                            } else {
                                // When start-over has expired, it pauses, skips forward, returns
                                // to the first fragment, queues a playback refresh with
                                // PlayerRouter and shows the expiry alert.
                                PlaybackOverlayFragment.this.pausePlayback();
                                PlaybackOverlayFragment.this.playbackController.skipForward();
                                ((MainUiController) PlaybackOverlayFragment.this.uiFragmentInterface).popToFirstFragment(true);
                                PlayerRouter.pendingAction = new RefreshPlaybackAction(PlaybackOverlayFragment.this);
                                // The shared flag is set before show, so a second expired
                                // start-over does not stack another alert while one is up.
                                if (!PlayerRouter.isAlertShowing) {
                                    InfoAlert.Builder alertBuilder = new InfoAlert.Builder();
                                    alertBuilder.titleRes = R.string.startover_expired_title;
                                    alertBuilder.messageRes = R.string.startover_expired_message;
                                    alertBuilder.positiveButtonTextId = R.string.ok;
                                    alertBuilder.setCancelable(false);
                                    alertBuilder.positiveListener = OkAction.INSTANCE;
                                    alertBuilder.dismissListener = DismissAction.INSTANCE;
                                    PlayerRouter.isAlertShowing = true;
                                    alertBuilder.show();
                                }
                            }
                        } else {
                            PlaybackOverlayFragment.this.loadPlaybackOptionsFragment(startOverModel);
                        }
                    }
                }
            } else if (v == PlaybackOverlayFragment.this.liveButton) {
                PlaybackOverlayFragment.this.jumpToLivePlayback();
            } else if (v == PlaybackOverlayFragment.this.audioButton) {
                PlaybackOverlayFragment.this.playOptionControls.setVisibility(View.GONE);
                PlaybackOverlayFragment.this.audioOptions.setVisibility(View.VISIBLE);
                ((TvControllerFragment) PlaybackOverlayFragment.this.channelInterface).reportScreenName("Subtitle/Audio Options");
                PlaybackOverlayFragment.this.audioOptions.requestFocus();
            } else if (v == PlaybackOverlayFragment.this.nextEpisodeButton) {
                PlaybackOverlayFragment.this.startNextEpisode();
            }
        }
    };

    /**
     * Does nothing without a session or a next episode; otherwise it resolves a playback request
     * flagged as the next episode.
     */
    public void startNextEpisode() {
        PlaybackSession session = MediaSessionHolder.getInstance().getSession();
        if (session != null) {
            ContentData nextEpisode = session.nextEpisode;
            if (nextEpisode != null) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "starting playback for next episode - " + nextEpisode, new Object[0]);
                PlaybackRequest playbackRequest = new PlaybackRequest(nextEpisode);
                playbackRequest.nextEpisode = true;
                PlaybackLauncher.resolvePlayback(playbackRequest, this.uiFragmentInterface, this.channelInterface);
            }
        }
    }

    /**
     * This and the three toast helpers below skip the toast when the fragment has no context, for
     * example after it is detached.
     */
    public final void showAssetUnavailable() {
        if (getContext() != null) {
            Logger2.getInstance().log("PLAYBACKSEQUENCE", EventConstants.LogLevel.VERBOSE, "Asset not available", new Object[0]);
            ToastHelper.show(getContext(), this.stringProvider.getText(R.string.asset_not_available), ToastHelper.Duration.SHORT, false);
        }
    }

    @SuppressLint({"ShowToast"})
    public final void showFastForwardNotAllowed() {
        Context ctx = getContext();
        if (ctx != null) {
            ToastHelper.show(ctx, this.stringProvider.getText(R.string.playback_control_ff_not_allowed_msg), ToastHelper.Duration.SHORT, false);
        }
    }

    @SuppressLint({"ShowToast"})
    public final void showRewindNotAllowed() {
        Context ctx = getContext();
        if (ctx != null) {
            ToastHelper.show(ctx, this.stringProvider.getText(R.string.playback_control_rw_not_allowed_msg), ToastHelper.Duration.SHORT, false);
        }
    }

    public void showPauseNotAllowed() {
        Context ctx = getContext();
        if (ctx != null) {
            ToastHelper.show(ctx, this.stringProvider.getText(R.string.playback_control_pause_not_allowed_msg), ToastHelper.Duration.SHORT, false);
        }
    }

    /**
     * Pushes the info screen for the current content if the controller can build one; without a
     * session or content it does nothing.
     */
    public void loadPlaybackInfo() {
        PlaybackSession session = MediaSessionHolder.getInstance().getSession();
        if (session != null) {
            ContentData contentData = session.contentData;
            if (contentData != null) {
                MainUiController mainUiController = (MainUiController) this.uiFragmentInterface;
                TvBaseFragment createUiFragment = mainUiController.createUiFragment(contentData, null);
                if (createUiFragment != null) {
                    mainUiController.pushFragment(createUiFragment, true);
                }
            }
        }
    }

    /**
     * Hands the start-over choices to a new options overlay pushed over this one.
     */
    public void loadPlaybackOptionsFragment(StartOverPlaybackOptionModel startOverPlaybackOptionsList) {
        PlaybackOptionsOverlayFragment dialogFragment = new PlaybackOptionsOverlayFragment();
        dialogFragment.startOverModel = startOverPlaybackOptionsList;
        ((MainUiController) this.uiFragmentInterface).pushFragment(dialogFragment, true);
    }

    /**
     * Seeks to the live point of the current program, then records the channel as last viewed and
     * pops the overlay.
     */
    public void jumpToLivePlayback() {
        PlaybackControlsPresenter playbackControlsPresenter = this.playbackController;
        MediaSessionController c = Player2.getInstance().getSession(playbackControlsPresenter.mediaController.getSessionToken());
        PlaybackSession session = playbackControlsPresenter.getCurrentMediaItem();
        Long startTime;
        if (session != null && session.contentData != null && session.contentData.programData != null) {
            startTime = session.contentData.programData.start_time;
        } else {
            startTime = null;
        }
        Long l;
        if (startTime != null) {
            // The time since the program started is multiplied by 1000 to give a position in
            // milliseconds, so both times are treated as seconds. For example, a current time of
            // 1000 and a start of 400 give 600000 ms.
            l = (DeviceCapabilities.getCurrentTime(c) - startTime) * 1000;
        } else {
            l = null;
        }
        // Without a program start time, no seek happens but the channel is still stored and the
        // overlay popped.
        if (l != null) {
            playbackControlsPresenter.mediaController.getTransportControls().seekTo(l);
            PlaybackStateCompat playbackState = playbackControlsPresenter.mediaController.getPlaybackState();
            // The bar is reset from the controller's reported playback position right after the
            // seek is requested.
            playbackControlsPresenter.view.setSeekProgress((int) playbackState.getPosition());
        }
        PlaybackSession currentMediaItem = playbackControlsPresenter.getCurrentMediaItem();
        ChannelItem r = null;
        if (currentMediaItem != null) {
            ContentData content = currentMediaItem.contentData;
            if (content != null) {
                r = content.channelInfo;
            }
        }
        // Only a known channel is stored as last viewed.
        if (r != null) {
            ContentUtils.storeLastViewedChannel(r);
        }
        ((MainUiController) this.uiFragmentInterface).doPop(true);
    }

    /**
     * GONE rather than INVISIBLE, so the button row closes the gap and focus skips the hidden
     * button.
     */
    @Override
    public void setPlayBtnVisibility(boolean visible) {
        this.playPauseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPlayBtnState(boolean showPlay) {
        // The icon shows the action the button will perform: play while paused (showPlay), pause
        // otherwise.
        this.playPauseButton.setBackgroundResource(showPlay ? R.drawable.btn_mediaplayer_play : R.drawable.btn_mediaplayer_pause);
        this.playPauseButton.setContentDescription(this.stringProvider.getText(showPlay ? R.string.accessibility_play_btn : R.string.accessibility_pause_btn));
    }

    @Override
    public void setRestartBtnVisibility(boolean visible) {
        // A running animation is cleared before the visibility change.
        this.restartButton.clearAnimation();
        this.restartButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNextEpisodeBtnVisibility(boolean visible) {
        this.nextEpisodeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLivePlaybackBtnVisibility(boolean visible) {
        this.liveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * mutate() keeps this alpha change from affecting other drawables that share the thumb's
     * state. A hidden thumb also makes the bar unfocusable, so onStart cannot send seek keys to
     * it.
     */
    @Override
    public void setSeekThumbVisibility(boolean visible) {
        if (visible) {
            this.thumb.mutate().setAlpha(255);
            this.seekBar.setFocusable(true);
            return;
        }
        this.thumb.mutate().setAlpha(0);
        this.seekBar.setFocusable(false);
    }
}
