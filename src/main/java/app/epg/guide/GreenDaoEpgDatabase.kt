package app.epg.guide

import android.content.Context
import android.database.sqlite.SQLiteException
import app.tvcontroller.StringUtils
import app.core.logging.Logger2
import app.util.TimeUtils
import com.symerex.client.connect.core.epg.EpgBatchDao
import com.symerex.client.connect.core.epg.GDChannelDataDao
import com.symerex.client.connect.core.epg.GDProgramDataDao
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.rest.data.ProgramData
import org.greenrobot.greendao.DaoException
import org.greenrobot.greendao.identityscope.IdentityScopeType

/**
 * Implementation of [EpgDatabaseContract] backed by greenDAO.
 */
open class GreenDaoEpgDatabase(private val context: Context, private val databaseName: String) : EpgDatabaseContract {

    private var daoSession: EpgDaoSession? = null

    var programDao: GDProgramDataDao? = null
    private var batchDao: EpgBatchDao? = null
    private var channelDao: GDChannelDataDao? = null
    var listener: EpgDatabaseContract.Listener? = null


    /**
     * Opens the database, builds one session over all three DAOs, then probes each table so a
     * broken schema is rebuilt before first use.
     */
    init {
        val writableDatabase = DatabaseOpenHelper(context, databaseName).writableDatabase
        val db = f0.c.b.g.b(writableDatabase)
        val daoConfigMap = HashMap<Class<*>, f0.c.b.i.a>()
        daoConfigMap[EpgBatchDao::class.java] = f0.c.b.i.a(db, EpgBatchDao::class.java)
        daoConfigMap[GDChannelDataDao::class.java] = f0.c.b.i.a(db, GDChannelDataDao::class.java)
        daoConfigMap[GDProgramDataDao::class.java] = f0.c.b.i.a(db, GDProgramDataDao::class.java)
        val session = EpgDaoSession(db, IdentityScopeType.Session, daoConfigMap)
        daoSession = session

        // Release the DAOs of any previous session
        programDao?.let {
            it.b.a.execSQL("DELETE FROM '" + it.a_4.g + "'")
            it.d_4?.clear()
        }
        programDao = null
        batchDao?.g()
        batchDao = null
        channelDao?.g()
        channelDao = null

        channelDao = session.gdChannelDataDao
        programDao = session.gdProgramDataDao
        batchDao = session.epgBatchDao

        // Each probe reads at most one row; a SQLiteException from any of them means the tables
        // are dropped and recreated empty.
        try {
            programDao?.let {
                f0.c.b.j.g<GDProgramData>(it).also { q ->
                    q.d(1)
                    q.e()
                }
            }
            channelDao?.let {
                f0.c.b.j.g(it).also { q ->
                    q.d(1)
                    q.e()
                }
            }
            batchDao?.let {
                f0.c.b.j.g<EpgBatchInfo>(it).also { q ->
                    q.d(1)
                    q.e()
                }
            }
        } catch (e: SQLiteException) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.INFO, "Recreating database - the existing database might have an issue : $e")
            recreateTables(db)
        }
    }

    open fun deleteBatchesByRegion(regionIds: List<String>) {
        // An empty region list returns early instead of running a delete with an empty IN clause.
        if (StringUtils.isEmpty(regionIds)) {
            return
        }
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.DEBUG, "Deleting Bataches start time {}", System.currentTimeMillis())
        batchDao?.let {
            f0.c.b.j.g<EpgBatchInfo>(it).also { q ->
                q.a_4.a(EpgBatchDao.Properties.RegionId.c(regionIds))
                q.c()?.c()
            }
        }
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.DEBUG, "Deleting Bataches DONE time {}", System.currentTimeMillis())
    }

    open fun getProgramByChannel(channelId: String, timeStamp: Long, nastUptFlag: Boolean): ProgramData? {
        // Returns null when the DAO is not ready or the channel id is empty.
        if (programDao == null || StringUtils.isEmpty(channelId)){
            return null
        }
        var query = programDao?.let {
            f0.c.b.j.g<GDProgramData>(it).also { q ->
                q.a_4.a(GDProgramDataDao.Properties.Channel_id.a(channelId),
                    f0.c.b.j.i.b(GDProgramDataDao.Properties.Start_time, "<=?", timeStamp),
                    f0.c.b.j.i.b(GDProgramDataDao.Properties.End_time, ">=?", timeStamp))
            }
        }

        // The catch-up and start-over conditions are joined by hand into one parenthesised OR
        // clause with their bound values, so that they are ANDed with the channel and time
        // conditions instead of each being required.
        if (nastUptFlag && query != null) {
            // Adds "(catch-up enabled OR start-over enabled)" to the where clause
            val catchupCondition = GDProgramDataDao.Properties.Is_catchup_enabled.a(true)
            val startoverCondition = GDProgramDataDao.Properties.Is_startover_enabled.a(true)
            val whereCollector = query.a_4
            val builder = StringBuilder("(")
            val values = ArrayList<Any>()
            whereCollector.c(catchupCondition)
            val catchupProperty = catchupCondition as f0.c.b.j.i.b
            f0.c.b.i.d.c(builder, whereCollector.c, catchupProperty.d_4)
            builder.append(catchupProperty.e_4)
            (catchupCondition as f0.c.b.j.i.a).a(values)
            builder.append(" OR ")
            whereCollector.c(startoverCondition)
            val startoverProperty = startoverCondition as f0.c.b.j.i.b
            f0.c.b.i.d.c(builder, whereCollector.c, startoverProperty.d_4)
            builder.append(startoverProperty.e_4)
            (startoverCondition as f0.c.b.j.i.a).a(values)
            builder.append(')')
            whereCollector.a(f0.c.b.j.i.c(builder.toString(), values.toArray()))
        }

        // Only the first matching row is read; with overlapping programs the one returned depends
        // on row order.
        val dataList = query?.also {
            it.d(1)
        }?.e()

        if (StringUtils.isNotEmpty(dataList)) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.VERBOSE, "getProgramDataFromDaoByChannelId: size of List: {}", dataList?.size)
            val programDao = dataList?.get(0)
            programDao?.let {
                return programDao.programGreenDaoToCore()
            }
        }
        return null
    }

    open fun getProgramById(programId: String): ProgramData? {
        if (programDao == null || StringUtils.isEmpty(programId)) {
            return null
        }

        val dataList = programDao?.let {
            f0.c.b.j.g<GDProgramData>(it).also { q ->
                q.a_4.a(GDProgramDataDao.Properties.Id.a(programId))
                q.d(1)
            }.e()
        }
        if (StringUtils.isNotEmpty(dataList) && dataList != null) {
            val programDao = dataList[0]
            programDao?.let {
                return programDao.programGreenDaoToCore()
            }
        }
        return null

    }

    /**
     * Runs a raw query and maps each row to a minified [ProgramData].
     */
    fun queryPrograms(sql: String, vararg selectionArgs: String): List<ProgramData> {
        val programList = mutableListOf<ProgramData>()
        // Columns are read by position, so the SELECT in sql must list id, name, type, start, end,
        // duration, channel id, series id, series name, recording flag and subcategory in this
        // order; any other order maps fields wrongly. No DAO yields an empty list.
        programDao?.b?.a?.rawQuery(sql, selectionArgs)?.use {
            if (it.moveToFirst()) {
                do {
                    val program = ProgramData()
                    program.id = it.getString(0)
                    program.name = it.getString(1)
                    program.type = it.getString(2)
                    program.start_time = it.getLong(3)
                    program.end_time = it.getLong(4)
                    program.duration = it.getLong(5)
                    program.channel_id = it.getString(6)
                    program.series_id = it.getString(7)
                    program.series_name = it.getString(8)
                    program.is_recording_enabled = it.getShort(9).toInt() != 0
                    program.subcategory = it.getString(10)
                    program.is_minified = true
                    programList.add(program)
                } while (it.moveToNext())
            }
        }
        return programList
    }

    /**
     * Deletes the channels of the given regions and returns how many were deleted.
     */
    open fun cleanChannels(regionIds: List<String>): Int? {
        // Returns 0 both when the DAO is missing and when the delete throws, so 0 does not prove
        // that nothing matched.
        val channelDao = channelDao ?: return 0
        val channelList = f0.c.b.j.g(channelDao).also {
            it.a_4.a(GDChannelDataDao.Properties.RegionId.c(regionIds))
        }.e()
        return try {
            this.channelDao?.f(channelList)
            channelList.size
        } catch (sle: SQLiteException) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.ERROR, "cleanChannels: SQLLiteException thrown, database was cleaning channels? $sle")
            0
        }
    }

    /**
     * Replaces all programs of a batch: existing rows with this batch id are deleted before the
     * new ones go in, then the batch's last-updated time is stamped.
     */
    open fun insertPrograms(programs: List<ProgramData>, epgBatch: EpgBatchInfo) {
        // An empty program list is dropped and logged just like a missing DAO, so the batch's old
        // programs stay.
        if (programDao == null || StringUtils.isEmpty(programs)) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.WARN, "|-- insertProgramDataIntoDB called while dao is not ready! programDao: $programDao, epgbatch Dao: $batchDao")
            return
        }

        val programDaoList = programs.map { GDProgramData(it, epgBatch.batchId) }
        try {
            val programsToDelete = programDao?.let {
                f0.c.b.j.g<GDProgramData>(it).also { q ->
                    q.a_4.a(GDProgramDataDao.Properties.BatchId.a(epgBatch.batchId))
                }
            }?.e()
            if (StringUtils.isNotEmpty(programsToDelete)) {
                programDao?.f(programsToDelete)
            }

            programDao?.j(programDaoList)
            epgBatch.lastUpdated = TimeUtils.serverTimeSeconds()
            batchDao?.r(epgBatch)

            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.VERBOSE, "|-- insertProgramDataIntoDB: hit index: " + epgBatch.batchId + " batch: " + epgBatch.batchName + " - Stored into db")

        } catch (e: SQLiteException) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.WARN, "|-- insertProgramDataIntoDB: " + e.javaClass.canonicalName + " thrown. database was resetting? " + e)
        } catch (ar: DaoException) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.WARN, "|-- insertProgramDataIntoDB: " + ar.javaClass.canonicalName + " thrown. database was resetting? " + ar)
        } finally {
            // Runs even after a failure, so the DAO's cache is cleared on every path.
            programDao?.g()
        }
    }

    /**
     * Cancels scheduled work with id 10 through the listener before the tables are dropped; the
     * listener must be an ActionHolder or the cast fails.
     */
    private fun recreateTables(db: f0.c.b.g.b) {
        listener?.let {
            (it as ActionHolder).owner.scheduler.cancel(10)
        }
        db.a.execSQL("DROP TABLE IF EXISTS \"EPG_BATCH\"")
        db.a.execSQL("DROP TABLE IF EXISTS \"GDCHANNEL_DATA\"")
        db.a.execSQL("DROP TABLE IF EXISTS \"GDPROGRAM_DATA\"")

        EpgSchema.createAllTables(db, false)
    }

    inner class DatabaseOpenHelper(context: Context, name: String) : EpgSchema.EpgOpenHelper(context, name)
}
