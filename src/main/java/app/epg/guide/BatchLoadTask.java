/*
 * Loads one EPG batch on a BatchLoader pool thread. It serves the batch from the local database
 * while its cache is fresh, and from the server otherwise. Loaded programs are grouped per channel
 * and passed to the loader's EpgManager sink only while EpgBatchManager still holds the batch and
 * the batch is not marked used. Server data is also written to the database. The task brackets its
 * work with the loader's activeTasks counter and idleLatch, which stopAndWait uses to wait for
 * running batches.
 */
package app.epg.guide;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.ProgramResponse;

import app.tvcontroller.StringUtils;
import app.core.logging.Logger2;
import app.util.TimeUtils;

import java.util.List;
import java.util.Objects;

public final class BatchLoadTask implements Runnable {
    public final BatchLoader batchLoader;
    public final EpgBatchInfo batchInfo;

    public BatchLoadTask(BatchLoader batchLoader, EpgBatchInfo epgBatchInfo) {
        this.batchLoader = batchLoader;
        this.batchInfo = epgBatchInfo;
    }

    @Override
    public final void run() {
        BatchLoader batchLoader = this.batchLoader;
        EpgBatchInfo epgBatchInfo = this.batchInfo;
        EventConstants.LogLevel level = EventConstants.LogLevel.VERBOSE;
        // Counted before any work, so stopAndWait, which reads activeTasks to size its latch, sees
        // this task as busy.
        batchLoader.activeTasks.incrementAndGet();
        Objects.requireNonNull(epgBatchInfo);
        long now = TimeUtils.serverTimeSeconds();
        // A lastUpdated of 0 always goes to the server. For example, lastUpdated 1000 with
        // cacheDuration 3600 uses stored data while server time is below 4600.
        long loadedAt = epgBatchInfo.lastUpdated;
        // Stored data is used while it is younger than the batch's cache duration
        if (loadedAt != 0 && now < loadedAt + epgBatchInfo.cacheDuration) {
            // When the batch was dropped from EpgBatchManager or already used, fresh stored data
            // is only logged and nothing is delivered.
            if (!epgBatchInfo.used && EpgBatchManager.getInstance().containsBatch(epgBatchInfo)) {
                Logger2.getInstance().log(BatchLoader.TAG, level, "<-- GetDataForBatch: Batch is hit, sending data from DB to load mListener for hit index: {}, batch: {}", epgBatchInfo.attempts, epgBatchInfo.batchId);
                GreenDaoEpgDatabase epgDatabaseContract = (GreenDaoEpgDatabase) batchLoader.db;
                String batchId = epgBatchInfo.batchId;
                Objects.requireNonNull(epgDatabaseContract);
                List<ProgramData> programs = epgDatabaseContract.queryPrograms("SELECT ID,NAME,TYPE,START_TIME,END_TIME,DURATION,CHANNEL_ID,SERIES_ID,SERIES_NAME,IS_RECORDING_ENABLED,SUBCATEGORY FROM GDPROGRAM_DATA WHERE BATCH_ID=? ORDER BY 'CHANNEL_ID' COLLATE NOCASE ASC;", batchId);
                BatchLoader.ResultSink resultSink = batchLoader.resultSink;
                List<List<AssetHolder>> groupProgramsByChannel = EpgUtils.groupProgramsByChannel(epgBatchInfo.channelIds, programs);
                ((EpgManager) resultSink).onAdditionalProgramsLoaded(groupProgramsByChannel, epgBatchInfo);
            } else {
                Logger2.getInstance().log(BatchLoader.TAG, level, "<-- GetDataForBatch: Local data available for hit index: {}, batch : {} ", epgBatchInfo.attempts, epgBatchInfo.batchId);
            }
        } else {
            // onRequest stays true for the whole server call; the finally block clears it whether
            // the fetch succeeds or throws.
            epgBatchInfo.onRequest = true;
            Logger2.getInstance().log(BatchLoader.TAG, level, "--> GetDataForBatch: Request server for regionId:{}, hit index: {}, batch: {}", epgBatchInfo.regionId, epgBatchInfo.attempts, epgBatchInfo.batchId);
            try {
                ProgramResponse fetchPrograms = batchLoader.fetchPrograms(epgBatchInfo.channelIds, epgBatchInfo.startTime, epgBatchInfo.duration);
                Logger2.getInstance().log(BatchLoader.TAG, level, "<-- GetDataForBatch: Received program data from server for hit index: {}, batch: {}. Programs count: {}", epgBatchInfo.attempts, epgBatchInfo.batchId, Integer.valueOf(fetchPrograms.programs.size()));
                // An empty program list is neither delivered to the sink nor written to the
                // database.
                if (!StringUtils.isEmpty(fetchPrograms.programs)) {
                    // Delivery comes before the database insert, and the insert runs even when
                    // delivery is skipped.
                    if (EpgBatchManager.getInstance().containsBatch(epgBatchInfo) && !epgBatchInfo.used) {
                        BatchLoader.ResultSink resultSink2 = batchLoader.resultSink;
                        List<List<AssetHolder>> groupProgramsByChannel2 = EpgUtils.groupProgramsByChannel(epgBatchInfo.channelIds, fetchPrograms.programs);
                        ((EpgManager) resultSink2).onAdditionalProgramsLoaded(groupProgramsByChannel2, epgBatchInfo);
                    }
                    ((GreenDaoEpgDatabase) batchLoader.db).insertPrograms(fetchPrograms.programs, epgBatchInfo);
                }
            } catch (Throwable error) {
                // Any failure, including SimpleException for a missing body, is logged and
                // swallowed, so the counter updates below still run.
                Logger2.getInstance().log(BatchLoader.TAG, EventConstants.LogLevel.ERROR, "<-- GetDataForBatch: Error while loading data from server for hit index: {}, batch {}. {}", epgBatchInfo.attempts, epgBatchInfo.batchId, error);
            } finally {
                epgBatchInfo.onRequest = false;
            }
        }
        batchLoader.activeTasks.decrementAndGet();
        // Before stopAndWait runs, the latch has count 0 and countDown does nothing; afterwards
        // each finishing task lowers the replacement latch by one.
        batchLoader.idleLatch.countDown();
    }
}
