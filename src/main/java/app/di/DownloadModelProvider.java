/*
 * Provider that returns a new DownloadModel, built with its no-argument constructor, on each get
 * call.
 */
package app.di;

import app.download.DownloadModel;

import javax.inject.Provider;

/**
 * Builds the download model.
 */
public final class DownloadModelProvider implements Provider<DownloadModel> {
    public final AppModule appModule;

    public DownloadModelProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public DownloadModel get() {
        return new DownloadModel();
    }
}
