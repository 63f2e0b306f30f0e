/*
 * Runnable that stores each given RecentItem under one profile through RecentsStore, one insert
 * per event, in list order.
 */
package app.recents.store

import app.recents.RecentItem

class RecentsInsertEventsTask(private val store: RecentsStore,
                              private val events : List<RecentItem>,
                              private val profileId: String) : Runnable {

    override fun run() = events.forEach { store.insertRecentEvent(profileId, it) }

}
