/*
 * Keeps per-profile recents in an ObjectBox box of RecentsData and converts them to and from
 * RecentItem wrappers around RecentsListItem. Writes go through insertRecentEvent, which first
 * deletes any row with the same profile and ref id, so inserting again replaces the row. Reads
 * either list a profile's rows not marked server confirmed, or look up a single row with a query
 * built once in init and given new parameters on each call. toRecentEvent is the one path from
 * stored rows back to RecentItem.
 */
package app.recents.store

import app.recents.RecentItem
import com.symerex.client.personalization.objectbox.RecentsData
import com.symerex.client.personalization.objectbox.RecentsData_
import com.symerex.client.personalization.objectbox.SearchRecentsData
import com.symerex.client.rest.data.RecentsListItem
import io.objectbox.BoxStore
import io.objectbox.exception.DbMaxReadersExceededException
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder

class RecentsStore(@JvmField val boxStore: BoxStore) {

    private val logger = org.slf4j.LoggerFactory.getLogger(RecentsStore::class.java.name)

    @JvmField val recentsBox = boxStore.boxFor(RecentsData::class.java)
    @JvmField val searchRecentsBox = boxStore.boxFor(SearchRecentsData::class.java)
    /**
     * Built once in init with both string conditions, then given real values through setParameter
     * on each lookup instead of being rebuilt.
     */
    private val recentsQuery: Query<RecentsData>

    init {
        val recentsDataQueryBuilder = recentsBox.query()
        recentsDataQueryBuilder.equal(RecentsData_.profileId, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
        recentsDataQueryBuilder.equal(RecentsData_.refId, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
        recentsQuery = recentsDataQueryBuilder.build()
    }

    /**
     * Get all recents for the given profile.
     */
    fun findRecentsForProfile(profileID: String) : List<RecentsData> {
        val recentsBoxQuery = recentsBox.query()
        recentsBoxQuery.equal(RecentsData_.profileId, profileID, QueryBuilder.StringOrder.CASE_SENSITIVE)
        // Rows whose serverConfirmed equals 1 are left out; rows with any other value are
        // returned.
        recentsBoxQuery.notEqual(RecentsData_.serverConfirmed,1)
        return recentsBoxQuery.build().find()
    }

    fun getRecentEvents(profileID: String): List<RecentItem> {
        val recentItems = mutableListOf<RecentItem>()
        for (recent in findRecentsForProfile(profileID)) {
            recentItems.add(recent.toRecentEvent())
        }
        return recentItems
    }

    /**
     * Returns the [RecentItem] object holding the event data for the given profile and ref id
     *
     * @param refId unique identifier to a specific event
     */
    fun findRecentEvent(profileID: String,refId: String): RecentItem? {
        return try {
            // The shared query is reused, so both parameters are overwritten on each call before
            // findFirst runs.
            val query = recentsQuery
            query.setParameter(RecentsData_.profileId, profileID)
            query.setParameter(RecentsData_.refId, refId)
            val data = query.findFirst()
            return data?.toRecentEvent()
        } catch (e : DbMaxReadersExceededException) {
            logger.debug("""searchByIdQuery failed : ${e.message}:${boxStore.diagnose()}""")
            null
        }
    }

    fun insertRecentEvent(profileId: String, event: RecentItem) {
        val recent = event.item

        // Drop any stored entry of this profile with the same ref id before storing the new one
        val queryBuilder = recentsBox.query()
        queryBuilder.equal(RecentsData_.profileId, profileId, QueryBuilder.StringOrder.CASE_SENSITIVE)
        queryBuilder.equal(RecentsData_.refId, recent.ref_id, QueryBuilder.StringOrder.CASE_SENSITIVE)
        val query = queryBuilder.build()
        // remove deletes every matching row, so calling this twice with the same ref id leaves one
        // row, not two.
        query.remove()

        // An id of 0 lets ObjectBox treat the row as new and assign an id on put.
        val data = RecentsData(
            0,
            recent.ref_id,
            recent.ref_type,
            recent.duration,
            recent.current_stream_position,
            recent.creation_time,
            event.pending,
            recent.completed,
            recent.category,
            recent.em_format,
            recent.percent_completed,
            profileId
        )
        recentsBox.put(data)
    }

    fun RecentsData.toRecentEvent(): RecentItem {
        val item = RecentsListItem()
        item.ref_id = ref_id
        item.ref_type = ref_type
        item.current_stream_position = current_stream_position
        item.duration = duration
        item.creation_time = created_time
        item.completed = completed
        item.category = category
        item.em_format = em_format
        item.percent_completed = percent_completed
        val recentItem = RecentItem(item)
        // Only a true server_confirmed sets pending; otherwise pending keeps whatever value
        // RecentItem gives it.
        if (server_confirmed) {
            recentItem.pending = true
        }
        return recentItem
    }
}
