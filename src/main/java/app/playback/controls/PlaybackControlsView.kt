/*
 * The calls the presenter makes on the controls UI: read-outs of the seek bar, setters for its
 * range, thumb, progress and buttons, and event hooks. Seek values are in ms; the start range is
 * added to progress for content that has a start offset.
 */
package app.playback.controls

import com.symerex.client.connect.core.datasources.ContentData

interface PlaybackControlsView {

    /** Seek bar */

    val seekBarProgress: Long

    val isThumbnailMode: Boolean

    fun setSeekRange(startMs: Long, endMs: Long)

    fun setSeekThumbVisibility(isEnabled: Boolean)

    fun setSeekProgress(progressMs: Int)

    val seekBarStartRange: Int

    val isSeekBarEnabled: Boolean


    fun onPlaybackChanged()
    fun updatePlaybackState(durationMs: Int)

    /** buttons */

    fun setRestartBtnVisibility(isVisible: Boolean)

    fun setPlayBtnVisibility(isVisible: Boolean)

    /**
     * true shows the paused state, false the playing one.
     */
    fun setPlayBtnState(state: Boolean)

    fun setNextEpisodeBtnVisibility(isVisible: Boolean)

    fun setLivePlaybackBtnVisibility(isVisible: Boolean)

    fun setupRecordBtn(contentData: ContentData?)

    /** events */

    fun onStateRefreshed()
}
