// Stand-in for Firebase Crashlytics' task that stores the custom keys (see e.e.c.g.c).
package e.e.c.g.d.j;

import java.util.Map;

public class n implements Runnable {
    private final CrashlyticsController controller;
    private final Map<String, String> keys;

    public n(CrashlyticsController controller, Map<String, String> keys) {
        this.controller = controller;
        this.keys = keys;
    }

    @Override
    public void run() {
        controller.keys = keys;
    }
}
