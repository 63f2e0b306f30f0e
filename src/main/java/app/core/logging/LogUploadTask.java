/*
 * Body of RemoteLogger's upload thread, sharing state with RemoteLogger through its static fields.
 * It batches queued JSON log entries, saves them, and posts saved logs once the flush interval or
 * batch size is reached. On interruption it saves and posts whatever remains, then returns.
 */
package app.core.logging;

import android.os.SystemClock;

import com.symerex.client.connect.core.log.RemoteLogger;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class LogUploadTask implements Runnable {

    public static final LogUploadTask INSTANCE = new LogUploadTask();
    
    @Override
    public final void run() {
        String tag = RemoteLogger.TAG;
        // 10 is Process.THREAD_PRIORITY_BACKGROUND, which keeps uploads behind foreground work.
        android.os.Process.setThreadPriority(10);
        Thread thread = RemoteLogger.uploadThread;
        thread.setName("uploadLogs");
        ArrayList<JSONObject> logs = new ArrayList<>();
        while (true) {
            try {
                // Waits at most 10 s, so the checks below still run when nothing is logged; after
                // a hit, everything else already queued is drained without waiting.
                JSONObject log = RemoteLogger.pendingLogs.poll(10, TimeUnit.SECONDS);
                if (log != null) {
                    logs.add(log);
                    while (true) {
                        JSONObject nextLog = RemoteLogger.pendingLogs.poll();
                        if (nextLog == null) {
                            break;
                        }
                        logs.add(nextLog);
                    }
                }
                long elapsedRealtime = SystemClock.elapsedRealtime() / 1000;
                if (!logs.isEmpty()) {
                    RemoteLogger.lastClockSyncSecs = elapsedRealtime;
                    RemoteLogger.postCount += logs.size();
                    RemoteLogger.saveLogs(logs);
                    logs.clear();
                }
                // With flushIntervalSecs 60 and lastPostTimeSecs 100, a pass at 170 s posts, since
                // 70 >= 60.
                if (elapsedRealtime - RemoteLogger.lastPostTimeSecs >= RemoteLogger.flushIntervalSecs || RemoteLogger.postCount >= RemoteLogger.batchSize) {
                    RemoteLogger.postLogs2();
                }
                long lastSync = RemoteLogger.lastClockSyncSecs;
                int delay = RemoteLogger.initialDelay;
                // Interrupts its own thread once no batch has arrived for initialDelay seconds;
                // the next blocking poll then throws, and the catch below ends the loop.
                if (elapsedRealtime - lastSync >= ((long) delay) && delay > 0 && lastSync > 0) {
                    RemoteLogger.uploadThread.interrupt();
                }
            } catch (InterruptedException e) {
                RemoteLogger.pendingLogs.drainTo(logs);
                RemoteLogger.saveLogs(logs);
                RemoteLogger.postLogs2();
                return;
            }
        }
    }
}
