/*
 * Provider that wraps the GuideAPI its injected provider yields in a new GuideDataSource, one per
 * get call.
 */
package app.di;

import com.symerex.client.rest.GuideAPI;

import app.guide.GuideDataSource;

import javax.inject.Provider;

/**
 * Builds the guide data source on the guide API.
 */
public final class GuideDataSourceProvider implements Provider<GuideDataSource> {
    public final ApiModule apiModule;
    public final Provider<GuideAPI> guideApiProvider;

    public GuideDataSourceProvider(ApiModule apiModule, Provider<GuideAPI> guideApiProvider) {
        this.apiModule = apiModule;
        this.guideApiProvider = guideApiProvider;
    }

    @Override
    public GuideDataSource get() {
        // The guide API is fetched per call, so each source uses whatever GuideAPI instance the
        // provider returns at that time.
        return new GuideDataSource(guideApiProvider.get());
    }
}
