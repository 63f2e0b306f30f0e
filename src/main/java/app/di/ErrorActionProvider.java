/*
 * Provider that builds a new recording ErrorAction on the Context its context provider yields,
 * once per get call.
 */
package app.di;

import android.content.Context;

import app.core.recordings.actions.ErrorAction;

import javax.inject.Provider;

/**
 * Builds the recording error action on the application context.
 */
public final class ErrorActionProvider implements Provider<ErrorAction> {
    public final AppModule appModule;
    public final Provider<Context> contextProvider;

    public ErrorActionProvider(AppModule appModule, Provider<Context> contextProvider) {
        this.appModule = appModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public ErrorAction get() {
        // Unlike EpgManagerProvider, this provider injects the context rather than reading it from
        // AppManager.
        return new ErrorAction(contextProvider.get());
    }
}
