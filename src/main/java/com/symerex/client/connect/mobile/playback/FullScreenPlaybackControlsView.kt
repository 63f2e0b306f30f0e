/*
 * Provides the full-screen mobile playback controls: it inflates the playback_controls layout into
 * this view and binds the superclass's view fields to its children. One click listener is shared
 * by eight buttons and dispatches on the clicked view's id. Every click first reports
 * onSeekFinished to the controls listener before the button's own action. The audio-options button
 * opens an AudioTrackDialog, tracked by InfoOverlayManager, only once a track presenter has been
 * set. Seek-bar changes go to the inherited seekBarChangeListener, and arrow animators are created
 * for the forward and rewind symbols.
 */
package com.symerex.client.connect.mobile.playback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.core.analytics.ScreenViewTracker
import app.overlay.InfoOverlayManager
import app.playback.controls2.ArrowsAnimator
import app.playback.controls2.AudioTrackDialog
import com.itv.tv.platform.R
import java.lang.ref.WeakReference

class FullScreenPlaybackControlsView @JvmOverloads constructor(context:Context, attrs: AttributeSet? = null, defStyle:Int = 0): MobilePlaybackControlsView(context, attrs, defStyle) {
    override fun initViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // inflate(int, ViewGroup) attaches the layout to this view, so the findViewById calls
        // below search this view's own new children.
        inflater.inflate(R.layout.playback_controls, this)
        headerTextView1 = findViewById(R.id.playback_txt_title1)
        headerThumb = findViewById(R.id.playback_thumb)
        headerTextView2 = findViewById(R.id.playback_txt_title2)
        parentalRating = findViewById(R.id.parental_rating)
        mediaQuality = findViewById(R.id.media_quality)
        playPauseBtn = findViewById(R.id.playback_btn_playpause)
        forwardBtn = findViewById(R.id.playback_btn_forward)
        rewindBtn = findViewById(R.id.playback_btn_rewind)
        seekbarCurrentText = findViewById(R.id.playback_txt_seekcurrent)
        seekBar = findViewById(R.id.playback_seekbar)
        seekbarTotalText = findViewById(R.id.playback_txt_seektotal)
        skipBtn = findViewById(R.id.playback_btn_skip)
        audioOptionsBtn = findViewById(R.id.playback_btn_audio_options)
        recordButton = findViewById(R.id.playback_btn_record)
        backBtn = findViewById(R.id.back_btn)
        playBackHeaderView = findViewById(R.id.titlebar_container)
        playbackControlsHolder = findViewById(R.id.control_center)
        playbackBottomButtonHolder = findViewById(R.id.playback_overlay_button_row)
        seekControlsHolder = findViewById(R.id.controls_layout)
        rewindCounter = findViewById(R.id.rewind_counter)
        rewindSymbol = findViewById(R.id.rwd_skip_tap)
        forwardCounter = findViewById(R.id.forward_counter)
        forwardSymbol = findViewById(R.id.ff_skip_tap)
        detailsButton = findViewById(R.id.playback_btn_details)
        nextEpisodeBtn = findViewById(R.id.playback_btn_next_episode)
        // v!! throws if a null view is ever passed. Ids not listed in the when do nothing beyond
        // the onSeekFinished call.
        val onClickListener = object : OnClickListener {
            override fun onClick(v: View?) {
                // This runs for every button, before any id-specific branch, including the
                // audio-options branch when it returns early.
                playbackControlsListener?.onSeekFinished()
                when (v!!.id) {
                    R.id.playback_btn_playpause -> togglePlayback()
                    R.id.playback_btn_forward -> fastForward()
                    R.id.playback_btn_rewind -> rewind()
                    R.id.playback_btn_skip -> skipThirtySeconds()
                    R.id.playback_btn_details -> playbackControlsListener?.onPlayPauseRequested()
                    R.id.back_btn -> playbackControlsListener?.canHideControls()
                    R.id.playback_btn_audio_options -> {
                        // The player screen sets the presenter with the audio model.
                        val trackPresenter = audioTrackPresenter ?: return
                        // The dialog gets the audioModel and mediaPlaybackController as they are
                        // when tapped, together with the non-null presenter.
                        val dialog = AudioTrackDialog(context, audioModel, trackPresenter, mediaPlaybackController)
                        // Replace the dialog tracked by the overlay manager before showing the new one
                        InfoOverlayManager.INSTANCE.dismissDialog()
                        InfoOverlayManager.INSTANCE.dialogRef = WeakReference(dialog)
                        dialog.show()
                        // Tracked only after the dialog is shown. The early return above skips
                        // both the dialog and this screen view.
                        ScreenViewTracker.trackScreenView("Subtitle/Audio Options")
                    }
                    R.id.playback_btn_next_episode -> playbackControlsListener?.onControlsShown()
                }
            }
        }

        // Only these eight buttons get the listener. Other bound views, such as recordButton, get
        // no click handling here.
        playPauseBtn.setOnClickListener(onClickListener)
        forwardBtn.setOnClickListener(onClickListener)
        rewindBtn.setOnClickListener(onClickListener)
        skipBtn.setOnClickListener(onClickListener)
        audioOptionsBtn.setOnClickListener(onClickListener)
        backBtn.setOnClickListener(onClickListener)
        detailsButton.setOnClickListener(onClickListener)
        nextEpisodeBtn.setOnClickListener(onClickListener)

        seekBar.setOnSeekBarChangeListener(seekBarChangeListener)

        // Hides the skip button for this variant.
        showSkipBtn = false

        // The animators differ only in the symbol they drive and in the Boolean flag: false for
        // forward, true for rewind.
        ffAnimator = ArrowsAnimator(forwardSymbol, false)
        rwdAnimator = ArrowsAnimator(rewindSymbol, true)
    }
    /**
     * GONE removes the button from layout, so it takes no space when hidden.
     */
    override fun setNextEpisodeBtnVisibility(visible: Boolean) {
        nextEpisodeBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
