package app.tvcontroller;

import app.location.IpLocationManager;

/**
 * Run once a profile is selected and the TV controller is resumed: the session starts following
 * the user's location, so that a change of lineup reloads the screens.
 */
public class SessionAction implements rx.functions.Action0 {
    public final TvControllerFragment controller;
    public final IpLocationManager store;

    public SessionAction(TvControllerFragment controller, IpLocationManager store) {
        this.controller = controller;
        this.store = store;
    }

    @Override
    public void call() {
        PollController poll = controller.pollController;
        if (poll == null || poll.ipLocationManager != store) {
            poll = controller.pollController = new PollController(controller.presenter, controller, store);
        }
        poll.start();
    }
}
