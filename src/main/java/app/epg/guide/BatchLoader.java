/*
 * Runs EPG batch downloads on one static pool shared by every BatchLoader, and lets callers stop
 * them. fetchPrograms pages program data in from the guide API, cancelPendingBatches throws away
 * queued tasks, and stopAndWait waits a bounded time for running ones. Running tasks report
 * through activeTasks and idleLatch, which stopAndWait reads and replaces.
 */
package app.epg.guide;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.ProgramResponse;

import app.tvcontroller.StringUtils;
import app.core.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BatchLoader {
    public static final String TAG = EpgManager.class.getSimpleName();
    /**
     * Four core and four maximum threads with an unbounded queue, so at most four batches load at
     * once and the rest wait in the queue.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new EpgThreadFactory());
    public final EpgDatabaseContract db;
    public final GuideAPI guideApi;
    /**
     * Volatile because stopAndWait swaps in a new latch that pool threads then count down; the
     * initial count of 0 makes early countDown calls no-ops.
     */
    public volatile CountDownLatch idleLatch = new CountDownLatch(0);
    public boolean paused = false;
    public final AtomicInteger activeTasks = new AtomicInteger();
    public final ResultSink resultSink;

    public BatchLoader(EpgDatabaseContract epgDatabaseContract, GuideAPI guideApi, ResultSink resultSink) {
        this.db = epgDatabaseContract;
        this.guideApi = guideApi;
        this.resultSink = resultSink;
    }

    /**
     * Each page's offset is the number of programs gathered so far. For example, with total 250
     * and pages of 100, requests start at 0, 100 and 200, and the loop ends at 250. A null body
     * throws SimpleException with SERVER_ERROR, and IOException from execute propagates.
     */
    public ProgramResponse fetchPrograms(List<String> channelIds, long startTime, long duration) throws SimpleException, java.io.IOException {
        ProgramResponse programResponse = new ProgramResponse();
        String ids = StringUtils.join(channelIds);
        ProgramResponse body;
        // Pages through the server response until all programs are received or a page comes back empty
        do {
            body = guideApi.getPrograms("EPG Batch", ids, programResponse.programs.size(), startTime, duration).execute().body();
            if (body != null) {
                programResponse.programs.addAll(body.programs);
                // total is taken from the latest page, so the loop compares against the server's
                // newest count.
                programResponse.total = body.total;
            } else {
                throw new SimpleException(ErrorType.SERVER_ERROR);
            }
        } while (programResponse.total != programResponse.programs.size() && body.programs.size() > 0);
        return programResponse;
    }

    /**
     * drainTo moves unstarted tasks into a throwaway list so they never run; tasks already running
     * are not touched.
     */
    public final void cancelPendingBatches() {
        EventConstants.LogLevel level = EventConstants.LogLevel.VERBOSE;
        BlockingQueue<Runnable> queue = executor.getQueue();
        if (queue.size() > 0) {
            int size = queue.drainTo(new ArrayList());
            Logger2.getInstance().log(TAG, level, "STOP DOWNLOAD BATCHES: All subsequent downloads paused. Total cancelled {}", Integer.valueOf(size));
            return;
        }
        Logger2.getInstance().log(TAG, level, "STOP DOWNLOAD BATCHES: Queue was empty, nothing to stop!");
    }

    public void stopAndWait(int seconds) {
        EventConstants.LogLevel level = EventConstants.LogLevel.VERBOSE;
        cancelPendingBatches();
        if (this.activeTasks.get() == 0) {
            Logger2.getInstance().log(TAG, level, "Stop and wait called, but no active tasks. Batch Loader is idle.");
            return;
        }
        Logger2.getInstance().log(TAG, level, "Stop and wait called, but {} threads are still busy. Waiting for them to end.", Integer.valueOf(this.activeTasks.get()));
        // The latch is sized to the tasks busy at this moment, and each BatchLoadTask counts it
        // down when it ends.
        this.idleLatch = new CountDownLatch(this.activeTasks.get());
        try {
            // An interrupt during the wait lands in the catch below and is logged as a warning.
            this.idleLatch.await((long) seconds, TimeUnit.SECONDS);
            Logger2.getInstance().log(TAG, level, "All threads are stopped, Batch Loader is idle.");
        } catch (InterruptedException unused) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "Stop and wait called, waited for {}, but still {} threads are running. Can't wait forever, something is wrong, app might crash...", Integer.valueOf(seconds), Integer.valueOf(this.activeTasks.get()));
        }
    }

    public interface ResultSink {
    }

    /**
     * Creates pool threads named EpgLoader-1, EpgLoader-2 and so on, in the security manager's
     * thread group when one is installed, else in the creating thread's group.
     */
    public static class EpgThreadFactory implements ThreadFactory {
        public final ThreadGroup group;
        public final String namePrefix = "EpgLoader-";
        public final AtomicInteger threadCount = new AtomicInteger(1);

        public EpgThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the stack size to the platform default.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.threadCount.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from their creator, so both are
            // reset: non-daemon, and priority 5, the normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
            return thread;
        }
    }
}
