/*
 * Deletes the programs of stale EPG batches when run as an Rx action, logging start and end times.
 * Programs already loaded stay attached to the session.
 */
package app.epg.guide

import app.core.logging.Logger2
import com.symerex.client.connect.core.epg.GDProgramDataDao
import com.symerex.client.connect.core.log.event.EventConstants

class DeleteStaleBatchesAction(val database: GreenDaoEpgDatabase, val batchIdGroups: List<List<*>>) : rx.functions.Action0 {

    override fun call() {
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.VERBOSE, "Deleting Program staled start time {}",
            System.currentTimeMillis())
        // Each group of batch ids becomes its own delete statement, so each IN list is only as
        // long as its group.
        for (batchList in batchIdGroups) {
            database.programDao?.let { q ->
                q.queryBuilder().also {
                    it.where(GDProgramDataDao.Properties.BatchId.`in`(batchList))
                    it.buildDelete()?.executeDeleteWithoutDetachingEntities()
                }
            }
        }
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.VERBOSE, "Deleting Program staled done time {}", System.currentTimeMillis())
    }
}
