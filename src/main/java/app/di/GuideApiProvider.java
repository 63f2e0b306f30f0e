/*
 * Provider that turns the connector its provider yields into a GuideAPI service through
 * GuideApiModule.provideGuideApi. That method calls the connector's getNewService with the current
 * Context and GuideAPI.class.
 */
package app.di;

import android.content.Context;

import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;

import javax.inject.Provider;

/**
 * Builds the guide API on the plain REST connector.
 */
public final class GuideApiProvider implements Provider<GuideAPI> {
    public final GuideApiModule guideApiModule;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestConnector> restConnectorProvider;

    public GuideApiProvider(GuideApiModule guideApiModule, Provider<Context> contextProvider, Provider<MobiRestConnector> restConnectorProvider) {
        this.guideApiModule = guideApiModule;
        this.contextProvider = contextProvider;
        this.restConnectorProvider = restConnectorProvider;
    }

    @Override
    public GuideAPI get() {
        // The body is the same as FallbackGuideApiProvider.get, so the connector provider wired in
        // alone decides which connector serves the API.
        return guideApiModule.provideGuideApi(contextProvider.get(), restConnectorProvider.get());
    }
}
