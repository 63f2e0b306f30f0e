package app.tvcontroller;

/**
 * Run off the main thread when the TV controller starts with a user logged in: Alexa is told
 * that voice commands can be taken.
 */
public class LoginCheckTask implements rx.functions.Action0 {
    public final TvControllerFragment fragment;

    public LoginCheckTask(TvControllerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        AlexaController alexa = fragment.alexaController;
        if (alexa != null) {
            alexa.checkLogin();
        }
    }
}
