// Stand-in for Firebase Crashlytics' task that records a log line (see e.e.c.g.c).
package e.e.c.g.d.j;

public class k implements Runnable {
    private final CrashlyticsController controller;
    private final long elapsed;
    private final String message;

    public k(CrashlyticsController controller, long elapsed, String message) {
        this.controller = controller;
        this.elapsed = elapsed;
        this.message = message;
    }

    @Override
    public void run() {
        controller.logs.add(elapsed + " " + message);
    }
}
