/*
 * Logs a debug message and then starts program loading by asking the batch fetcher for its next
 * batch.
 */
package e.a.a.a.d.guide;

import com.symerex.client.connect.core.log.event.EventConstants;

import rx.functions.Action0;
import app.core.logging.Logger2;

public final class LoadAllProgramsAction implements Action0 {
    public final ProgramBatchLoader.BatchFetcher callback;

    public LoadAllProgramsAction(ProgramBatchLoader.BatchFetcher callback) {
        this.callback = callback;
    }

    @Override
    public final void call() {
        ProgramBatchLoader.BatchFetcher batchFetcher = callback;
        Logger2.getInstance().log(ProgramBatchLoader.TAG, EventConstants.LogLevel.DEBUG, "Loading All Live Programs.", new Object[0]);
        // Only the next batch is requested here; any further batches depend on the fetcher itself.
        batchFetcher.fetchNextBatch();
    }
}
