/*
 * Provider that returns RecordingManager.INSTANCE rather than building anything. Each get call
 * yields the object that static field holds at that moment.
 */
package app.di;

import com.symerex.client.connect.core.recording.RecordingManager;

import javax.inject.Provider;

/**
 * Supplies the shared recording manager.
 */
public final class RecordingManagerProvider implements Provider<RecordingManager> {
    public final AppModule appModule;

    public RecordingManagerProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public RecordingManager get() {
        return RecordingManager.INSTANCE;
    }
}
