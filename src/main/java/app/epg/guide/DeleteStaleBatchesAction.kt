package app.epg.guide

import app.core.logging.Logger2
import com.symerex.client.connect.core.epg.GDProgramDataDao
import com.symerex.client.connect.core.log.event.EventConstants

/**
 * Each inner list of batch ids is deleted with its own IN query against the program table.
 */
class DeleteStaleBatchesAction(val database: GreenDaoEpgDatabase, val batchIdGroups: List<List<*>>) : h0.j0.a {

    override fun call() {
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.VERBOSE, "Deleting Program staled start time {}",
            System.currentTimeMillis())
        for (batchList in batchIdGroups) {
            // If the database has no program DAO, every group is skipped and only the timing is
            // logged.
            database.programDao?.let { q ->
                f0.c.b.j.g<GDProgramData>(q).also {
                    it.a_4.a(GDProgramDataDao.Properties.BatchId.b(batchList))
                    it.c()?.c()
                }
            }
        }
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.VERBOSE, "Deleting Program staled done time {}", System.currentTimeMillis())
    }
}
