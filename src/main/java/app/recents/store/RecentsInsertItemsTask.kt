/*
 * Runnable that wraps each RecentsListItem in a RecentItem and inserts it for one profile. Since
 * each insert replaces any row with the same ref id, a later duplicate in the list wins.
 */
package app.recents.store

import app.recents.RecentItem
import com.symerex.client.rest.data.RecentsListItem

class RecentsInsertItemsTask(private val store: RecentsStore,
                       private val items : List<RecentsListItem>,
                       private val profileId: String) : Runnable {

    override fun run() {
        for (item in items) {
            store.insertRecentEvent(profileId, RecentItem(item))
        }
    }
}
