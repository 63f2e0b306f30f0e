/*
 * Provider that returns a new ErrorReporter, built with no arguments, on each get call.
 */
package app.di;

import app.ErrorReporter;

import javax.inject.Provider;

/**
 * Builds the error reporter.
 */
public final class ErrorReporterProvider implements Provider<ErrorReporter> {
    public final AppModule appModule;

    public ErrorReporterProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public ErrorReporter get() {
        return new ErrorReporter();
    }
}
