package app.epg.guide

import app.core.logging.Logger2
import com.symerex.client.connect.core.epg.GDProgramDataDao
import com.symerex.client.connect.core.log.event.EventConstants

/**
 * First collects region values from column 0 of the given query into regions, then deletes every
 * program whose regions are none of them (the programmes of regions no longer in use).
 */
class DeleteProgramsAction(val database: GreenDaoEpgDatabase, val sql: String, val selectionArgs: List<String>, val regions: ArrayList<String>) : rx.functions.Action0 {
    override fun call() {
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.VERBOSE, "Program delete start time {}", System.currentTimeMillis())
        // The caller's regions list is appended to, so values already in it are deleted as well.
        database.programDao?.database?.rawQuery(sql, selectionArgs.toTypedArray())?.use {
            if (it.moveToFirst()) {
                do {
                    regions.add(it.getString(0))
                } while (it.moveToNext())
            }
        }
        database.programDao?.let {
            it.queryBuilder().also { q ->
                q.where(GDProgramDataDao.Properties.Regions.notIn(regions))
                q.buildDelete()?.executeDeleteWithoutDetachingEntities()
            }
        }
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.VERBOSE, "Program delete End Time {}", System.currentTimeMillis())
    }
}
