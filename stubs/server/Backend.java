/*
 * Stand-in for the app's backend (all the api.*.example hosts): one small HTTP server on the JDK's
 * com.sun.net.httpserver, state in memory, seeded from seed.json beside this file. Answers carry
 * "statuses_code" (10001 success) and "data" in the shape of the app's beans. stubs/hosts points
 * the app's host names at this machine. Start it with Backend.start() (tests, once per JVM) or
 * alone with its main method (README).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** Success, as the app reads it. */
    public static final int OK = 10001;

    static final Gson GSON = new Gson();
    private static Backend running;

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    /** One answer: JSON (an object or any bean), or bytes of a content type. */
    interface Route {
        Object handle(Request request) throws Exception;
    }

    /** An answer with an HTTP status other than 200. */
    static final class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    Backend(Store store) {
        this.store = store;
        new Pages(this);
        Accounts accounts = new Accounts(this);
        new Wallet(this);
        Content content = new Content(this, accounts);
        new Media(this, content);
        new Community(this, content);
        new Cars(this, content);
    }

    /** An answer for the logged-in user (me). */
    interface UserRoute {
        Object handle(Request request, JsonObject me) throws Exception;
    }

    /** Answers path for a logged-in user; without one, the login has expired (see expired). */
    void userRoute(String path, UserRoute route) {
        route(path, r -> {
            JsonObject me = store.user(r.token);
            return me == null ? expired() : route.handle(r, me);
        });
    }

    /** Answers path; a path ending in "/" answers every path below it. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts the server once; later calls reuse it. A port already taken fails the start. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            // The app's HTTP client keeps connections open between calls; the server keeps them too.
            System.setProperty("sun.net.httpserver.idleInterval", System.getProperty("sun.net.httpserver.idleInterval", "3600"));
            String seed = System.getProperty("backend.seed", "stubs/server/seed.json");
            Backend backend = new Backend(new Store(JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject()));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("backend.port", 80)), 0);
            server.createContext("/", backend::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger("backend.tlsPort", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", backend::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            running = backend;
        }
        return running;
    }

    /** TLS with the certificate the build made for the app's host names (target/backend.p12). */
    private static SSLContext tls() throws IOException {
        try {
            char[] password = "backend".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore", "target/backend.p12")))) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in listening on 127.0.0.1:" + Integer.getInteger("backend.port", 80)
                + " and, over TLS, :" + Integer.getInteger("backend.tlsPort", 443));
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            if (route == null && request.path.indexOf('/', 1) > 0) {
                route = routes.get(request.path.substring(0, request.path.indexOf('/', 1) + 1));
            }
            Object result = route == null ? null : route.handle(request);
            if (result == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (result instanceof Answer) {
                status = ((Answer) result).status;
                body = ((Answer) result).body.toString().getBytes(StandardCharsets.UTF_8);
            } else if (result instanceof Store.File) {
                body = ((Store.File) result).bytes;
                type = ((Store.File) result).type;
            } else {
                body = (result instanceof JsonElement ? result.toString() : GSON.toJson(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** {"statuses_code": 10001, "data": data} */
    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statuses_code", OK);
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return answer;
    }

    /** {"statuses_code": code, "msg": message} */
    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statuses_code", code);
        answer.addProperty("msg", message);
        return answer;
    }

    /** A list answer: the page asked for ("page", from 0) of PAGE items. */
    static JsonObject page(java.util.List<JsonObject> items, Request request) {
        int from = (int) Math.max(0, request.num("page", 0)) * PAGE;
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (int i = from; i < Math.min(items.size(), from + PAGE); i++) {
            page.add(items.get(i));
        }
        return ok(page);
    }

    static JsonObject page(com.google.gson.JsonArray items, Request request) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        items.forEach(e -> rows.add(e.getAsJsonObject()));
        return page(rows, request);
    }

    static final int PAGE = 10;

    /** The answer to a call that needs a login the token doesn't give: HTTP 401, status 10301. */
    static Answer expired() {
        JsonObject body = new JsonObject();
        body.addProperty("status", 10301);
        body.addProperty("message", "登录已过期");
        return new Answer(401, body);
    }

    /** A request: path, the parameters of its query and body (JSON or form), its token. */
    static class Request {
        final String method;
        final String path;
        final String token;
        final byte[] body;
        final JsonObject params = new JsonObject();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String header = exchange.getRequestHeaders().getFirst("X-Access-Auth-Token");
            token = header == null ? "" : header;
            body = readAll(exchange.getRequestBody());
            addForm(exchange.getRequestURI().getRawQuery());
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (contentType.contains("json") || text.startsWith("{")) {
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                }
            } else if (contentType.contains("form-urlencoded")) {
                addForm(text);
            }
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.addProperty(key, value);
            }
        }

        /** The parameter as text, "" when absent. */
        String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** This request with the parameter set to value. */
        Request with(String name, String value) {
            params.addProperty(name, value);
            return this;
        }

        /** The parameter as a number, def when absent or no number. */
        long num(String name, long def) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
