/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.concurrent.LinkedBlockingQueue;

/** Records the SDK's API calls (name and parameters), written to the log by its queue thread. */
public class CatLogger {
    public final SdkContext sdk;
    public RemoteConfig remoteConfig;
    public QueueProcessor queueProcessor;
    public final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
    public volatile boolean shutdown;

    public CatLogger(SdkContext sdk) {
        this.sdk = sdk;
    }

    public void logApiCall(String api, String parameters) {
        if (!shutdown) {
            queue.offer(api + "(" + (parameters == null ? "" : parameters) + ")");
        }
    }

    public void shutdown() {
        shutdown = true;
        if (queueProcessor != null) {
            queueProcessor.interrupt();
        }
        queue.clear();
    }

    /** Takes the recorded calls from the queue and logs them while processing is on. */
    public class QueueProcessor extends Thread {
        public volatile boolean processingEnabled;

        @Override
        public void run() {
            while (!shutdown) {
                try {
                    String call = queue.take();
                    if (processingEnabled && sdk != null) {
                        sdk.log('D', "API call: %s", call);
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
