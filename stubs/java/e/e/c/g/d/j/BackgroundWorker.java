// Stand-in for Firebase Crashlytics' background worker (see e.e.c.g.c): runs the reports one at a
// time, in order, off the caller's thread.
package e.e.c.g.d.j;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundWorker {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public Future<?> b(Runnable task) {
        return executor.submit(task);
    }
}
