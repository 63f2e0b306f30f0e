/*
 * Provider that returns a new ProgramState, built with no arguments, on each get call, alongside
 * ChannelStateProvider for the guide.
 */
package app.di;

import app.settings.guide.ProgramState;

import javax.inject.Provider;

/**
 * Builds the guide's program state.
 */
public final class ProgramStateProvider implements Provider<ProgramState> {
    public final AppModule appModule;

    public ProgramStateProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public ProgramState get() {
        return new ProgramState();
    }
}
