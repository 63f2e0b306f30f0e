/*
 * Two shared actions around RemoteLoggingManager's static lock. LOCK acquires the lock and clears
 * pending; UNLOCK releases it. Each LOCK call needs a matching UNLOCK, because the lock stays held
 * between them.
 */
package unnamed;

import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager;

public final class RemoteLoggingLock implements rx.functions.Action0 {
    public static final RemoteLoggingLock LOCK = new RemoteLoggingLock(0);
    public static final RemoteLoggingLock UNLOCK = new RemoteLoggingLock(1);
    // Selects which of the merged lambda bodies runs.
    public final int kind;

    @Override
    public final void call() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            RemoteLoggingManager manager = RemoteLoggingManager.INSTANCE;
            RemoteLoggingManager.lock.unlock();
            return;
        }
        RemoteLoggingManager manager = RemoteLoggingManager.INSTANCE;
        RemoteLoggingManager.lock.lock();
        // Cleared while the lock is held.
        RemoteLoggingManager.pending = null;
    }

    public RemoteLoggingLock(int kind) {
        this.kind = kind;
    }
}
