/*
 * Abstract Android view holding the mobile playback controls: a content header, play/pause,
 * 10-second rewind and forward, a ranged seek bar, and record, skip and audio buttons, all driven
 * through the MobilePlaybackControlsPresenter set by setMediaController. Subclasses assign every
 * lateinit view and animator in initViews, which runs from init, and the presenter must be set
 * before any method that reads mediaPlaybackController. Button seeks add to a shared counter and
 * move the bar within startRange..endRange at once, while a single delayed runnable on the
 * main-thread handler commits the seek 650 ms after the last press. Seek bar drags go through
 * SeekBarListener instead: buttons are disabled for the touch, and on release the seek is
 * committed or a not-allowed toast is shown. Whenever talsaRaControlListener is set, it is cast to
 * MobilePlaybackFragment to reach its helper, session and views.
 */
package com.symerex.client.connect.mobile.playback

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter
import com.symerex.client.connect.core.ui.RangedSeekBar
import com.symerex.client.connect.core.ui.ToastHelper
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps

import app.tvcontroller.StringUtils
import app.content.util.ServiceLocator
import app.core.recordings.ActionButtonBinder
import app.guide.ui.ContentUtils
import app.dictionary.StringDictionary as ClientDictionary
import app.metadata.format.MetadataFormatter
import app.ui.widget.ImageLoaders
import app.core.logging.Logger2
import app.playback.MediaSessionHolder
import app.media.audio.AudioModel
import app.playback.model.PlaybackSession
import app.playback.controls2.ArrowsAnimator
import app.playback.controls2.MobilePlaybackControlsPresenter
import app.playback.controls.PlaybackControlsView
import app.recording.RecordingPresenterFactory
import app.util.TimeUtils

import kotlin.math.min

abstract class MobilePlaybackControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlaybackControlsView {

    /**
     * Within this class, only onSeekStarted and onSeekFinished are invoked, from SeekBarListener's
     * touch callbacks.
     */
    interface PlaybackControlsListener {
        fun onPlayPauseRequested()
        fun canHideControls(): Boolean
        fun onSeekFinished()
        fun onControlsShown()
        fun onSeekStarted()
    }

    /**
     * Runs from init, so a subclass's own property initializers have not run yet, and handler is
     * still unassigned; methods that post to handler (setSkipBtnVisibility, setPlayPauseBtn) must
     * not be reached from here.
     */
    abstract fun initViews()

    private val pauseResource: Int
        get() = R.drawable.playback_btn_pause

    private val playResource: Int
        get() = R.drawable.playback_control_btn_play

    /**
     * One listener instance is attached and detached by setSeekBarVisibility, so its lastProgress
     * and isRewinding carry over between drags.
     */
    val seekBarChangeListener: SeekBarListener = SeekBarListener()

    lateinit var headerTextView1: TextView
    lateinit var headerTextView2: TextView
    lateinit var headerThumb: ImageView
    lateinit var mediaQuality: TextView
    lateinit var parentalRating: TextView
    lateinit var playPauseBtn: ImageButton
    lateinit var forwardBtn: ImageButton
    lateinit var rewindBtn: ImageButton
    lateinit var rewindCounter: TextView
    lateinit var rewindSymbol: ViewGroup
    lateinit var forwardCounter: TextView
    lateinit var forwardSymbol: ViewGroup
    lateinit var seekbarCurrentText: TextView
    lateinit var seekbarTotalText: TextView
    lateinit var seekBar: RangedSeekBar
    lateinit var seekControlsHolder: View
    lateinit var playBackHeaderView: View
    lateinit var playbackBottomButtonHolder: View
    lateinit var playbackControlsHolder: View
    lateinit var skipBtn: ImageButton
    lateinit var nextEpisodeBtn: Button
    var showSkipBtn: Boolean = false
    lateinit var mediaPlaybackController: MobilePlaybackControlsPresenter
    var playbackControlsListener: PlaybackControlsListener? = null
    /**
     * Marker type with no members; every use in this class casts it to MobilePlaybackFragment, so
     * the assigned value must be one.
     */
    var talsaRaControlListener: TalsaRaControlListener? = null
    lateinit var recordButton: Button
    var recordButtonPresenter: RecordingPresenterFactory? = null

    var audioTrackPresenter: AudioTrackPresenter? = null

    lateinit var audioModel: AudioModel
    lateinit var audioOptionsBtn: Button

    lateinit var backBtn: ImageButton
    lateinit var detailsButton: Button

    /**
     * Bound to the main looper: it posts UI updates and runs the delayed seek commit from
     * seekWithAutoHide.
     */
    private val handler: Handler
    /**
     * Holds the one pending seek commit so that a new button press can cancel it before scheduling
     * another.
     */
    private var hideRunnable: Runnable? = null

    //This is the accumulating seek that is used on touch of the Push to Seek buttons
    private var accumulatedSeek: Int = 0

    lateinit var ffAnimator: ArrowsAnimator
    lateinit var rwdAnimator: ArrowsAnimator

    val seekBarMax: Int
        get() = seekBar.max

    /**
     * initViews comes first so the views exist, and handler is assigned only afterwards.
     */
    init {
        initViews()
        handler = Handler(Looper.getMainLooper())
    }

    fun setMediaController(mediaPlaybackController: MobilePlaybackControlsPresenter) {
        this.mediaPlaybackController = mediaPlaybackController
    }

    open fun setSkipBtnVisibility(visible: Boolean) {
        // Posting defers the change to a later main-loop pass, even when this is called on the
        // main thread.
        handler.post { skipBtn.setVisibility(if (visible) VISIBLE else GONE) }
    }

    fun setMaxProgress(newMax: Int) {
        Logger2.getInstance().log("MobilePlaybackControlsView", LogLevel.DEBUG, "seek bar max {} ms", newMax)
        seekBar.max = newMax
        // newMax is in milliseconds; integer division drops the sub-second part, so 90,500 ms is
        // formatted as 90 seconds.
        seekbarTotalText.text = ContentUtils.formatDuration((newMax / 1000).toLong())

    }

    override fun setupRecordBtn(contentData: ContentData?) {
        // Binds only when both the content and a recording presenter exist; otherwise the record
        // button is left untouched.
        if(contentData != null) {
            //Detect if Recording Button needs to be added
            val presenter = recordButtonPresenter
            if (presenter != null) {
                ActionButtonBinder.bind(presenter, recordButton, contentData, 4)
            }

        }
    }

    override fun setPlayBtnVisibility(visible: Boolean) {
        var visible = visible
        // The button shows only if requested, the header is showing (per isPlaybackHeaderHidden)
        // and the presenter reports playback ready.
        visible = visible && !this.isPlaybackHeaderHidden() && mediaPlaybackController.isPlaybackReady
        setViewVisibleAnimated(this.playPauseBtn, visible)
    }

    override fun setLivePlaybackBtnVisibility(visible: Boolean) {
        // Buttons not present on mobile controls.
    }

    override fun setPlayBtnState(play: Boolean) {
        playPauseBtn.setImageResource(if (play) this.playResource else this.pauseResource)
    }


    /**
     * INVISIBLE keeps the button's layout space, so the controls around it do not shift.
     */
    fun setRewindBtnVisibility(visible: Boolean) {
        rewindBtn.clearAnimation()
        rewindBtn.setVisibility(if (visible) VISIBLE else INVISIBLE)

    }

    fun setFastForwardBtnVisibility(visible: Boolean) {
        forwardBtn.clearAnimation()
        forwardBtn.setVisibility(if (visible) VISIBLE else INVISIBLE)

    }


    override fun setRestartBtnVisibility(visible: Boolean) {
        // Buttons not present on mobile controls.
    }


    /**
     * Always false on mobile; isSeekBarEnabled returns this value.
     */
    fun isLive(): Boolean {
        return false
    }


    fun onPlaybackStopped() {
        // nothing to do on mobile view
    }


    override fun setSeekRange(startTimeMillis: Long, endTimeMillis: Long) {

        Logger2.getInstance().log(
            "MobilePlaybackControlsView",
            LogLevel.VERBOSE,
            "set seek range from {} to {}",
            startTimeMillis,
            endTimeMillis
        )
        // The range is narrowed to Int on the seek bar, and seekWithAutoHide and SeekBarListener
        // clamp every progress value to it.
        seekBar.startRange = startTimeMillis.toInt()
        seekBar.endRange = endTimeMillis.toInt()
        seekBar.updateProgressBounds()
        // postInvalidate schedules a redraw and may be called off the main thread.
        seekBar.postInvalidate()
    }

    fun updateProgress(progress: Int) {
        seekBar.progress = progress
        // Reads back seekBar.progress rather than the argument, so the text shows the value the
        // bar actually kept.
        seekbarCurrentText.text = TimeUtils.formatDuration(seekBar.progress)
    }

    override val seekBarStartRange: Int get() {
        return seekBar.startRange
    }

    override val seekBarProgress: Long get() {
        return seekBar.progress.toLong()
    }


    /**
     * True only when a talsaRa listener is set and its helper is enabled; isThumbnailMode returns
     * this.
     */
    open fun canSeek(): Boolean {
        return if (talsaRaControlListener != null) (talsaRaControlListener as MobilePlaybackFragment).talsaRaHelper.isEnabled() else false
    }

    fun refreshHeader() {
        val mediaSessionHolder = MediaSessionHolder.getInstance()
        val session: PlaybackSession? = mediaSessionHolder.getSession()
        var contentData: ContentData? = session?.contentData

        // Live or recorded playback shows the session's own content, and anything else shows its
        // fallback content; the thumbnail below loads from whichever was chosen, even if that is
        // null.
        if (mediaPlaybackController.isLive || mediaPlaybackController.isRecording) {
            if (contentData != null) bindContentHeader(contentData, headerTextView1, headerTextView2)
        } else {
            // Neither live nor recording: use the fallback content.
            contentData = session?.fallbackContent
            if (contentData != null) bindContentHeader(contentData, headerTextView1, headerTextView2)
        }

        ImageLoaders.loadImage(contentData, headerThumb)

        if (talsaRaControlListener != null) {
            val talsaRaListener = talsaRaControlListener as MobilePlaybackFragment

            // The helper is reset before being initialised with the current media URI, so state
            // from the previous item is cleared first.
            talsaRaListener.talsaRaHelper.reset()
            talsaRaListener.talsaRaHelper.init(mediaSessionHolder.getMediaUri())
        }

    }

    /**
     * contentData is dereferenced with !! for the secondary line and metadata, so callers must
     * pass it non-null; the views are optional and skipped when null.
     */
    fun bindContentHeader(
        contentData: ContentData?,
        primary: TextView?,
        secundary: TextView?
    ) {
        val displayText: String = ContentUtils.getTitleWithLanguage(contentData)
        primary?.text = displayText

        val loginStateProvider = AppManager.coreController.getLoginComponent()
        if (!loginStateProvider.isGuest) {
            // The reference type and content id are exposed as the content description only for
            // signed-in, non-guest users.
            primary?.contentDescription = "${contentData!!.refType}/${contentData.contentId}"
        }

        // Movies use the year as the secondary line, and other content uses "season and episode -
        // title".
        val dontcare = if (contentData!!.contentKind == ContentData.ContentType.MOVIE)
            MetadataFormatter.format(contentData, "{year}") else
            MetadataFormatter.format(contentData, "{season_and_episode} - {title}")
        // When the secondary text matches the title ignoring case, the secondary view is not
        // written and keeps its earlier text; an empty result clears it.
        if (!displayText.equals(dontcare, ignoreCase = true)) {
            secundary?.text = if (!StringUtils.isNotEmpty(dontcare)) "" else dontcare
        }

        var flat_short = TokenTranslationMaps.translateContentField("parental_guidance_rating", contentData)
        var aspect_ratio = TokenTranslationMaps.translateContentField("media_aspect_ratio", contentData)

        // The rating view is always made visible, even when the translated rating is empty.
        parentalRating.visibility = VISIBLE
        parentalRating.text = flat_short


        val clientConfig = ServiceLocator.getClientConfig()
        // The quality tag shows only when the config flag is on and the aspect ratio token is
        // exactly "16x9".
        if (clientConfig.getBoolean("show_video_quality_tag") && "16x9" == aspect_ratio) {
            mediaQuality.visibility = View.VISIBLE
        }else{
            mediaQuality.visibility = View.GONE
        }

        updateButtonStates()
    }


    /**
     * Every time the view becomes visible, button enabled states are refreshed against the current
     * blackout status.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            updateButtonStates()
        }

    }


    /**
     * Cancels any running animation on the view and sets the visibility at once; hidden means
     * INVISIBLE, so layout space is kept.
     */
    fun setViewVisibleAnimated(v: View, visible: Boolean) {
        v.clearAnimation()
        v.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * With the bar hidden, the listener is detached, so progress changes no longer reach
     * SeekBarListener.
     */
    open fun setSeekBarVisibility(visible: Boolean) {
        if (visible) {
            seekControlsHolder.setVisibility(View.VISIBLE)
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        } else {
            seekControlsHolder.setVisibility(View.GONE)
            seekBar.setOnSeekBarChangeListener(null)
        }
    }


    open fun setForwardEnabled(enabled: Boolean) {
        forwardBtn.setEnabled(enabled)
    }


    open fun setRewindEnabled(enabled: Boolean) {
        rewindBtn.setEnabled(enabled)
    }

    /**
     * The seek bar and header are always shown here; only the three buttons follow the arguments.
     */
    fun showControls(showPlayPause: Boolean, showRewind: Boolean, showForward: Boolean) {
        setSeekBarVisibility(true)
        playBackHeaderView.visibility = View.VISIBLE
        playPauseBtn.visibility = if (showPlayPause) View.VISIBLE else View.INVISIBLE
        forwardBtn.visibility = if (showForward) View.VISIBLE else View.INVISIBLE
        rewindBtn.visibility = if (showRewind) View.VISIBLE else View.INVISIBLE
    }


    /**
     * False whenever the whole controls view is not visible, so a hidden overlay does not count as
     * a hidden header.
     */
    open fun isPlaybackHeaderHidden(): Boolean {
        return this.visibility == View.VISIBLE && playBackHeaderView.visibility != View.VISIBLE
    }

    fun fastForward() {
        mediaPlaybackController.startSeeking()
        showSeekCounter(false)
        // Moves 10 s ahead from the bar's current value; with progress 55,000 and endRange 60,000
        // the bar lands on 60,000.
        seekWithAutoHide(seekBar.progress + 10 * 1000)
    }

    fun rewind() {
        mediaPlaybackController.startSeeking()
        showSeekCounter(true)
        // Going below the start of the range clamps to it: progress 4,000 with startRange 0 gives
        // 0.
        seekWithAutoHide(seekBar.progress - 10 * 1000)
    }

    // The rest of the controls view the presenter drives

    override val isThumbnailMode: Boolean
        get() = canSeek()

    /** The controls' live mode, as the TV overlay answers it: never on mobile (isLive). */
    override val isSeekBarEnabled: Boolean
        get() = isLive()

    override fun setSeekProgress(progressMs: Int) {
        updateProgress(progressMs)
    }

    override fun onPlaybackChanged() {
        refreshHeader()
    }

    override fun updatePlaybackState(durationMs: Int) {
        setMaxProgress(durationMs)
    }

    override fun onStateRefreshed() {
        seekbarCurrentText.text = TimeUtils.formatDuration(seekBar.progress)
    }

    /** Skips 30 seconds ahead, as one forward seek. */
    fun skipThirtySeconds() {
        // Shows the +10 counter step, as showSeekCounter always adds 10 s, while the bar moves 30
        // s.
        mediaPlaybackController.startSeeking()
        showSeekCounter(false)
        seekWithAutoHide(seekBar.progress + 30 * 1000)
    }

    /**
     * Each call cancels the pending commit and schedules a new one, so quick repeated presses move
     * the bar each time but seek the player only once, 650 ms after the last press.
     */
    fun seekWithAutoHide(progress: Int) {
        if (hideRunnable != null) handler.removeCallbacks(hideRunnable!!)
        // Clamps to startRange..endRange before updating, e.g. 70,000 with range 0..60,000 becomes
        // 60,000.
        updateProgress(min(progress, seekBar.endRange).coerceAtLeast(seekBarStartRange))
        hideRunnable = Runnable {
            forwardCounter.setVisibility(View.INVISIBLE)
            forwardSymbol.setVisibility(View.INVISIBLE)
            ffAnimator.stopAnimations()

            rewindCounter.setVisibility(View.INVISIBLE)
            rewindSymbol.setVisibility(View.INVISIBLE)
            rwdAnimator.stopAnimations()

            accumulatedSeek = 0
            // Seeks to the bar's progress first, then resumes according to whether playback was
            // paused.
            mediaPlaybackController.seekToProgress()
            mediaPlaybackController.resumePlayback(mediaPlaybackController.isPaused)
        }
        handler.postDelayed(hideRunnable!!, 650)
    }

    /**
     * The counter is shared by both directions until the commit resets it, so a forward press
     * followed quickly by a rewind shows "- 20".
     */
    fun showSeekCounter(isRewinding: Boolean) {

        // this implementation assumes seek bar steps of 10 seconds and displays that
        // UI for momentary seek using fwd, rew buttons.
        accumulatedSeek += 10 * 1000
        if ( isRewinding) {
            rewindCounter.text = String.format("- %d", accumulatedSeek / 1000)
            rewindCounter.setVisibility(View.VISIBLE)
            rewindSymbol.setVisibility(View.VISIBLE)
            // true is passed only on the first press of a run, when the counter equals 10 s.
            rwdAnimator.animate(accumulatedSeek == 10 * 1000)

        }else{
            forwardCounter.text = String.format("+ %d", accumulatedSeek / 1000)
            forwardCounter.setVisibility(View.VISIBLE)
            forwardSymbol.setVisibility(View.VISIBLE)
            ffAnimator.animate(accumulatedSeek == 10 * 1000)

        }
    }

    fun togglePlayback() {

        // Chooses from the presenter's current playing state rather than from the button's image.
        if (mediaPlaybackController.isPlaying) {
            mediaPlaybackController.pause()
            setPlayPauseBtn(false)
        }
        else {
            mediaPlaybackController.play()
            setPlayPauseBtn(true)
        }
    }

    private fun setPlayPauseBtn(play: Boolean) {
        // The image change is posted to the main looper, while the accessibility description is
        // set immediately; false selects the pause drawable and pause text.
        handler.post { playPauseBtn.setImageResource(if (play) this.playResource else this.pauseResource) }
        playPauseBtn.contentDescription = ClientDictionary.getInstance()
            .getText(if (play) R.string.accessibility_play else R.string.accessibility_pause)
    }


    abstract override fun setNextEpisodeBtnVisibility(visible: Boolean)

    fun updateButtonStates() {
        val mediaSessionHolder = MediaSessionHolder.getInstance()
        // Blackout counts only when the session holder has a controller that reports it; with no
        // controller, the buttons stay enabled.
        val blackedOut =
            mediaSessionHolder.controller != null && mediaSessionHolder.controller!!.isBlackedOut

        playPauseBtn.setEnabled(!blackedOut)
        seekBar.setEnabled(!blackedOut)
        forwardBtn.setEnabled(!blackedOut)
        rewindBtn.setEnabled(!blackedOut)
    }

    override fun setSeekThumbVisibility(visible: Boolean) {
        if (visible) {
            var d: Drawable? = seekBar.thumb
            if (d != null) {
                // mutate gives this seek bar its own drawable state, so the alpha change does not
                // affect other views that share the thumb.
                d = d.mutate()
                if (d != null) {
                    // Fully opaque thumb, and the bar becomes focusable.
                    d.alpha = 255
                }
            }
            seekBar.setFocusable(true)
        } else {
            var d: Drawable? = seekBar.thumb
            if (d != null) {
                d = d.mutate()
                if (d != null) {
                    // Fully transparent thumb, and the bar stops taking focus.
                    d.alpha = 0
                }
            }
            seekBar.setFocusable(false)
        }
    }

    open fun setControlsViewVisibility(show: Boolean) {
        // Goes through the overridden setVisibility, so showing also refreshes the button states;
        // hiding uses GONE.
        visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Tracks each drag relative to where it started and commits the seek only on release.
     */
    inner class SeekBarListener : SeekBar.OnSeekBarChangeListener{

        private var isRewinding: Boolean = false
        private var lastProgress = 0


        /**
         * Rewinding asks the presenter's canSeek, and moving forward asks canFastForward.
         */
        val isSeekAllowed: Boolean
            get() {
                return if (this.isRewinding) mediaPlaybackController.canSeek() else mediaPlaybackController.canFastForward()
            }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // lastProgress changes only when a touch starts, so direction is relative to the
                // drag start: starting at 30,000, moving to 40,000 and back to 35,000 still counts
                // as forward.
                this.isRewinding = progress < this.lastProgress
                // When seeking is not allowed, the bar snaps back to the drag start position.
                val adjustedProgress = if (this.isSeekAllowed) progress else this.lastProgress
                val withinRangeProgress =
                    min(adjustedProgress, this@MobilePlaybackControlsView.seekBar.endRange)
                        .coerceAtLeast(this@MobilePlaybackControlsView.seekBarStartRange)
                updateProgress(withinRangeProgress)
                if (talsaRaControlListener != null) {
                    val talsaRaListener = talsaRaControlListener
                    val mediaFragment = talsaRaListener as MobilePlaybackFragment

                    if ((mediaFragment.mediaSession != null)) {
                        // The helper seeks only when the fragment has a session, its presenter
                        // allows seeking and the value is within the bar's max.
                        if (mediaFragment.controlsPresenter.canSeek() && withinRangeProgress <= mediaFragment.controlsView.seekBarMax) {
                            mediaFragment.talsaRaHelper.seekTo(withinRangeProgress)

                        }
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            if (talsaRaControlListener != null) {
                val talsaRaListener = talsaRaControlListener

                //Hide the entire UI buttons while seeking
                val mediaFragment = talsaRaListener as MobilePlaybackFragment

                // Hides both control holders and the next-episode button for the duration of the
                // drag.
                mediaFragment.controlsView.playbackControlsHolder.setVisibility(INVISIBLE)
                mediaFragment.controlsView.playbackBottomButtonHolder.setVisibility(INVISIBLE)
                mediaFragment.hideNextEpisodeButton()
            }


            playbackControlsListener?.onSeekStarted()

            //Disable the FWD, RWD and P/P button on touch of Seek bar.
            setForwardEnabled(false)
            setRewindEnabled(false)
            playPauseBtn.setEnabled(false)

            mediaPlaybackController.startSeeking()
            // Records the drag start position used for direction and snap-back in
            // onProgressChanged.
            this.lastProgress = seekBar.progress

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            playbackControlsListener?.onSeekFinished()

            if (talsaRaControlListener != null) {
                val talsaRaListener = talsaRaControlListener

                //Show the entire UI buttons after releasing the Seek Bar
                val mediaFragment = talsaRaListener as MobilePlaybackFragment

                // Restores both holders; the next-episode button hidden at touch start is not
                // shown again here.
                mediaFragment.controlsView.playbackControlsHolder.setVisibility(View.VISIBLE)
                mediaFragment.controlsView.playbackBottomButtonHolder.setVisibility(View.VISIBLE)
            }

            if (talsaRaControlListener != null ) {
                val talsaRaListener = talsaRaControlListener

                val mediaFragment = talsaRaListener as MobilePlaybackFragment

                mediaFragment.talsaRaHelper.screenSize?.showBubble();
            }


            // Uses the direction from the last progress change; a drag that never changed progress
            // keeps the previous drag's value.
            if (isSeekAllowed) {
                mediaPlaybackController.seekToProgress()
                mediaPlaybackController.resumePlayback(
                    mediaPlaybackController.isPaused
                )
            } else {
                // seeking not allowed.
                if (isRewinding)
                    ToastHelper.show(
                        context,
                        ClientDictionary.getInstance()
                            .getText(R.string.playback_control_rw_not_allowed_msg),
                        ToastHelper.Duration.SHORT,
                        false
                    )
                else
                    ToastHelper.show(
                        context,
                        ClientDictionary.getInstance()
                            .getText(R.string.playback_control_ff_not_allowed_msg),
                        ToastHelper.Duration.SHORT,
                        false
                    );

                // When seeking is refused, no seek is sent and the presenter is asked to schedule
                // its auto-resume instead.
                mediaPlaybackController.scheduleAutoResume()
            }

            //Enable back the FWD, RWD and P/P button.
            setForwardEnabled(true)
            setRewindEnabled(true)
            playPauseBtn.setEnabled(true)
        }

    }

    interface TalsaRaControlListener {
    }
}
