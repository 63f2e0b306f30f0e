/*
 * Logs a failure to fetch program data through the binder's event hub, together with the media
 * type requested.
 */
package e.a.a.a.a.playback

import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.media.constants.MediaConstants
import rx.functions.Action1

class ProgramDataErrorAction<T>(val binder: PlaybackHeaderViewBinder, val mediaType: MediaConstants.MEDIA_TYPE) : Action1<T> {
    override fun call(error: T) {
        // The error is passed whole as a log argument, so how it appears depends on how the logger
        // formats it.
        binder.eventHub.log(PlaybackHeaderViewBinder.TAG, EventConstants.LogLevel.ERROR, "Cannot fetch program data for type {} {}", mediaType, error)
    }
}
