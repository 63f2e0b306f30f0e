package app.shell.screens;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import rx.functions.Action0;

/** The user backed out of the EULA overlay: it stays pending and shows again next time. */
public final class EulaCancelAction implements Action0 {
    public static final EulaCancelAction INSTANCE = new EulaCancelAction();

    @Override
    public void call() {
        Logger2.getInstance().log("EulaOverlay", EventConstants.LogLevel.DEBUG, "EULA overlay cancelled");
    }
}
