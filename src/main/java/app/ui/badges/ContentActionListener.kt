/*
 * Callback that receives the chosen content together with its adapter item id.
 */
package app.ui.badges

import com.symerex.client.connect.core.datasources.ContentData

interface ContentActionListener {
    fun onContentSelected(contentData: ContentData, adapterItemId: String)
}
