package app.core.logging;

import com.symerex.client.connect.core.log.RemoteLogger;

public class FlushAction implements h0.j0.a {

    public FlushAction(RemoteLogConfig remoteLogConfig) {
    }

    /**
     * Forces an upload of all logs not yet sent.
     */
    @Override
    public void call() {
        RemoteLogger.forceUpload();
    }
}
