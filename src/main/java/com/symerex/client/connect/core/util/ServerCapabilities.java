package com.symerex.client.connect.core.util;

/**
 * What the backend supports, as the client config's "server_capabilities" object says.
 */
public class ServerCapabilities {
    public boolean enhanced_recommendations_support;
    public boolean timezone_filter_support;
    public boolean use_v5_2_api;
}
