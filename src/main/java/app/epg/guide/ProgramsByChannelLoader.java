/*
 * Builds an rx.Single with the programmes airing at startTime on the given channels. The local
 * greenDAO table is read first, rows repeated by id are kept once, and each row is converted to
 * ProgramData. Channels with no local programme are then requested from the manager's batch
 * loader. The response is mapped by ResponseDataExtractor and then by ProgramListMerger2, together
 * with the local list, the missing ids and startTime. When local rows cover every channel, the
 * Single carries the local list alone and nothing is fetched.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import com.symerex.client.connect.core.epg.GDProgramDataDao;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.ProgramResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class ProgramsByChannelLoader implements Callable {

    public final EpgManager repository;
    public final List channelIds;
    public final long startTime;

    @Override
    public final Object call() {
        Object obj;
        EpgManager epgManager = this.repository;
        List channelIds = this.channelIds;
        long startTime = this.startTime;
        LogLevel verboseEventLogLevel = LogLevel.VERBOSE;

        // The clock is read only with verbose logging on, because it feeds just the timing in the
        // log below.
        long startTimeMillis = epgManager.verboseLogging ? System.currentTimeMillis() : 0;
        // The manager's database must be a GreenDaoEpgDatabase, or this cast throws
        // ClassCastException.
        GreenDaoEpgDatabase greenDaoEpgDatabase = (GreenDaoEpgDatabase) epgManager.database;

        List programDatas;

        // Without a DAO or with no channel ids there is no query, and every id counts as missing;
        // an empty id list ends in a Single of an empty list.
        if (greenDaoEpgDatabase.programDao == null || StringUtils.isEmpty(channelIds)) {
            programDatas = new ArrayList<>();
        } else {
            GDProgramDataDao gDProgramdataDao = greenDaoEpgDatabase.programDao;
            List list = null;
            if (gDProgramdataDao != null) {
                QueryBuilder queryBuilder = gDProgramdataDao.queryBuilder();
                WhereCondition channelCondition = GDProgramDataDao.Properties.Channel_id.in(channelIds);
                WhereCondition[] timeConditions = new WhereCondition[2];
                org.greenrobot.greendao.Property property = GDProgramDataDao.Properties.Start_time;
                Long valueOf = Long.valueOf(startTime);
                // The start bound is inclusive and the end bound exclusive: a program starting at
                // startTime matches, one ending exactly there does not.
                timeConditions[0] = new WhereCondition.PropertyCondition(property, "<=?", (Object) valueOf);
                property = GDProgramDataDao.Properties.End_time;
                valueOf = Long.valueOf(startTime);
                timeConditions[1] = new WhereCondition.PropertyCondition(property, ">?", (Object) valueOf);
                // greenDAO joins the channel condition and both time conditions with AND.
                queryBuilder.where(channelCondition, timeConditions);
                list = queryBuilder.list();
            }
            if (StringUtils.isNotEmpty(list)) {
                Logger2.getInstance().log(
                        "GreenDaoEpgDatabase",
                        verboseEventLogLevel,
                        "getProgramsByChannelIds: size of List: " + (list != null ? Integer.valueOf(list.size()) : null)
                );

                if (list != null) {
                    programDatas = new ArrayList<>();
                    // Example: rows with ids 5, 5 and 7 give two ProgramData, with the first row
                    // of each id kept.
                    ArrayList uniqueIds = new ArrayList();
                    for (ProgramModel programModel : (List<ProgramModel>) list) {
                        if (!uniqueIds.contains(programModel.id)) {
                            uniqueIds.add(programModel.id);
                            programDatas.add(programModel.toProgramData());
                        }
                    }
                } else {
                    programDatas = null;
                }
                Logger2.getInstance().log(
                        "GreenDaoEpgDatabase",
                        verboseEventLogLevel,
                        "getProgramsByChannelIds:"
                        + " size of response after unique: "
                        + (programDatas != null ? Integer.valueOf(programDatas.size()) : null)
                );
            } else {
                programDatas = new ArrayList<>();
            }
        }

        if (epgManager.verboseLogging) {
            Logger2.getInstance().log(
                    EpgManager.TAG,
                    verboseEventLogLevel,
                    "[{}] get program data: {} from dao for channels ids / time: {} / {}  : {} ms",
                    new Object[]{
                            Thread.currentThread().getName(),
                            programDatas,
                            channelIds,
                            startTime,
                            System.currentTimeMillis() - startTimeMillis
                    }
            );
        }
        // A copy, so the caller's list is left alone; each loaded programme removes its channel
        // id. Example: ids [a, b, c] with local programmes on a and c leave [b] to fetch.
        ArrayList idsNotYetLoaded = new ArrayList(channelIds);
        for (ProgramData programData : (List<ProgramData>) programDatas) {
            if (programData != null) {
                idsNotYetLoaded.remove(programData.channel_id);
            }
        }
        if (StringUtils.isEmpty(idsNotYetLoaded)) {
            obj = rx.Single.just(programDatas);
        } else {
            ProgramResponse response;
            try {
                // Only the channels still missing are requested, with startTime and a fixed 7200.
                response = epgManager.batchLoader.fetchPrograms(idsNotYetLoaded, startTime, 7200);
            } catch (Throwable th) {
                Logger2.getInstance()
                        .log(
                                EpgManager.TAG,
                                LogLevel.ERROR,
                                "Error occurred while fetching all programs for block " + th
                        );
                response = new ProgramResponse();
            }
            obj = rx.Single.just(response).map(ResponseDataExtractor.INSTANCE).map(new ProgramListMerger2(programDatas, idsNotYetLoaded, startTime));
        }

        return obj;
    }

    public ProgramsByChannelLoader(EpgManager channelRepository, List channelIDs, long startingTime) {
        repository = channelRepository;
        channelIds = channelIDs;
        startTime = startingTime;
    }
}
