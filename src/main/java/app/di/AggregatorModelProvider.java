/*
 * Provider that builds a new AggregatorModel around the MobiRestConnector its injected provider
 * yields. Each get call asks that provider once and constructs a fresh model.
 */
package app.di;

import com.symerex.client.rest.MobiRestConnector;

import app.aggregator.model.AggregatorModel;

import javax.inject.Provider;

/**
 * Builds the aggregator model on the plain REST connector.
 */
public final class AggregatorModelProvider implements Provider<AggregatorModel> {
    public final ApiModule apiModule;
    public final Provider<MobiRestConnector> restConnectorProvider;

    public AggregatorModelProvider(ApiModule apiModule, Provider<MobiRestConnector> restConnectorProvider) {
        this.apiModule = apiModule;
        this.restConnectorProvider = restConnectorProvider;
    }

    @Override
    public AggregatorModel get() {
        // Nothing is cached here, so two get calls give two distinct models.
        return new AggregatorModel(restConnectorProvider.get());
    }
}
