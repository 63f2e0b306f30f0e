// Stand-in for Firebase Crashlytics' task that records a non-fatal exception (see e.e.c.g.c).
package e.e.c.g.d.j;

import java.util.Date;

/**
 * Records the exception, then logs a line with its date in milliseconds, thread name and text.
 */
public class l implements Runnable {
    private final CrashlyticsController controller;
    private final Date date;
    private final Throwable exception;
    private final Thread thread;

    public l(CrashlyticsController controller, Date date, Throwable exception, Thread thread) {
        this.controller = controller;
        this.date = date;
        this.exception = exception;
        this.thread = thread;
    }

    @Override
    public void run() {
        controller.exceptions.add(exception);
        controller.logs.add(date.getTime() + " [" + thread.getName() + "] " + exception);
    }
}
