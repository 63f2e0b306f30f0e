/*
 * Keeps recordings, series recordings, scheduled episodes and a usage summary in ObjectBox, with
 * one box per entity type. Entities carry both a server string id and an ObjectBox object id.
 * Before a put, the prepare methods find a stored row with the same string id and copy its object
 * id, so the put overwrites that row instead of adding one. Recordings and scheduled episodes get
 * a server-time stamp when stored, which the delete-updated-before methods compare with a cutoff.
 * Lookups bump a shared query counter, and QueryBatchIterator pages through a query in fixed-size
 * batches.
 */
package app.recording.store

import app.tvcontroller.StringUtils
import app.core.logging.Logger2
import app.guide.ui.ContentUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.Recording_
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.ScheduledEpisode_
import com.symerex.client.rest.data.SeriesRecording
import com.symerex.client.rest.data.SeriesRecording_
import io.objectbox.BoxStore
import io.objectbox.Cursor
import io.objectbox.query.QueryBuilder.StringOrder
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder
import paging.Cursor2
import io.objectbox.Box

class RecordingStoreImpl(
    boxStore: BoxStore
) : RecordingStore {
    /**
     * All four boxes come from the same BoxStore passed to the constructor.
     */
    val recordingBox: Box<Recording> = boxStore.boxFor(Recording::class.java)
    val seriesBox: Box<SeriesRecording> = boxStore.boxFor(SeriesRecording::class.java)
    val usageBox: Box<RecordingUsageSummary> =
        boxStore.boxFor(RecordingUsageSummary::class.java)
    val scheduledEpisodeBox: Box<ScheduledEpisode> =
        boxStore.boxFor(ScheduledEpisode::class.java)

    /**
     * Returns server string ids, not ObjectBox object ids.
     */
    override fun findRecordingIdsBySharedRefId(sharedRefId: String?): List<String> {
        queryCount++
        return recordingBox.query().apply {
            equal(Recording_.shared_ref_id, sharedRefId, StringOrder.CASE_SENSITIVE)
        }.build().find().map { it.id }
    }

    /**
     * Runs one delete query per series id.
     */
    override fun deleteScheduledEpisodesBySeriesIds(seriesIds: List<String>) {
        seriesIds.forEach {
            deleteScheduledEpisodesBySeriesId(it)
        }
    }

    /**
     * An object id of 0 marks an entity the box has not assigned yet, so the stored row with the
     * same string id is looked up. singleOrNull adopts an id only when exactly one row matches;
     * with two matches the recording is inserted as a new row. The argument is changed in place
     * and returned.
     */
    fun prepareRecording(recording: Recording): Recording {
        if (recording._objectId == 0L) {
            val recordingId = recording.id
            queryCount++
            recordingBox.query().apply {
                equal(Recording_.id, recordingId, StringOrder.CASE_SENSITIVE)
            }.build().findIds().singleOrNull()?.let {
                recording._objectId = it
            }
            // The category is derived only when empty. "movies" is checked before "tv", so a
            // category matching both becomes "movies", and one matching neither becomes an empty
            // string.
            if (StringUtils.isEmpty(recording._category)) {
                recording._category = if (ContentUtils.containsIgnoreCase("movies", recording.category)) {
                    "movies"
                } else if (ContentUtils.containsIgnoreCase("tv", recording.category)) {
                    "tv"
                } else {
                    ""
                }
            }
        }

        // Stamped on every prepare, whether new or known, so a row stored after a cutoff survives
        // deleteRecordingsUpdatedBefore with that cutoff.
        recording._last_update_time = TimeUtils.serverTimeSeconds()

        return recording
    }

    /**
     * Same object id adoption as for recordings, but it takes the first match and sets no
     * timestamp.
     */
    fun prepareSeriesRecording(seriesRecording: SeriesRecording): SeriesRecording {
        if (seriesRecording._objectId == 0L) {
            getSeriesRecordingById(seriesRecording.id)?.let {
                seriesRecording._objectId = it._objectId
            }
        }

        return seriesRecording
    }

    override fun storeRecordings(recordings: Collection<Recording>) {
        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Storing individual recording batch: ${recordings.size} items"
        )
        // Matches "error" ignoring case; a null status is kept. The remaining items are prepared
        // and then written in one batch put.
        val recordingsFiltered: List<Recording> = recordings
            .filter { !"error".equals(it.recording_status, true) }
        recordingsFiltered
            .map(this::prepareRecording)
            .run(recordingBox::put)
    }

    /**
     * Recordings with an "error" status are dropped by the delete and not stored again.
     */
    override fun replaceRecordings(recordings: Collection<Recording>) {
        deleteAllRecordings()
        storeRecordings(recordings)
    }

    override fun getRecordingById(id: String?): Recording? {
        if (id == null) return null
        queryCount++
        return recordingBox.query().apply {
            equal(Recording_.id, id, StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    /**
     * Scheduled episodes are left in place.
     */
    override fun clearAllRecordingsAndUsage() {
        deleteAllRecordings()
        seriesBox.removeAll()
        usageBox.removeAll()
    }

    override fun storeRecording(recording: Recording) {
        // The same case-insensitive "error" filter as the batch store.
        if ("error".equals(recording.recording_status, ignoreCase = true)) {
            return
        }
        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Store single individual recording ${recording.name}"
        )
        prepareRecording(recording)
        recordingBox.put(recording)
    }

    override fun deleteRecordingsUpdatedBefore(before: Long) {
        val removed = recordingBox.query().apply {
            // Strictly less: with a cutoff of 1000, a row stamped 999 is removed and one stamped
            // 1000 is kept.
            less(Recording_._last_update_time, before)
        }.build().remove()

        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Removed $removed recordings from DB"
        )
    }

    override fun deleteScheduledEpisodesUpdatedBefore(before: Long) {
        val removed = scheduledEpisodeBox.query().apply {
            // Episode timestamps are set only in replaceScheduledEpisodes.
            less(ScheduledEpisode_._last_update_time, before)
        }.build().remove()
        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Removed $removed scheduled episode recordings from DB"
        )
    }

    override fun storeUsageSummary(recordingUsageSummary: RecordingUsageSummary) {
        // Keeps at most one summary row, which getUsageSummary relies on.
        usageBox.removeAll()
        usageBox.put(recordingUsageSummary)
    }

    override fun getScheduledEpisodeBySharedRefId(sharedRefId: String): ScheduledEpisode? {
        queryCount++
        return scheduledEpisodeBox.query().apply {
            equal(ScheduledEpisode_.shared_ref_id, sharedRefId, StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    /**
     * A null id returns before the counter is bumped.
     */
    override fun getSeriesRecordingById(id: String?): SeriesRecording? {
        if (id == null) return null
        queryCount++
        return seriesBox.query().apply {
            equal(SeriesRecording_.id, id, StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    override fun replaceSeriesRecordings(seriesRecordings: Collection<SeriesRecording>) {
        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Delete all series recordings. Update with ${seriesRecordings.size} items"
        )
        // Items are put as given, with no object id lookup.
        seriesBox.removeAll()
        seriesBox.put(
            seriesRecordings
        )
    }

    override fun deleteAllRecordings() {
        Logger2.getInstance().log("RECORDING_DB", LogLevel.DEBUG, "Deleting all individual recordings...")
        recordingBox.removeAll()
    }

    override fun deleteRecording(recording: Recording) {
        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Delete single individual recording ${recording.name}"
        )
        // A known object id is removed directly; otherwise only the first stored row with the same
        // string id is removed, and nothing happens if there is none.
        if (recording._objectId > 0L) {
            recordingBox.remove(recording)
        } else {
            getRecordingById(recording.id)?.apply {
                recordingBox.remove(this)
            }
        }
    }

    override fun deleteAllSeriesRecordings() = seriesBox.removeAll()

    override fun deleteScheduledEpisodesBySeriesId(seriesId: String) {
        scheduledEpisodeBox.query().apply {
            equal(ScheduledEpisode_.series_id, seriesId, StringOrder.CASE_SENSITIVE)
        }.build().remove()
    }

    override fun findRecordingIdsBySeriesId(seriesId: String?): List<String> {
        queryCount++
        return recordingBox.query().apply {
            equal(Recording_.series_id, seriesId, StringOrder.CASE_SENSITIVE)
        }.build().find().map { it.id }
    }

    /**
     * A null series id returns an empty list without a query or a counter bump.
     */
    override fun findSeriesRecordingsBySeriesId(seriesId: String?): List<SeriesRecording> {
        if (seriesId == null) {
            return emptyList()
        }
        queryCount++
        return seriesBox.query().apply {
            equal(SeriesRecording_.series_id, seriesId, StringOrder.CASE_SENSITIVE)
        }.build().find()
    }

    override fun deleteSeriesRecording(seriesRecording: SeriesRecording) {
        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Delete single series recording: ${seriesRecording.name}"
        )
        // Resolves the object id from the stored row with the same string id; if none exists the
        // id stays 0 and nothing is removed.
        val seriesRecordingNotNull = prepareSeriesRecording(seriesRecording)
        val objectId = seriesRecordingNotNull._objectId
        if (objectId > 0L) {
            // Removes the entity by its object id
            seriesBox.remove(objectId)
        }
    }

    override fun deleteAllScheduledEpisodes() {
        scheduledEpisodeBox.removeAll()
    }

    override fun getRecordingByProgramId(programId: String?): Recording? {
        queryCount++
        return recordingBox.query().apply {
            equal(Recording_.program_id, programId, StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    /**
     * Reads the whole box and does not bump the counter.
     */
    override fun getAllSeriesRecordings(): Collection<SeriesRecording> {
        return seriesBox.getAll()
    }

    override fun storeSeriesRecording(seriesRecording: SeriesRecording) {
        Logger2.getInstance().log(
            "RECORDING_DB",
            LogLevel.DEBUG,
            "Add single series recording: ${seriesRecording.name}"
        )
        // The result of prepareSeriesRecording is not needed, because it changes this same object.
        seriesRecording.let {
            prepareSeriesRecording(it)
            seriesBox.put(it)
        }
    }

    /**
     * Pages through a query by offset. Each call asks for one row more than batchSize to learn
     * whether another batch follows. With batchSize 20 and 45 rows: find(0, 21) returns 21 rows,
     * of which 20 are handed out; find(20, 21) does the same; find(40, 21) returns 5 and clears
     * hasMore. With exactly 20 rows a single call suffices.
     */
    open class QueryBatchIterator<T>(
        val query: Query<T>,
        val batchSize: Long
    ) : Cursor2<T> {
        /**
         * Advanced by batchSize after each call, whatever the size of the result.
         */
        var offset: Long = 0
        /**
         * Starts true even for an empty query, so the first call returns an empty list and then
         * clears it.
         */
        var hasMore: Boolean = true

        override fun hasMore(): Boolean {
            return hasMore
        }

        override fun next(): List<T> {
            if (!hasMore) {
                return emptyList()
            }

            // One row beyond the batch tells whether another batch follows
            val results = query.find(offset, batchSize + 1)

            offset += batchSize

            hasMore = results.size.toLong() > batchSize

            return results.take(batchSize.toInt())
        }
    }

    /**
     * Only fixes the type parameter to Recording.
     */
    class RecordingQueryCursor(
        query: Query<Recording>,
        batchSize: Long
    ) : QueryBatchIterator<Recording>(query, batchSize)

    /**
     * Only fixes the type parameter to SeriesRecording.
     */
    class SeriesQueryCursor(
        query: Query<SeriesRecording>,
        batchSize: Long
    ) : QueryBatchIterator<SeriesRecording>(query, batchSize)

    override fun replaceScheduledEpisodes(seriesIds: List<String>, programs: List<ScheduledEpisode>) {
        seriesIds.forEach(this::deleteScheduledEpisodesBySeriesId)
        if (programs.isEmpty()) return
        /**
         * One timestamp is shared by the whole batch, and it is set before the put so the stored
         * rows carry it.
         */
        val now = TimeUtils.serverTimeSeconds()
        programs.forEach { it._last_update_time = now }
        scheduledEpisodeBox.put(
            programs
        )
    }

    /**
     * ObjectBox ANDs conditions by default, and or() joins only its two neighbours. The filter is
     * therefore: end time later than now, AND status "scheduled" or "ongoing", AND the series id,
     * AND a channel from the list. The status match is case-sensitive, unlike the "error" filter
     * in storeRecordings.
     */
    override fun findActiveRecordings(
        seriesId: String,
        channelIds: List<String>
    ): List<Recording> {
        queryCount++
        return recordingBox.query().apply {
            greater(Recording_.end_time, TimeUtils.serverTimeSeconds())
            equal(Recording_.recording_status, "scheduled", StringOrder.CASE_SENSITIVE)
            or()
            equal(Recording_.recording_status, "ongoing", StringOrder.CASE_SENSITIVE)
            equal(Recording_.series_id, seriesId, StringOrder.CASE_SENSITIVE)
            `in`(Recording_.channel_id, channelIds.toTypedArray(), StringOrder.CASE_SENSITIVE)
        }.build().find()
    }

    override fun getScheduledEpisodeByProgramId(programId: String): ScheduledEpisode? {
        queryCount++
        return scheduledEpisodeBox.query().apply {
            equal(ScheduledEpisode_.program_id, programId, StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    override fun findSeriesRecordingIds(seriesId: String?): List<String> {
        queryCount++
        val query = seriesBox.query().apply {
            equal(SeriesRecording_.series_id, seriesId, StringOrder.CASE_SENSITIVE)
        }.build()
        // Reads only the id property of the matching rows rather than loading whole entities.
        return query.property(SeriesRecording_.id).findStrings().toList()
    }

    override fun getUsageSummary(): RecordingUsageSummary {
        queryCount++
        return usageBox.getAll().singleOrNull() ?: RecordingUsageSummary()
    }

    companion object {
        /**
         * Shared by every instance and bumped by lookups, not by deletes or writes; nothing here
         * resets it.
         */
        var queryCount: Long = 0
    }
}
