package app.details.network

import android.content.Intent
import app.content.util.AppConstants
import app.core.logging.Logger2
import app.tvcontroller.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants

class PlaybackDetailsViewModel {
    @JvmField
    var contentToPlay: ContentData? = null
    @JvmField
    var shouldStartPlaybackImmediately: Boolean = false
    @JvmField
    var closeDetailsOnPlaybackEnded: Boolean = false
    @JvmField
    var intentConsumed: Boolean = false
    /**
     * True when the last intent asks to play: the details screen then loads its item directly and
     * hands it to setContentToPlay (a screen opened to play knows no content to play yet).
     */
    @JvmField
    var loaded: Boolean = false

    /** True while a playback error dialog is up for this screen. */
    @JvmField
    var errorShown: Boolean = false

    fun setContentToPlay(contentData: ContentData?) {
        // Content whose ref type is shared_ref, in any letter case, is never kept for playback.
        if (contentData == null || "shared_ref".equals(contentData.refType, ignoreCase = true)) {

            contentToPlay = null
        } else {
            contentToPlay = contentData
        }
    }

    /** The content resolved for playback (see setContentToPlay). */
    fun setContent(contentData: ContentData?) = setContentToPlay(contentData)

    /** The screen's content changed (see setContentToPlay). */
    fun update(contentData: ContentData?) = setContentToPlay(contentData)

    /**
     * Handles the [Intent] to decide if it is eligible for playback
     *
     * @param intent
     * the incoming intent
     */
    fun handleIntent(intent: Intent?) {
        // Immediate playback needs an unconsumed intent carrying should_start_playback; a null
        // intent turns it off.
        shouldStartPlaybackImmediately = (!intentConsumed
                && intent != null && intent.getBooleanExtra("should_start_playback", false))
        // The close flag is sticky: once set by any intent it stays true.
        closeDetailsOnPlaybackEnded = closeDetailsOnPlaybackEnded || intent != null && intent.getBooleanExtra("close_details_on_playback_ended", false)
        val lastSeekPosition = intent?.getIntExtra("media_last_seek_position", 0)

        if (intent != null) {
            intentConsumed = false
        }

        val data = intent?.data

        if (data != null) {
            val pathSegments = StringUtils.toList(data.pathSegments)

            if (!StringUtils.isEmpty(pathSegments) && pathSegments.size >= 2) {
                // check the flags.
                if (intent!!.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                    Logger2.getInstance().log(AppConstants.TAG, EventConstants.LogLevel.DEBUG,
                            "Launched from recents so not looking for playback options ")
                } else {
                    // A URI path starting with play and having at least two segments forces
                    // immediate playback, whatever the extra said.
                    if ("play" == pathSegments[0]) {
                        shouldStartPlaybackImmediately = true

                        val seekPositionStr = data.getQueryParameter("seekPosition")
                        if (seekPositionStr != null) {
                            // A non-numeric seekPosition is logged and otherwise ignored.
                            try {
                                val seekPosition = java.lang.Long.parseLong(seekPositionStr)
                            } catch (e: NumberFormatException) {
                                Logger2.getInstance().log(AppConstants.TAG, EventConstants.LogLevel.ERROR, e.message)
                            }

                        }
                    }
                }
            }
        }
        loaded = shouldStartPlaybackImmediately
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("PlaybackDetailsViewModel: ")
        sb.append("shouldStartPlaybackImmediately?:")
        sb.append(shouldStartPlaybackImmediately)
        sb.append(", ")
        sb.append("contentToPlay?:")
        sb.append(contentToPlay)
        return sb.toString()
    }
}
