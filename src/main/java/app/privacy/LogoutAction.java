package app.privacy;

import kotlin.Unit;
import rx.CompletableEmitter;
import rx.functions.Action1;

/**
 * Logs the user out when subscribed (the login controller clears the stored tokens and tells its
 * listeners); the stream completes once that is done.
 */
public final class LogoutAction implements Action1<CompletableEmitter> {
    public final SettingsMenuFragment fragment;

    public LogoutAction(SettingsMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(CompletableEmitter emitter) {
        fragment.loginController.logUserOut(() -> {
            emitter.onCompleted();
            return Unit.INSTANCE;
        });
    }
}
