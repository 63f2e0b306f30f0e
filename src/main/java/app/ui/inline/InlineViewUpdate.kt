package app.ui.inline

import com.symerex.client.connect.core.datasources.ContentData

/**
 * What the inline info panel shows once a load is done: the loaded content.
 */
interface InlineViewUpdate {
    val content: ContentData?
}
