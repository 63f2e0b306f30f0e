/*
 * Provides compact inline playback controls: it inflates only a seek bar and an equalizer image.
 * Seeking is refused by canSeek, and requests to show the next-episode button are ignored. The
 * equalizer animation is the image's background when that is an AnimationDrawable.
 * releaseEqualizer stops it and clears both the animation and the background.
 */
package com.symerex.client.connect.mobile.playback

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.itv.tv.platform.R

class InlinePlaybackControlsView @JvmOverloads constructor(context:Context, attrs: AttributeSet? = null, defStyle:Int = 0): MobilePlaybackControlsView(context, attrs, defStyle){
    var equalizerAnimation: AnimationDrawable? = null
        private set
     lateinit var equalizerView: ImageView
    private set

    override fun initViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.inline_controls, this)
        seekBar = findViewById(R.id.playback_seekbar)
        equalizerView = findViewById(R.id.equalizer_image_view)
        // as? leaves the animation null when the background is missing or is not an
        // AnimationDrawable.
        equalizerAnimation = equalizerView.background as? AnimationDrawable
    }
    fun releaseEqualizer() {
        if (equalizerAnimation != null) {
            equalizerAnimation?.stop()
            equalizerAnimation = null
        }
        // The background is cleared even when there was no animation. Because equalizerView is
        // lateinit, calling this before initViews throws UninitializedPropertyAccessException.
        equalizerView.background =  null
    }

    override fun setNextEpisodeBtnVisibility(visible: Boolean) {
        //intentionally empty
    }

    override fun canSeek():Boolean{
        return false
    }
}
