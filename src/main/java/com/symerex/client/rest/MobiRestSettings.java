package com.symerex.client.rest;

import java.util.function.Supplier;

/**
 * Where a REST connector sends its calls: scheme, host and port of the server, and the key
 * ("carrier/product/version") that fills the {carrierproductversion} segment of the API paths.
 * The key is read on every call, so a change of the selected Vid reaches the next request.
 */
public class MobiRestSettings {
    public final String scheme;
    public final String host;
    public final int port;
    public final Supplier<String> pathKey;

    public MobiRestSettings(String scheme, String host, int port, Supplier<String> pathKey) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.pathKey = pathKey;
    }

    public String getCarrierProductVersion() {
        return pathKey != null ? pathKey.get() : null;
    }

    @Override
    public String toString() {
        return scheme + "://" + host + ":" + port;
    }
}
