package app.launch;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Checks that the service host can be reached with a client (for example over IPv6) by sending it
 * one request; a failure to connect is thrown.
 */
public interface NetworkInterceptor {
    void pingServer(OkHttpClient client) throws IOException;
}
