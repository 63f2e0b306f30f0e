/*
 * Turns a loaded PlaybackSession into its programItem, so bindContent's load chain emits program
 * data or null.
 */
package e.a.a.a.a.playback

import app.playback.model.PlaybackSession
import com.symerex.client.connect.core.datasources.ContentData
import rx.functions.Func1

object PlayingProgramMapper : Func1<PlaybackSession, ContentData?> {
    override fun call(playbackSession: PlaybackSession): ContentData? {
        return playbackSession.programItem
    }

}
