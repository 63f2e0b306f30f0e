// Stand-in for Firebase Crashlytics' worker task wrapper (see e.e.c.g.c): runs the task on the
// worker, and an exception it throws does not stop the worker.
package e.e.c.g.d.j;

import android.util.Log;

public class h implements Runnable {
    private final BackgroundWorker worker;
    private final Runnable task;

    public h(BackgroundWorker worker, Runnable task) {
        this.worker = worker;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.e("FirebaseCrashlytics", "Failed to execute task.", e);
        }
    }
}
