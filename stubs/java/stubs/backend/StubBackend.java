/*
 * Stands in for the app's backend REST server (the host of the string resources
 * default_config_host / default_config_secure_host, https on port 443): a small HTTPS server on
 * 127.0.0.1 that routes each call to the handlers of the *Routes classes beside it, over the state
 * that BackendState loads from stubs/backend-data.json.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend server. {@link #start()} runs it once per JVM (later calls return at once, also from
 * another class loader such as a Robolectric sandbox); {@link #main} runs it until killed.
 * System properties: stubs.backend.port (443), stubs.backend.keystore
 * (target/stub-backend.p12, made by build/prepare.sh), stubs.backend.keystore.password.
 */
public final class StubBackend {
    /** Set JVM-wide while a server runs, so a second class loader's copy does not start another. */
    static final String RUNNING_PROPERTY = "stubs.backend.running";

    private static StubBackend instance;

    private final HttpsServer server;
    private final List<Route> routes = new ArrayList<>();
    /** The calls to fail with 503, by the end of their path: how many times yet. */
    private final Map<String, Integer> failures = new java.util.concurrent.ConcurrentHashMap<>();
    final BackendState state;
    /** The recording service's routes, whose storage plans a test may change. */
    RecordingRoutes recordings;
    /** The guide's routes, whose airings' rights a test may change. */
    GuideRoutes guide;
    /** The session ids the calls carried (header x-symerex-session-id), each once, in order. */
    private static final java.util.Set<String> sessions = new java.util.LinkedHashSet<>();

    private StubBackend(HttpsServer server, BackendState state) {
        this.server = server;
        this.state = state;
        IdentityRoutes.register(this);
        CoreRoutes.register(this);
        OffersRoutes.register(this);
        RecordingRoutes.register(this);
        BrowseRoutes.register(this);
        SearchRoutes.register(this);
        AlertRoutes.register(this);
        GuideRoutes.register(this);
        RecentsRoutes.register(this);
        PlaybackRoutes.register(this);
        LoggingRoutes.register(this);
        DictionaryRoutes.register(this);
        BlackoutRoutes.register(this);
        VidRoutes.register(this);
        ThumbnailRoutes.register(this);
        CountlyRoutes.register(this);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub backend listening on https://127.0.0.1:" + port());
        Thread.currentThread().join();
    }

    public static int port() {
        return Integer.getInteger("stubs.backend.port", 443);
    }

    /** Starts the server unless one already runs in this JVM. */
    public static synchronized void start() throws Exception {
        if (instance != null || System.getProperty(RUNNING_PROPERTY) != null) {
            return;
        }
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        } catch (BindException e) {
            throw new IOException("port " + port() + " on 127.0.0.1 is taken", e);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        StubBackend backend = new StubBackend(server, BackendState.load());
        server.createContext("/", backend::handle);
        server.start();
        instance = backend;
        System.setProperty(RUNNING_PROPERTY, String.valueOf(port()));
    }

    /** Stops the server this class loader started, and drops its state. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
            System.clearProperty(RUNNING_PROPERTY);
        }
    }

    /**
     * Ends the lifetime of the user's live access tokens now, as the token service does when it
     * expires a token before its time (a test's own call); its refresh tokens stay good.
     */
    public static synchronized void expireAccessTokens(String username) {
        synchronized (instance.state) {
            instance.state.expire(username, BackendState.Kind.ACCESS);
        }
    }

    /**
     * Gives the user's account that many minutes of recording storage from now on (0: none), as
     * when its recording plan changes outside the app (a test's own call).
     */
    public static synchronized void setRecordingQuota(String username, int minutes) {
        synchronized (instance.state) {
            instance.recordings.setQuota(instance.state.accountsByLogin.get(username.toLowerCase()).accountId, minutes);
        }
    }

    /**
     * Finds the user's profiles away from the home network (home indicator "no") from now on, as
     * the backend does once the user's device leaves it (a test's own call).
     */
    public static synchronized void leaveHome(String username) {
        synchronized (instance.state) {
            for (JsonObject profile : instance.state.accountsByLogin.get(username.toLowerCase()).profiles) {
                for (JsonElement property : profile.getAsJsonArray("extended_property")) {
                    if ("home_indicator".equals(property.getAsJsonObject().get("name").getAsString())) {
                        property.getAsJsonObject().addProperty("value", "no");
                    }
                }
            }
        }
    }

    /**
     * Lets the catalogue's airing start over from now on, as when the rights the backend grants
     * it change (a test's own call).
     */
    public static synchronized void allowStartOver(String airingId) {
        instance.guide.allowStartOver(airingId);
    }

    /**
     * Makes the next calls whose path ends so fail with 503 (service unavailable), as a backend
     * under load does (a test's own call).
     */
    public static synchronized void failNext(String pathEnd, int times) {
        instance.failures.put(pathEnd, times);
    }

    /** The session ids the app's calls have carried so far, in the order they first came. */
    public static List<String> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stubs.backend.keystore", "target/stub-backend.p12");
        char[] password = System.getProperty("stubs.backend.keystore.password", "stub-backend").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        // The first provider's TLS (Robolectric puts Conscrypt first; the JDK's engine then fails
        // its handshakes).
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK engine's curves now, while its own EC parameters are first (Conscrypt's,
        // put first later by a Robolectric test, lacks binary curves).
        context.createSSLEngine();
        return context;
    }

    // ---- routing ----

    /** Computes the answer of one call. */
    interface Handler {
        JsonElement handle(Request request) throws ApiError;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;
        /** A query parameter and the value it must have, or null for any query. */
        String[] condition;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }

        boolean accepts(Map<String, String> query) {
            return condition == null || condition[1].equals(query.get(condition[0]));
        }
    }

    /**
     * Adds a route. The template is a path as the app's Retrofit interfaces write it:
     * {carrierproductversion} takes its three segments (carrier/product/version), any other
     * {name} one segment. A "?name=value" after the path takes only the calls whose query has that
     * value; such a route is tried before the path's other routes.
     */
    void route(String method, String template, Handler handler) {
        String[] condition = template.contains("?") ? template.substring(template.indexOf('?') + 1).split("=", 2) : null;
        template = template.split("\\?")[0];
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{([^}]+)\\}").matcher(template);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start())));
            names.add(m.group(1));
            regex.append(m.group(1).equals("carrierproductversion") ? "([^/]+/[^/]+/[^/]+)" : "([^/]+)");
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last)));
        Route route = new Route(method, Pattern.compile(regex.toString()), names, handler);
        route.condition = condition;
        routes.add(condition == null ? routes.size() : 0, route);
    }

    /**
     * Serves files that are not JSON (e.g. audio) under a path prefix: the handler gets the rest
     * of the path and gives the file's bytes, or null for a 404.
     */
    void files(String prefix, String contentType, java.util.function.Function<String, byte[]> files) {
        server.createContext(prefix, exchange -> {
            byte[] bytes;
            synchronized (state) {
                bytes = files.apply(exchange.getRequestURI().getPath().substring(prefix.length()));
            }
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", contentType);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            Request request = new Request(exchange);
            String session = exchange.getRequestHeaders().getFirst("x-symerex-session-id");
            synchronized (sessions) {
                if (session != null) {
                    sessions.add(session);
                }
            }
            for (String pathEnd : failures.keySet()) {
                boolean[] fail = {false};
                if (request.path.endsWith(pathEnd)) {
                    failures.computeIfPresent(pathEnd, (path, n) -> {
                        fail[0] = true;
                        return n > 1 ? n - 1 : null;
                    });
                }
                if (fail[0]) {
                    throw new ApiError(503, "HTTP503", "service unavailable");
                }
            }
            Route found = null;
            Matcher matcher = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(request.path);
                if (m.matches() && route.accepts(request.query)) {
                    pathKnown = true;
                    if (route.method.equals(request.method)) {
                        found = route;
                        matcher = m;
                        break;
                    }
                }
            }
            if (found == null) {
                throw pathKnown ? new ApiError(405, "HTTP405", "method not allowed: " + request.method)
                        : new ApiError(404, "HTTP404", "no such resource: " + request.path);
            }
            for (int i = 0; i < found.names.size(); i++) {
                request.params.put(found.names.get(i), decode(matcher.group(i + 1)));
            }
            synchronized (state) {
                body = found.handler.handle(request);
            }
        } catch (ApiError e) {
            status = e.status;
            body = e.toJson();
        } catch (RuntimeException e) {
            status = 500;
            body = new ApiError(500, "HTTP500", String.valueOf(e)).toJson();
        }
        // A string answer is a document of its own (a stream manifest), sent as it is.
        boolean text = body != null && body.isJsonPrimitive() && body.getAsJsonPrimitive().isString();
        byte[] bytes = body == null ? new byte[0] : (text ? body.getAsString() : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text ? "application/dash+xml" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** One call: verb, path, path parameters, query, headers and body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final String authorization;
        final String remoteAddress;
        final String bodyText;
        final byte[] body;
        private JsonObject json;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                query.putAll(form(rawQuery));
            }
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
                bodyText = new String(body, StandardCharsets.UTF_8);
            }
        }

        String param(String name) {
            return params.get(name);
        }

        /** Form-encoded fields ("name=value&..."), decoded, in order; empty pairs are skipped. */
        static Map<String, String> form(String raw) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return fields;
        }

        /** The JSON body; an empty body is an empty object, malformed JSON a 400. */
        JsonObject json() throws ApiError {
            if (json == null) {
                try {
                    JsonElement element = bodyText.isBlank() ? new JsonObject() : JsonParser.parseString(bodyText);
                    if (!element.isJsonObject()) {
                        throw new ApiError(400, "HTTP400", "body is not a JSON object");
                    }
                    json = element.getAsJsonObject();
                } catch (JsonSyntaxException e) {
                    throw new ApiError(400, "HTTP400", "malformed JSON body");
                }
            }
            return json;
        }

        /** A string field of the body, or null when absent or null. */
        String field(String name) throws ApiError {
            JsonElement value = json().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** The token of an "Authorization: Bearer ..." header, or null. */
        String bearer() {
            if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return null;
            }
            return authorization.substring(7).trim();
        }
    }

    /**
     * A refused call. Its body carries the code and message under both sets of names the app
     * parses: code/message/detail (core services' ErrorWrapper) and errorCode/errorMessage
     * (identity service's ErrorWrapper).
     */
    static final class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonObject toJson() {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("message", getMessage());
            body.addProperty("detail", "HTTP " + status);
            body.addProperty("errorCode", code);
            body.addProperty("errorMessage", getMessage());
            return body;
        }
    }
}
