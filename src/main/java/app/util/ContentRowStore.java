package app.util;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

/**
 * The content rows' store, on the client config.
 */
public class ContentRowStore {
    public final ClientConfig clientConfig;

    public ContentRowStore(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }
}
