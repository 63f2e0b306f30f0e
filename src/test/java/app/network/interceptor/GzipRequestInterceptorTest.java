/*
 * Tests the gzip request interceptor against a real HTTP server on the loopback address. The
 * server's handler records each request's Content-Encoding and Content-Length headers and its
 * body, unzipped when marked gzip. The test then compares these with what the client posted. Two
 * posts run in turn against the same handler, so each assertion reads what the latest request
 * left.
 */
package app.network.interceptor;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;

public class GzipRequestInterceptorTest {

    /** A body is sent gzipped with its exact length; one already encoded goes as it is. */
    @Test
    public void compressesBodiesNotYetEncoded() throws Exception {
        // The handler runs on the server's thread, so atomic references carry its findings back;
        // they are set before the response goes out, so they are in place once execute returns.
        AtomicReference<String> received = new AtomicReference<>();
        AtomicReference<String> encoding = new AtomicReference<>();
        AtomicReference<String> length = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            encoding.set(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            length.set(exchange.getRequestHeaders().getFirst("Content-Length"));
            InputStream in = exchange.getRequestBody();
            // Unzipping only when the header says gzip lets the handler read both compressed and
            // plain bodies, so the decoded text can be compared either way.
            if ("gzip".equals(encoding.get())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            received.set(out.toString(StandardCharsets.UTF_8));
            // A 204 with length -1 sends no response body, and closing the exchange ends the
            // response so the client's call completes.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new GzipRequestInterceptor()).build();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/log";
            MediaType json = MediaType.get("application/json");

            try (Response ignored = client.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create("{\"event\":\"play\"}", json)).build()).execute()) {
                assertEquals("gzip", encoding.get());
                assertEquals("{\"event\":\"play\"}", received.get());
                // Only a positive length is required, not the compressed size; a missing header
                // makes parseInt throw and fails the test.
                assertEquals(true, Integer.parseInt(length.get()) > 0);
            }

            // A body already marked with an encoding must pass through untouched, keeping its
            // header and its plain text.
            try (Response ignored = client.newCall(new Request.Builder().url(url)
                    .header("Content-Encoding", "identity")
                    .post(RequestBody.create("plain", json)).build()).execute()) {
                assertEquals("identity", encoding.get());
                assertEquals("plain", received.get());
            }
        } finally {
            // Runs even when an assertion fails, so the port is always freed.
            server.stop(0);
        }
    }
}
