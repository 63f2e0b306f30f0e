/*
 * Opens the EPG SQLite database through greenDAO and exposes the batch, channel and program DAOs
 * that the delete actions and every method here use. Construction builds one session over a
 * writable database, then probes each table with a one-row query. If any probe throws, the three
 * tables are dropped and recreated empty. Programs are stored per batch: insertPrograms replaces a
 * batch's rows and stamps the batch, and the lookups read single programs by id or by channel and
 * time.
 */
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
import org.greenrobot.greendao.query.WhereCondition

/**
 * Implementation of [EpgDatabaseContract] backed by greenDAO.
 */
open class GreenDaoEpgDatabase(private val context: Context, private val databaseName: String) : EpgDatabaseContract {

    private var daoSession: EpgDaoSession? = null

    /**
     * Exposed as a plain field for Java callers. DeleteProgramsAction and DeleteStaleBatchesAction
     * run their deletes through this DAO and its database.
     */
    @JvmField var programDao: GDProgramDataDao? = null
    var batchDao: EpgBatchDao? = null
    var channelDao: GDChannelDataDao? = null
    var listener: EpgDatabaseContract.Listener? = null


    init {
        val writableDatabase = DatabaseOpenHelper(context, databaseName).writableDatabase
        val db = org.greenrobot.greendao.database.StandardDatabase(writableDatabase)
        val daoConfigMap = HashMap<Class<out org.greenrobot.greendao.AbstractDao<*, *>>, org.greenrobot.greendao.internal.DaoConfig>()
        daoConfigMap[EpgBatchDao::class.java] = org.greenrobot.greendao.internal.DaoConfig(db, EpgBatchDao::class.java)
        daoConfigMap[GDChannelDataDao::class.java] = org.greenrobot.greendao.internal.DaoConfig(db, GDChannelDataDao::class.java)
        daoConfigMap[GDProgramDataDao::class.java] = org.greenrobot.greendao.internal.DaoConfig(db, GDProgramDataDao::class.java)
        // With a Session identity scope, loaded and inserted entities stay cached by key until
        // detached; insertPrograms clears the program cache in its finally block.
        val session = EpgDaoSession(db, IdentityScopeType.Session, daoConfigMap)
        daoSession = session

        // Release the DAOs of any previous session
        programDao?.let {
            it.deleteAll()
        }
        programDao = null
        batchDao?.detachAll()
        batchDao = null
        channelDao?.detachAll()
        channelDao = null

        channelDao = session.gdChannelDataDao
        programDao = session.gdProgramDataDao
        batchDao = session.epgBatchDao

        // Each probe reads at most one row. A schema the DAO cannot read throws SQLiteException
        // here rather than on first real use.
        try {
            programDao?.let {
                it.queryBuilder().also { q ->
                    q.limit(1)
                    q.list()
                }
            }
            channelDao?.let {
                it.queryBuilder().also { q ->
                    q.limit(1)
                    q.list()
                }
            }
            batchDao?.let {
                it.queryBuilder().also { q ->
                    q.limit(1)
                    q.list()
                }
            }
        } catch (e: SQLiteException) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.INFO, "Recreating database - the existing database might have an issue : $e")
            // Recreation leaves all three tables empty, so every batch, channel and program must
            // be loaded again.
            recreateTables(db)
        }
    }

    /**
     * Removes only batch rows for the given regions. Their programs stay, and entities already
     * cached in the session are not detached.
     */
    open fun deleteBatchesByRegion(regionIds: List<String>) {
        if (StringUtils.isEmpty(regionIds)) {
            return
        }
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.DEBUG, "Deleting Bataches start time {}", System.currentTimeMillis())
        batchDao?.let {
            it.queryBuilder().also { q ->
                q.where(EpgBatchDao.Properties.RegionId.`in`(regionIds))
                q.buildDelete()?.executeDeleteWithoutDetachingEntities()
            }
        }
        Logger2.getInstance().log("EpgDataLoader", EventConstants.LogLevel.DEBUG, "Deleting Bataches DONE time {}", System.currentTimeMillis())
    }

    /**
     * Finds the program on channelId airing at timeStamp, with both bounds inclusive. For programs
     * 100–200 and 200–300, timeStamp 200 matches both, and limit(1) returns whichever comes first
     * because no order is set.
     */
    open fun getProgramByChannel(channelId: String, timeStamp: Long, nastUptFlag: Boolean): ProgramData? {
        if (programDao == null || StringUtils.isEmpty(channelId)){
            return null
        }
        var query = programDao?.let {
            it.queryBuilder().also { q ->
                q.where(GDProgramDataDao.Properties.Channel_id.eq(channelId),
                    WhereCondition.PropertyCondition(GDProgramDataDao.Properties.Start_time, "<=?", timeStamp),
                    WhereCondition.PropertyCondition(GDProgramDataDao.Properties.End_time, ">=?", timeStamp))
            }
        }

        // The OR pair is ANDed with the channel and time conditions, so with the flag set only
        // programs with catch-up or start-over enabled qualify.
        if (nastUptFlag && query != null) {
            // Adds "(catch-up enabled OR start-over enabled)" to the where clause
            val catchupCondition = GDProgramDataDao.Properties.Is_catchup_enabled.eq(true)
            val startoverCondition = GDProgramDataDao.Properties.Is_startover_enabled.eq(true)
            query.whereOr(catchupCondition, startoverCondition)
        }

        val dataList = query?.also {
            it.limit(1)
        }?.list()

        if (StringUtils.isNotEmpty(dataList)) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.VERBOSE, "getProgramDataFromDaoByChannelId: size of List: {}", dataList?.size)
            val programDao = dataList?.get(0)
            programDao?.let {
                // Stored rows are ProgramModel entities, converted back to the ProgramData that
                // callers use.
                return (programDao as ProgramModel).toProgramData()
            }
        }
        return null
    }

    open fun getProgramById(programId: String): ProgramData? {
        if (programDao == null || StringUtils.isEmpty(programId)) {
            return null
        }

        val dataList = programDao?.let {
            it.queryBuilder().also { q ->
                q.where(GDProgramDataDao.Properties.Id.eq(programId))
                q.limit(1)
            }.list()
        }
        if (StringUtils.isNotEmpty(dataList) && dataList != null) {
            val programDao = dataList[0]
            programDao?.let {
                return (programDao as ProgramModel).toProgramData()
            }
        }
        return null

    }

    /**
     * Runs a raw query and maps each row to a minified [ProgramData].
     */
    fun queryPrograms(sql: String, vararg selectionArgs: String): List<ProgramData> {
        val programList = mutableListOf<ProgramData>()
        // Rows are read by position, so the SQL must select id, name, type, start_time, end_time,
        // duration, channel_id, series_id, series_name, is_recording_enabled and subcategory in
        // that order. With no DAO or no rows the list is empty.
        programDao?.database?.rawQuery(sql, selectionArgs)?.use {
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
                    // A stored flag of 0 is false; any other value is true.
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
        // Selects the channels whose region is not in regionIds and deletes them in one
        // transaction. For example, regions [r1, r2] with channels in r1, r3 and r3 deletes the
        // two r3 channels and returns 2. Returns 0 without a DAO or when the delete throws
        // SQLiteException.
        val channelDao = channelDao ?: return 0
        val channelList = channelDao.queryBuilder().also {
            it.where(GDChannelDataDao.Properties.RegionId.notIn(regionIds))
        }.list()
        return try {
            this.channelDao?.deleteInTx(channelList)
            channelList.size
        } catch (sle: SQLiteException) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.ERROR, "cleanChannels: SQLLiteException thrown, database was cleaning channels? $sle")
            0
        }
    }

    /**
     * Replaces one batch: rows already stored under epgBatch.batchId are deleted, the new programs
     * are inserted tagged with that id, and the batch record is written with a fresh server-time
     * lastUpdated. An empty list or a missing DAO only logs a warning.
     */
    open fun insertPrograms(programs: List<ProgramData>, epgBatch: EpgBatchInfo) {
        if (programDao == null || StringUtils.isEmpty(programs)) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.WARN, "|-- insertProgramDataIntoDB called while dao is not ready! programDao: $programDao, epgbatch Dao: $batchDao")
            return
        }

        val programDaoList = programs.map { ProgramModel(it, epgBatch.batchId) }
        try {
            val programsToDelete = programDao?.let {
                it.queryBuilder().also { q ->
                    q.where(GDProgramDataDao.Properties.BatchId.eq(epgBatch.batchId))
                }
            }?.list()
            if (StringUtils.isNotEmpty(programsToDelete)) {
                programDao?.deleteInTx(programsToDelete)
            }

            programDao?.insertInTx(programDaoList)
            epgBatch.lastUpdated = TimeUtils.serverTimeSeconds()
            batchDao?.insertOrReplace(epgBatch)

            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.VERBOSE, "|-- insertProgramDataIntoDB: hit index: " + epgBatch.batchId + " batch: " + epgBatch.label + " - Stored into db")

        } catch (e: SQLiteException) {
            // SQLite and DAO failures are logged and swallowed, so callers get no signal that the
            // batch was not stored.
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.WARN, "|-- insertProgramDataIntoDB: " + e.javaClass.canonicalName + " thrown. database was resetting? " + e)
        } catch (ar: DaoException) {
            Logger2.getInstance().log("GreenDaoEpgDatabase", EventConstants.LogLevel.WARN, "|-- insertProgramDataIntoDB: " + ar.javaClass.canonicalName + " thrown. database was resetting? " + ar)
        } finally {
            // Clears cached program entities from the session whether or not the insert succeeded.
            programDao?.detachAll()
        }
    }

    /**
     * Any listener that is set must be an ActionHolder. Its EPG manager's batch loader is reset
     * before the three tables are dropped and created again.
     */
    private fun recreateTables(db: org.greenrobot.greendao.database.Database) {
        listener?.let {
            (it as ActionHolder).epgManager.resetBatchLoader()
        }
        db.execSQL("DROP TABLE IF EXISTS \"EPG_BATCH\"")
        db.execSQL("DROP TABLE IF EXISTS \"GDCHANNEL_DATA\"")
        db.execSQL("DROP TABLE IF EXISTS \"GDPROGRAM_DATA\"")

        // Tables are created without IF NOT EXISTS, which holds because each one was just dropped.
        EpgSchema.createAllTables(db, false)
    }

    inner class DatabaseOpenHelper(context: Context, name: String) : EpgSchema.EpgOpenHelper(context, name)
}
