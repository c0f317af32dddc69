// Replacement for the app's server (base URL retrofit.Constants.SERVICE, which no run may call): a small
// in-process HTTP server on a loopback port with in-memory state and a seed data file (seed.json).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the paths the app calls: {@code rspCode} "00" on success, another code with {@code rspDesc}
 * on failure, nested lists and objects as JSON strings. {@code Api-Token} names the logged-in user.
 * Each area of the app adds its paths with {@link #route}.
 */
public class AppServer {

    /** The failure of a call: its message goes back as rspDesc. */
    public static class Failure extends RuntimeException {
        public Failure(String desc) {
            super(desc);
        }
    }

    /** One request: its form and query fields and the user its token names. */
    public static class Call {
        public final Map<String, String> fields = new HashMap<>();
        public final JsonObject user;
        public final String token;

        Call(Map<String, String> fields, String token, JsonObject user) {
            this.fields.putAll(fields);
            this.token = token;
            this.user = user;
        }

        public String opt(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public String need(String name, String desc) {
            String value = fields.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(desc);
            }
            return value.trim();
        }

        public int num(String name, int fallback) {
            try {
                return Integer.parseInt(opt(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The logged-in user; fails as the app's server does when the token is missing or stale. */
        public JsonObject me() {
            if (user == null) {
                throw new Failure("ACCESS TOKEN失效");
            }
            return user;
        }
    }

    public interface Route {
        JsonObject answer(Call call);
    }

    private static AppServer server;
    public final Gson gson = new Gson();
    /** Seed data and in-memory state, one JSON array a kind (users, doctors, ...). */
    public final JsonObject data;
    /** The text messages the server would have sent, the last one per phone (it logs them instead). */
    public final Map<String, String> outbox = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final HttpServer http;
    private final String base;
    /** When the last answer went out (System.currentTimeMillis()). */
    public volatile long lastAnswer;

    private AppServer() throws IOException {
        data = new JsonObject();
        seed("seed.json");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Accounts.install(this);
        Home.install(this);
        Doctors.install(this);
        Moments.install(this);
        Posts.install(this);
        Users.install(this);
        Health.install(this);
    }

    /**
     * Starts the server once and points the app at it: the system properties mry.service (base URL)
     * and mry.image (image host) are what retrofit.Constants reads. Each Robolectric sandbox (a test of
     * another graphics mode) has its own server, so a later call points them at this one again.
     */
    public static synchronized AppServer start() {
        if (server == null) {
            try {
                server = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            log("listening on " + server.base);
        }
        System.setProperty("mry.service", server.base + "mry/");
        System.setProperty("mry.image", server.base + "img/");
        return server;
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    /** Adds the lists of a seed data file (a JSON object of arrays) beside this class to the state. */
    public void seed(String resource) {
        try (InputStream in = AppServer.class.getResourceAsStream(resource)) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : seed.entrySet()) {
                list(kind.getKey()).addAll(kind.getValue().getAsJsonArray());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves a path prefix that answers other than JSON (such as the image storage). */
    public void handle(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public JsonArray list(String kind) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    /** The next free id of a kind. */
    public synchronized int nextId(String kind) {
        int max = 0;
        for (JsonElement item : list(kind)) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    public static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            JsonElement own = item.getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && own.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public synchronized void logout(String token) {
        tokens.remove(token);
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("rspCode", "00");
        answer.addProperty("rspDesc", "成功");
        return answer;
    }

    /** Adds a nested list or object the way the app reads it: as a JSON string. */
    public JsonObject nest(JsonObject answer, String name, Object value) {
        answer.addProperty(name, value instanceof JsonElement ? value.toString() : gson.toJson(value));
        return answer;
    }

    /** The items in the opposite order: lists grow at the end, the app shows the newest first. */
    public static JsonArray newestFirst(JsonArray items) {
        JsonArray reversed = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            reversed.add(items.get(i));
        }
        return reversed;
    }

    /** A page of a list: pageIndex is an offset, pageCount the page size. */
    public static JsonArray page(JsonArray items, Call call) {
        int from = Math.max(0, call.num("pageIndex", 0));
        int count = call.num("pageCount", 10);
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && i < from + count; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), fields);
        }
        String token = exchange.getRequestHeaders().getFirst("Api-Token");
        JsonObject user;
        synchronized (this) {
            user = token == null ? null : tokens.get(token);
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("mry/")) {
            path = path.substring(4);
        }
        Route route = routes.get(path);
        JsonObject answer;
        int status = 200;
        if (route == null) {
            status = 404;
            answer = new JsonObject();
            answer.addProperty("rspCode", "404");
            answer.addProperty("rspDesc", "no such path: " + path);
        } else {
            try {
                synchronized (this) {
                    answer = route.answer(new Call(fields, token, user));
                }
            } catch (Failure failure) {
                answer = new JsonObject();
                answer.addProperty("rspCode", "99");
                answer.addProperty("rspDesc", failure.getMessage());
            }
        }
        log(path + " " + fields + " -> " + answer);
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        lastAnswer = System.currentTimeMillis();
    }

    private static void parse(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
