/*
 * Holds only a log tag string, "ClientConfig/ClientConfigTag", built from two simple class names.
 */
package app.clientconfig;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

public final class ClientConfigTag {
    public static final String tag = ClientConfig.class.getSimpleName() + "/" + ClientConfigTag.class.getSimpleName();
}
