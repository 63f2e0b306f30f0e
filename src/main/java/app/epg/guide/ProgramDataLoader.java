/*
 * Callable that, when called, returns an rx.Single of the program on a channel at a given time.
 * The local database is asked first, on the calling thread, and a hit is wrapped in Single.just.
 * Otherwise the guide API is asked for a span of 3600 starting at the time floored by
 * TimeUtils.floorToInterval(time, 30). CurrentProgramSelector then picks the program airing at
 * time or builds a placeholder from that floored start.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import app.util.TimeUtils;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.ProgramData;

import java.util.concurrent.Callable;

/**
 * Callable data loading scenario to load single CurrentProgram
 */
public final class ProgramDataLoader implements Callable {

    public final EpgManager manager;
    public final String channelId;
    public final long time;
    public final boolean verbose;

    public ProgramDataLoader(EpgManager manager, String channelId, long time, boolean verbose) {
        this.manager = manager;
        this.channelId = channelId;
        this.time = time;
        this.verbose = verbose;
    }

    @Override
    public final Object call() {
        rx.Single resultDataObservable;

        // The start time is only read when verbose logging is on, and the elapsed time is logged
        // only then.
        final long debugUiStart = manager.verboseLogging ? System.currentTimeMillis() : 0;
        ProgramData programData = ((GreenDaoEpgDatabase) manager.database).getProgramByChannel(channelId, time, verbose);
        if (manager.verboseLogging) {
            Object[] args = {Thread.currentThread().getName(), programData, channelId, time, (System.currentTimeMillis() - debugUiStart)};
            Logger2.getInstance().log(EpgManager.TAG, EventConstants.LogLevel.VERBOSE,
                    "[{}] get program data: {} from dao for channel id / time: {} / {}  : {} ms", args);
        }

        if (programData != null) {
            // if current program found in the dao - don't look further and return immediately
            resultDataObservable = rx.Single.just(programData);
        } else {
            long timeStamp = TimeUtils.floorToInterval(time, 30);
            // The same verbose flag given to the database lookup is passed to the selector, so
            // both sources receive it.
            resultDataObservable = manager.guideApi.getPrograms("Current Program", channelId, timeStamp, 3600L)
                    .map(new CurrentProgramSelector(verbose, time, channelId, timeStamp))
                    .toSingle();
        }
        return resultDataObservable;
    }
}
