// Part of the replacement for the app's server (see AppServer): the posts paths and the image storage.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Base64;

/**
 * Posts: the image storage (mry.image), posts, likes and reports, comments.
 */
class Posts {

    static void install(final AppServer server) {
        storage(server);
    }

    /**
     * The image storage on the server's own port: PUT img/key keeps the bytes (state "images"), GET
     * img/key (with or without a size suffix such as "@240w") gives them back.
     */
    private static void storage(final AppServer server) {
        HttpServer http;
        try {
            Field field = AppServer.class.getDeclaredField("http");
            field.setAccessible(true);
            http = (HttpServer) field.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = exchange.getRequestURI().getPath().substring("/img/".length());
                byte[] body = read(exchange.getRequestBody());
                byte[] out = new byte[0];
                int status = 200;
                synchronized (server) {
                    if ("PUT".equals(exchange.getRequestMethod())) {
                        if (key.isEmpty() || body.length == 0) {
                            status = 400;
                        } else {
                            JsonObject image = AppServer.find(server.list("images"), "key", key);
                            if (image == null) {
                                image = new JsonObject();
                                image.addProperty("key", key);
                                server.list("images").add(image);
                            }
                            image.addProperty("data", Base64.getEncoder().encodeToString(body));
                        }
                    } else {
                        JsonObject image = AppServer.find(server.list("images"), "key", key.replaceAll("@\\d+w$", ""));
                        if (image == null) {
                            status = 404;
                        } else {
                            out = Base64.getDecoder().decode(image.get("data").getAsString());
                        }
                    }
                }
                AppServer.log(exchange.getRequestMethod() + " img/" + key + " " + body.length + " bytes -> " + status);
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }
}
