// Part of the replacement for the app's server (see AppServer): the posts paths and the image storage.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/**
 * Posts: the image storage (mry.image), posts, likes and reports, comments.
 */
class Posts {

    static void install(final AppServer server) {
        server.seed("seed-posts.json");
        storage(server);
        server.route("im/sndposts", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject me = call.me();
                String text = call.opt("text").trim();
                StringBuilder keys = new StringBuilder();
                int count = 0;
                for (String key : call.opt("imgUrl").split(",")) {
                    if (key.trim().isEmpty()) {
                        continue;
                    }
                    if (AppServer.find(server.list("images"), "key", key.trim()) == null) {
                        throw new AppServer.Failure("图片未上传");
                    }
                    keys.append(count++ == 0 ? "" : ",").append(key.trim());
                }
                if (text.isEmpty() && count == 0) {
                    throw new AppServer.Failure("内容不能为空");
                }
                JsonObject post = new JsonObject();
                post.addProperty("id", server.nextId("posts"));
                post.addProperty("usrId", me.get("id").getAsInt());
                post.addProperty("text", text);
                post.addProperty("imgUrl", keys.toString());
                post.addProperty("postsTime", System.currentTimeMillis());
                post.addProperty("isValid", 0);
                server.list("posts").add(post);
                JsonObject answer = AppServer.ok();
                answer.add("postsId", post.get("id"));
                return answer;
            }
        });
        server.route("im/qryposts", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                call.me();
                JsonArray chosen = new JsonArray();
                if (call.fields.containsKey("postsId")) {
                    JsonObject post = AppServer.find(server.list("posts"), "id", call.opt("postsId"));
                    if (post == null) {
                        return AppServer.ok();
                    }
                    chosen.add(post);
                } else {
                    chosen = AppServer.page(AppServer.newestFirst(server.list("posts")), call);
                }
                JsonArray posts = new JsonArray();
                Set<Integer> ids = new HashSet<>();
                for (JsonElement each : chosen) {
                    JsonObject post = each.getAsJsonObject().deepCopy();
                    ids.add(post.get("usrId").getAsInt());
                    post.add("action", of(server.list("actions"), post, ids, "usrId"));
                    post.add("comment", AppServer.newestFirst(of(server.list("comments"), post, ids, "usrTo")));
                    posts.add(post);
                }
                JsonObject answer = AppServer.ok();
                server.nest(answer, "posts", posts);
                return server.nest(answer, "usr", users(server, ids));
            }
        });
        server.route("im/delposts", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject post = post(server, call);
                if (post.get("usrId").getAsInt() != call.me().get("id").getAsInt()) {
                    throw new AppServer.Failure("只能删除自己的帖子");
                }
                server.list("posts").remove(post);
                for (String kind : new String[]{"comments", "actions"}) {
                    JsonArray items = server.list(kind);
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getAsJsonObject().get("postsId").equals(post.get("id"))) {
                            items.remove(i);
                        }
                    }
                }
                return AppServer.ok();
            }
        });
        server.route("im/dotlike", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                act(server, post(server, call), call.me(), 1, "已点赞");
                return AppServer.ok();
            }
        });
        server.route("im/notlike", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject like = action(server, post(server, call), call.me(), 1);
                if (like == null) {
                    throw new AppServer.Failure("尚未点赞");
                }
                server.list("actions").remove(like);
                return AppServer.ok();
            }
        });
        server.route("im/dotrept", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject post = post(server, call);
                act(server, post, call.me(), 2, "已举报");
                return AppServer.ok();
            }
        });
        server.route("im/sndcomt", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject post = post(server, call);
                String text = call.need("text", "评论内容不能为空");
                int usrTo = call.num("usrTo", 0);
                if (usrTo != 0 && AppServer.find(server.list("users"), "id", String.valueOf(usrTo)) == null) {
                    throw new AppServer.Failure("用户不存在");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("id", server.nextId("comments"));
                comment.add("postsId", post.get("id"));
                comment.add("usrId", call.me().get("id"));
                comment.addProperty("usrTo", usrTo);
                comment.addProperty("text", text);
                comment.addProperty("commentTime", System.currentTimeMillis());
                comment.addProperty("isValid", 0);
                server.list("comments").add(comment);
                JsonObject answer = AppServer.ok();
                answer.add("commentId", comment.get("id"));
                return answer;
            }
        });
        server.route("im/qrycomt", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonElement me = call.me().get("id");
                call.me().addProperty("cmtRead", System.currentTimeMillis());
                JsonArray mine = new JsonArray();
                for (JsonElement each : AppServer.newestFirst(server.list("comments"))) {
                    JsonObject comment = each.getAsJsonObject();
                    JsonObject post = AppServer.find(server.list("posts"), "id", comment.get("postsId").getAsString());
                    if (post != null && !comment.get("usrId").equals(me)
                            && (post.get("usrId").equals(me) || comment.get("usrTo").equals(me))) {
                        mine.add(comment);
                    }
                }
                JsonArray page = AppServer.page(mine, call);
                JsonArray posts = new JsonArray();
                Set<Integer> ids = new HashSet<>();
                for (JsonElement each : page) {
                    ids.add(each.getAsJsonObject().get("usrId").getAsInt());
                    JsonObject post = AppServer.find(server.list("posts"), "id", each.getAsJsonObject().get("postsId").getAsString());
                    if (!posts.contains(post)) {
                        posts.add(post);
                    }
                }
                JsonObject answer = AppServer.ok();
                server.nest(answer, "comment", page);
                server.nest(answer, "posts", posts);
                return server.nest(answer, "usr", users(server, ids));
            }
        });
    }

    private static JsonObject post(AppServer server, AppServer.Call call) {
        call.me();
        JsonObject post = AppServer.find(server.list("posts"), "id", call.opt("postsId"));
        if (post == null) {
            throw new AppServer.Failure("帖子可能已被删除");
        }
        return post;
    }

    private static JsonObject action(AppServer server, JsonObject post, JsonObject me, int kind) {
        for (JsonElement each : server.list("actions")) {
            JsonObject action = each.getAsJsonObject();
            if (action.get("postsId").equals(post.get("id")) && action.get("usrId").equals(me.get("id"))
                    && action.get("action").getAsInt() == kind) {
                return action;
            }
        }
        return null;
    }

    /** A like (1) or a report (2) of the user on the post, once. */
    private static void act(AppServer server, JsonObject post, JsonObject me, int kind, String twice) {
        if (action(server, post, me, kind) != null) {
            throw new AppServer.Failure(twice);
        }
        JsonObject action = new JsonObject();
        action.addProperty("id", server.nextId("actions"));
        action.add("postsId", post.get("id"));
        action.add("usrId", me.get("id"));
        action.addProperty("action", kind);
        action.addProperty("actionTime", System.currentTimeMillis());
        action.addProperty("isValid", 0);
        server.list("actions").add(action);
    }

    /** The items of a kind that belong to the post; their users (usrId and the other field) go to ids. */
    private static JsonArray of(JsonArray items, JsonObject post, Set<Integer> ids, String other) {
        JsonArray own = new JsonArray();
        for (JsonElement each : items) {
            JsonObject item = each.getAsJsonObject();
            if (item.get("postsId").equals(post.get("id"))) {
                own.add(item);
                ids.add(item.get("usrId").getAsInt());
                ids.add(item.get(other).getAsInt());
            }
        }
        return own;
    }

    /** The public side of the users: id, name and avatar. */
    private static JsonArray users(AppServer server, Set<Integer> ids) {
        JsonArray users = new JsonArray();
        for (JsonElement each : server.list("users")) {
            JsonObject user = each.getAsJsonObject();
            if (ids.contains(user.get("id").getAsInt())) {
                JsonObject usr = new JsonObject();
                for (String field : new String[]{"id", "name", "imgHead"}) {
                    usr.add(field, user.get(field));
                }
                users.add(usr);
            }
        }
        return users;
    }

    /**
     * The image storage on the server's own port: PUT img/key keeps the bytes (state "images"), GET
     * img/key (with or without a size suffix such as "@240w") gives them back. It starts with solid-colour
     * placeholders (seed-images.json) under the seed's own keys: banners, articles, the service and "~", the
     * avatar of users who chose none.
     */
    private static void storage(final AppServer server) {
        server.seed("seed-images.json");
        server.handle("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = exchange.getRequestURI().getPath().substring("/img/".length());
                byte[] body = AppServer.read(exchange.getRequestBody());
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
}
