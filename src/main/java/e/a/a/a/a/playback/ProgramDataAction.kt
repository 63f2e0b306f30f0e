/*
 * Fills the channel-info views from loaded program data: the title always, the time info in some
 * cases, and then an announcement.
 */
package e.a.a.a.a.playback

import com.symerex.client.connect.core.datasources.ContentData
import rx.functions.Action1

class ProgramDataAction<T>(val binder: PlaybackHeaderViewBinder, val views: ChannelInfoViews, val data: ContentData) : Action1<T> {
    override fun call(program: T) {
        binder.bindTitle(program as ContentData, views)
        // Time info is skipped only for a recording that is not selected.
        if (!data.isRecording || data.selected) {
            binder.bindTimeInfo(program, views)
        }
        binder.publishAnnouncement(views)
    }
}
