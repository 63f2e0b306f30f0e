/*
 * Rx action that, when called, forces RemoteLogger to upload pending log messages; the config
 * argument is ignored.
 */
package app.core.logging;

import com.symerex.client.connect.core.log.RemoteLogger;

public class FlushAction implements rx.functions.Action0 {

    public FlushAction(RemoteLogConfig remoteLogConfig) {
    }

    @Override
    public void call() {
        RemoteLogger.forceUpload();
    }
}
