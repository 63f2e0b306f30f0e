package app.recording.seasons

import app.vending.offers.EntitlementChecker
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import rx.Observable

/**
 * The assets of a content item that may be recorded (a shared reference's children, or the item
 * itself): the entitled ones are the loaded (subscribed) content, the others the pending
 * (unsubscribed) content. Both lists are filled before the loader emits.
 */
class RecordingRequest(val contentData: ContentData) : ContentSection() {

    override fun createLoader(): Observable<ContentData> = Observable.defer {
        loadedContent.clear()
        pendingContent.clear()
        val children = contentData.children
        val assets = if (children.isNullOrEmpty()) listOf(contentData) else children
        val recordable = assets.filter { RecordingUtils.isRecordable(it.programData) }
        for (asset in recordable) {
            if (EntitlementChecker.isEntitled(asset)) loadedContent.add(asset) else pendingContent.add(asset)
        }
        Observable.from(recordable)
    }
}
