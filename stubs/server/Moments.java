// Part of the replacement for the app's server (see AppServer): the moments paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Friends, friend requests, groups and the unread state (usr/qryappstatus). State kinds:
 * friends {usrId, friendId} (one entry each way), friendreqs {from, to, relation 4 pending / 5 accepted,
 * seen} (oldest first), groups {id, name, imgGroup, usrId (creator), isValid, members [user ids]}.
 * usr/qryappstatus answers:
 * frd: 1 while a request to me is pending and unseen (usr/qryreqfriend marks them seen), else 0;
 * cmt: comments by others (kind "comments" {postsId, usrId, usrTo, commentTime}) on my posts (kind "posts"
 * {id, usrId}) or addressed to me under a post, newer than my user's "cmtRead" millis (set by im/qrycomt);
 * msg: 1 when one of my system messages (kind "messages" {usrId, read}, usr/qrymsg marks them read) is unread.
 */
class Moments {

    static void install(final AppServer server) {
        server.seed("seed-moments.json");
        server.route("usr/qryappstatus", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                int frd = 0;
                for (JsonElement item : server.list("friendreqs")) {
                    JsonObject req = item.getAsJsonObject();
                    if (num(req, "to") == me && num(req, "relation") == 4 && !req.get("seen").getAsBoolean()) {
                        frd = 1;
                    }
                }
                long read = call.me().has("cmtRead") ? call.me().get("cmtRead").getAsLong() : 0;
                int cmt = 0;
                for (JsonElement item : server.list("comments")) {
                    JsonObject comment = item.getAsJsonObject();
                    JsonObject posts = AppServer.find(server.list("posts"), "id", String.valueOf(num(comment, "postsId")));
                    boolean mine = posts != null && (num(posts, "usrId") == me || num(comment, "usrTo") == me);
                    if (mine && num(comment, "usrId") != me && comment.has("commentTime") && comment.get("commentTime").getAsLong() > read) {
                        cmt++;
                    }
                }
                JsonObject answer = AppServer.ok();
                answer.addProperty("frd", frd);
                answer.addProperty("cmt", cmt);
                int msg = 0;
                for (JsonElement item : server.list("messages")) {
                    JsonObject message = item.getAsJsonObject();
                    if (num(message, "usrId") == me && !message.get("read").getAsBoolean()) {
                        msg = 1;
                    }
                }
                answer.addProperty("msg", msg);
                return answer;
            }
        });
        server.route("usr/reqfriend", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                JsonObject other = AppServer.find(server.list("users"), "mobile", call.need("mobile", "请输入手机号"));
                if (other == null) {
                    throw new AppServer.Failure("该用户不存在");
                }
                if (id(other) == me) {
                    throw new AppServer.Failure("不能添加自己为好友");
                }
                if (friendship(server, me, id(other)) != null) {
                    throw new AppServer.Failure("对方已经是您的好友");
                }
                server.list("friendreqs").remove(request(server, me, id(other)));
                JsonObject req = new JsonObject();
                req.addProperty("from", me);
                req.addProperty("to", id(other));
                req.addProperty("relation", 4);
                req.addProperty("seen", false);
                server.list("friendreqs").add(req);
                return AppServer.ok();
            }
        });
        server.route("usr/qryreqfriend", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                JsonArray rows = new JsonArray();
                for (JsonElement item : server.list("friendreqs")) {
                    JsonObject req = item.getAsJsonObject();
                    if (num(req, "to") == me) {
                        req.addProperty("seen", true);
                        JsonObject row = person(server, num(req, "from"));
                        row.addProperty("relation", num(req, "relation"));
                        rows.add(row);
                    }
                }
                return server.nest(AppServer.ok(), "usr", AppServer.page(AppServer.newestFirst(rows), call));
            }
        });
        server.route("usr/addfriend", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                int from = call.num("id", 0);
                JsonObject req = request(server, from, me);
                if (req == null || num(req, "relation") != 4) {
                    throw new AppServer.Failure("好友请求不存在");
                }
                req.addProperty("relation", 5);
                link(server, me, from);
                link(server, from, me);
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "已添加好友");
                return answer;
            }
        });
        server.route("usr/delreqfriend", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject req = request(server, call.num("id", 0), id(call.me()));
                if (req == null) {
                    throw new AppServer.Failure("好友请求不存在");
                }
                server.list("friendreqs").remove(req);
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "已删除");
                return answer;
            }
        });
        server.route("usr/qryfriend", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                JsonArray rows = new JsonArray();
                for (JsonElement item : server.list("friends")) {
                    if (num(item.getAsJsonObject(), "usrId") == me) {
                        rows.add(person(server, num(item.getAsJsonObject(), "friendId")));
                    }
                }
                return server.nest(AppServer.ok(), "usr", AppServer.page(rows, call));
            }
        });
        server.route("usr/delfriend", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                int other = call.num("id", 0);
                if (friendship(server, me, other) == null) {
                    throw new AppServer.Failure("对方不是您的好友");
                }
                server.list("friends").remove(friendship(server, me, other));
                server.list("friends").remove(friendship(server, other, me));
                server.list("friendreqs").remove(request(server, me, other));
                server.list("friendreqs").remove(request(server, other, me));
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "已删除");
                return answer;
            }
        });
        server.route("rc/addgroup", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                String name = call.need("groupName", "请输入群名称");
                JsonArray members = new JsonArray();
                members.add(me);
                for (String part : call.need("usrList", "请选择好友").split(",")) {
                    int friend = Integer.parseInt(part.trim());
                    if (friendship(server, me, friend) == null) {
                        throw new AppServer.Failure("只能邀请好友加入群聊");
                    }
                    members.add(friend);
                }
                JsonObject group = new JsonObject();
                group.addProperty("id", server.nextId("groups"));
                group.addProperty("name", name);
                group.addProperty("imgGroup", call.opt("imgGroup"));
                group.addProperty("usrId", me);
                group.addProperty("isValid", 1);
                group.add("members", members);
                server.list("groups").add(group);
                JsonObject answer = AppServer.ok();
                answer.addProperty("groupId", group.get("id").getAsInt());
                return answer;
            }
        });
        server.route("rc/qrygroup", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = id(call.me());
                JsonArray rows = new JsonArray();
                for (JsonElement item : server.list("groups")) {
                    if (item.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(me))) {
                        JsonObject row = item.getAsJsonObject().deepCopy();
                        row.remove("members");
                        rows.add(row);
                    }
                }
                return server.nest(AppServer.ok(), "group", AppServer.page(rows, call));
            }
        });
        server.route("rc/quitgroup", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject group = AppServer.find(server.list("groups"), "id", call.need("groupId", "群组不存在"));
                if (group == null || !group.getAsJsonArray("members").remove(new JsonPrimitive(id(call.me())))) {
                    throw new AppServer.Failure("您不在该群聊中");
                }
                if (group.getAsJsonArray("members").size() == 0) {
                    server.list("groups").remove(group);
                }
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "已退出群聊");
                return answer;
            }
        });
    }

    private static int id(JsonObject item) {
        return item.get("id").getAsInt();
    }

    private static int num(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsInt() : 0;
    }

    /** A user as the friend models read it: id, imgHead, mobile, name, realname. */
    private static JsonObject person(AppServer server, int id) {
        JsonObject user = AppServer.find(server.list("users"), "id", String.valueOf(id));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "imgHead", "mobile", "name", "realname"}) {
            if (user.has(field)) {
                row.add(field, user.get(field));
            }
        }
        return row;
    }

    private static JsonObject friendship(AppServer server, int usrId, int friendId) {
        for (JsonElement item : server.list("friends")) {
            if (num(item.getAsJsonObject(), "usrId") == usrId && num(item.getAsJsonObject(), "friendId") == friendId) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static void link(AppServer server, int usrId, int friendId) {
        if (friendship(server, usrId, friendId) == null) {
            JsonObject link = new JsonObject();
            link.addProperty("usrId", usrId);
            link.addProperty("friendId", friendId);
            server.list("friends").add(link);
        }
    }

    private static JsonObject request(AppServer server, int from, int to) {
        for (JsonElement item : server.list("friendreqs")) {
            if (num(item.getAsJsonObject(), "from") == from && num(item.getAsJsonObject(), "to") == to) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }
}
