/*
 * Base for event sinks that handle events off the caller's thread. The constructor gives each sink
 * its own single-thread executor named after the subclass. onNext queues handleEvent on that
 * executor, so a sink processes events one at a time in arrival order.
 */
package app.logging.remote.sink;

import app.core.logging.LogEvent;
import app.util.CountingThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncEventSink implements EventSink {

    public AsyncEventSink() {
        executor = Executors.newSingleThreadExecutor(new CountingThreadFactory(getClass().getSimpleName()));
    }

    @Override
    public void onNext(final LogEvent event) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handleEvent(event);
            }
        });
    }

    /**
     * Handles one event on this sink's single worker thread.
     *
     * @param event event
     */
    public abstract void handleEvent(LogEvent event);

    public final Executor executor;
}
