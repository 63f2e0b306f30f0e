/*
 * Forwards a tap on a list item to the presenter's content listener, passing the bound content and
 * selection id. Before that, it logs the content id at debug level under the presenter's tag.
 */
package app.playback.overlay

import android.view.View
import app.core.logging.Logger2
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants

internal class ItemClickListener(private val presenter: FullBleedPresenter,
                                 private val contentData: ContentData,
                                 private val selectionId: String) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger2.getInstance().log(FullBleedPresenter.TAG, EventConstants.LogLevel.DEBUG, "Item Tapped: " + contentData.contentId)
        // The presenter must have been built with a listener. A null one makes this throw.
        presenter.dataSource!!.onContentSelected(contentData, selectionId)
    }
}
