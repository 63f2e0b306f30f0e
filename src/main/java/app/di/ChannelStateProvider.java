/*
 * Provider that returns a new ChannelState on each get call. The state needs no inputs.
 */
package app.di;

import app.settings.guide.ChannelState;

import javax.inject.Provider;

/**
 * Builds the guide's channel state.
 */
public final class ChannelStateProvider implements Provider<ChannelState> {
    public final AppModule appModule;

    public ChannelStateProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public ChannelState get() {
        // A new object per call, built with the no-argument constructor.
        return new ChannelState();
    }
}
