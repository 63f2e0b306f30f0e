// Stand-in for Firebase Crashlytics' task that stores the user id (see e.e.c.g.c).
package e.e.c.g.d.j;

public class m implements Runnable {
    private final CrashlyticsController controller;
    private final UserMetadata metadata;

    public m(CrashlyticsController controller, UserMetadata metadata) {
        this.controller = controller;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        controller.userId = metadata.a;
    }
}
