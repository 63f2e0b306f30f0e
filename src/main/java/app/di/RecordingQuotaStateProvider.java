/*
 * Provider that builds a new RecordingQuotaState per get call from a recording manager, a profile
 * recovery watcher, a client config and a login controller, each drawn from its own provider.
 * RecordingManagerProvider and ClientConfigProvider reach static accessors for the first and third
 * of these. This class instead takes both through injected providers, so the graph decides which
 * instances it gets.
 */
package app.di;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.core.recordings.RecordingQuotaState;
import app.recovery.ProfileRecoveryWatcher;

import javax.inject.Provider;

/**
 * Builds the recording quota state on the recording manager, recovery watcher, client config and login controller.
 */
public final class RecordingQuotaStateProvider implements Provider<RecordingQuotaState> {
    public final AppModule appModule;
    public final Provider<RecordingManager> recordingManagerProvider;
    public final Provider<ProfileRecoveryWatcher> profileRecoveryWatcherProvider;
    public final Provider<ClientConfig> clientConfigProvider;
    public final Provider<LoginController> loginControllerProvider;

    public RecordingQuotaStateProvider(AppModule appModule, Provider<RecordingManager> recordingManagerProvider, Provider<ProfileRecoveryWatcher> profileRecoveryWatcherProvider, Provider<ClientConfig> clientConfigProvider, Provider<LoginController> loginControllerProvider) {
        this.appModule = appModule;
        this.recordingManagerProvider = recordingManagerProvider;
        this.profileRecoveryWatcherProvider = profileRecoveryWatcherProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.loginControllerProvider = loginControllerProvider;
    }

    @Override
    public RecordingQuotaState get() {
        // Each of the four providers is asked once per call, in argument order.
        return new RecordingQuotaState(recordingManagerProvider.get(), profileRecoveryWatcherProvider.get(), clientConfigProvider.get(), loginControllerProvider.get());
    }
}
