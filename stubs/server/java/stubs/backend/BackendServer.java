// Stand-in for the app's servers (api.example, actions.example, service.example, cdn.service.example,
// ads-config.example and the image and page hosts): a local HTTP server that the JVM's proxy setting
// (http.proxyHost/http.proxyPort) points the app at, routing each proxy request on its host and path.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Store store = new Store();
    private final AppRoutes app = new AppRoutes(store);
    private final SearchRoutes search = new SearchRoutes(store, app);
    private final AssetRoutes assets = new AssetRoutes(store);

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at this port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Paths that answer 503 Service Unavailable, as when the real server is down. */
    private final java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Takes a path (e.g. "/sales/favorite/get_selected_interests") down or brings it back. */
    public void setDown(String path, boolean isDown) {
        if (isDown) down.add(path); else down.remove(path);
    }

    /** Read access to the catalogue's users and what they changed. */
    public Store state() { return store; }

    /** Points the JVM's proxy setting for plain HTTP at this server. */
    public static void useAsProxy(BackendServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs the server on its own: {@code java stubs.backend.BackendServer [port]}. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening on 127.0.0.1:" + server.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req req = new Req(ex);
            synchronized (store) {
                resp = route(req);
            }
        } catch (Throwable e) {
            resp = Resp.json(500, error(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private Resp route(Req r) {
        if (down.contains(r.path)) return Resp.json(503, error(503, "unavailable"));
        switch (r.host) {
            case "api.example":
            case "actions.example":
                return app.handle(r);
            case "service.example":
            case "cdn.service.example":
                return search.handle(r);
            default:
                return assets.handle(r);
        }
    }

    static JsonObject error(int errno, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", message);
        return o;
    }

    /** {"errno":0,"errmsg":"ok","data":data} plus any extra top-level members. */
    static JsonObject ok(JsonElement data) {
        JsonObject o = error(0, "ok");
        if (data != null) o.add("data", data);
        return o;
    }

    /** One request as the proxy received it: host and path from the absolute URI (or Host header). */
    static final class Req {
        final String method, host, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Headers headers;
        final String body;
        private JsonObject json;

        Req(HttpExchange ex) throws IOException {
            URI uri = ex.getRequestURI();
            method = ex.getRequestMethod().toUpperCase();
            headers = ex.getRequestHeaders();
            String h = uri.getHost() != null ? uri.getHost() : String.valueOf(headers.getFirst("Host"));
            host = h.replaceFirst(":\\d+$", "").toLowerCase();
            String p = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        }

        String q(String key) { return query.get(key); }

        int qInt(String key, int def) {
            try { return Integer.parseInt(query.get(key).trim()); } catch (RuntimeException e) { return def; }
        }

        String header(String key) { return headers.getFirst(key); }

        /** The body as a JSON object (empty when it is none). */
        JsonObject json() {
            if (json == null) json = parse(body);
            return json;
        }

        static JsonObject parse(String text) {
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        private static String decode(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (IOException e) { return s; }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(int status, JsonElement body) {
            return new Resp(status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Resp json(JsonElement body) { return json(200, body); }
    }
}
