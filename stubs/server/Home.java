// Part of the replacement for the app's server (see AppServer): the home paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Home: banners {id, img, article (0: none)}, articles {id, type, title, summary, img, text, show} of
 * articleTypes {id, name}, served as pages at mry/consult/<id>; system messages {id, usrId, title, msg,
 * msgTime, read} (other areas may add some; usr/qrymsg marks those it lists read); services {id, type,
 * title, img, content, money} and the orders usr/buyservice opens, serviceOrders {id, usrId, serviceId,
 * payType, money, tradeNo, paid}, marked paid by the pay service's notice (Users, pay/notify).
 */
class Home {

    static void install(final AppServer server) {
        server.seed("seed-home.json");
        pages(server);
        server.route("usr/qryimgturn", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonArray turns = new JsonArray();
                for (JsonElement item : server.list("banners")) {
                    JsonObject banner = item.getAsJsonObject();
                    JsonObject turn = new JsonObject();
                    turn.addProperty("id", banner.get("id").getAsInt());
                    turn.addProperty("imgTurn", image(banner.get("img").getAsString()));
                    int article = banner.get("article").getAsInt();
                    turn.addProperty("urlHtml", article == 0 ? "" : page(article));
                    turns.add(turn);
                }
                return server.nest(AppServer.ok(), "imgTurn", turns);
            }
        });
        server.route("usr/listconsultshow", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                return articles(server, call, null);
            }
        });
        server.route("usr/listconsulttype", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                return server.nest(AppServer.ok(), "consultType", server.list("articleTypes"));
            }
        });
        server.route("usr/listconsult", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                String type = call.need("type", "请选择分类");
                if (AppServer.find(server.list("articleTypes"), "id", type) == null) {
                    throw new AppServer.Failure("该分类不存在");
                }
                return articles(server, call, type);
            }
        });
        server.route("usr/qrymsg", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonArray mine = new JsonArray();
                String me = call.me().get("id").getAsString();
                JsonArray all = server.list("messages");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject message = all.get(i).getAsJsonObject();
                    if (message.get("usrId").getAsString().equals(me)) {
                        mine.add(message);
                    }
                }
                JsonArray page = AppServer.page(mine, call);
                JsonArray msg = new JsonArray();
                for (JsonElement item : page) {
                    JsonObject message = item.getAsJsonObject();
                    message.addProperty("read", true);
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"id", "title", "msg", "msgTime"}) {
                        row.add(field, message.get(field));
                    }
                    msg.add(row);
                }
                return server.nest(AppServer.ok(), "msg", msg);
            }
        });
        server.route("usr/delmsg", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject message = AppServer.find(server.list("messages"), "id", call.need("id", "请选择消息"));
                if (message == null || !message.get("usrId").equals(call.me().get("id"))) {
                    throw new AppServer.Failure("消息不存在");
                }
                server.list("messages").remove(message);
                return AppServer.ok();
            }
        });
        server.route("usr/qryservice", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonArray found = new JsonArray();
                for (JsonElement item : server.list("services")) {
                    JsonObject service = item.getAsJsonObject();
                    if (service.get("type").getAsString().equals(call.opt("type"))) {
                        JsonObject row = service.deepCopy();
                        row.addProperty("imgUrl", image(service.get("img").getAsString()));
                        found.add(row);
                    }
                }
                return server.nest(AppServer.ok(), "service", found);
            }
        });
        server.route("usr/buyservice", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject me = call.me();
                JsonObject service = AppServer.find(server.list("services"), "id", call.need("id", "请选择服务"));
                if (service == null) {
                    throw new AppServer.Failure("该服务不存在");
                }
                String payType = call.opt("payType");
                if (!payType.equals("2") && !payType.equals("3")) {
                    throw new AppServer.Failure("不支持的支付方式");
                }
                if (me.has("service")) {
                    throw new AppServer.Failure("您已开通该服务");
                }
                String tradeNo = "S" + System.currentTimeMillis() + server.nextId("serviceOrders");
                JsonObject order = new JsonObject();
                order.addProperty("id", server.nextId("serviceOrders"));
                order.addProperty("tradeNo", tradeNo);
                order.addProperty("usrId", me.get("id").getAsInt());
                order.addProperty("serviceId", service.get("id").getAsInt());
                order.addProperty("payType", Integer.parseInt(payType));
                order.addProperty("money", service.get("money").getAsString());
                order.addProperty("paid", false);
                server.list("serviceOrders").add(order);
                return Users.payOrder(payType, tradeNo, service.get("title").getAsString(), service.get("money").getAsString());
            }
        });
    }

    private static JsonObject articles(AppServer server, AppServer.Call call, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement item : server.list("articles")) {
            JsonObject article = item.getAsJsonObject();
            if (type == null ? article.get("show").getAsBoolean() : article.get("type").getAsString().equals(type)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", article.get("id").getAsInt());
                row.addProperty("imgConsult", image(article.get("img").getAsString()));
                row.addProperty("title", article.get("title").getAsString());
                row.addProperty("summary", article.get("summary").getAsString());
                row.addProperty("urlHtml", page(article.get("id").getAsInt()));
                found.add(row);
            }
        }
        return server.nest(AppServer.ok(), "appConsult", AppServer.page(found, call));
    }

    private static String image(String key) {
        return System.getProperty("mry.image", "") + key;
    }

    private static String page(int article) {
        return System.getProperty("mry.service", "") + "consult/" + article;
    }

    /** Serves each article as a web page at mry/consult/<id>. */
    private static void pages(final AppServer server) {
        server.handle("/mry/consult/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String id = exchange.getRequestURI().getPath().substring("/mry/consult/".length());
                String html = null;
                synchronized (server) {
                    JsonObject article = AppServer.find(server.list("articles"), "id", id);
                    if (article != null) {
                        html = "<html><head><meta charset=\"utf-8\"><title>" + article.get("title").getAsString()
                                + "</title></head><body><h1>" + article.get("title").getAsString() + "</h1><p>"
                                + article.get("text").getAsString() + "</p></body></html>";
                    }
                }
                byte[] out = (html == null ? "<html><body>404</body></html>" : html).getBytes(StandardCharsets.UTF_8);
                AppServer.log("GET consult/" + id + " -> " + (html == null ? 404 : 200));
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(html == null ? 404 : 200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        });
    }
}
