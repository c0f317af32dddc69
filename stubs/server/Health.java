// Part of the replacement for the app's server (see AppServer): the health paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each user's health archive: values of the archive categories (orgs of kind 2), visit records and
 * each visit's details by section (orgs of kind 3).
 */
class Health {

    static void install(final AppServer server) {
        server.seed("seed-health.json");

        server.route("usr/qryhealth", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                return server.nest(AppServer.ok(), "health", mine(server.list("healths"), call.me()));
            }
        });

        server.route("usr/mdfhealth", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int usrId = call.me().get("id").getAsInt();
                int healthId = section(server, call.need("healthId", "请选择档案类别"), 2, "档案类别不存在");
                JsonObject value = null;
                for (JsonObject item : mine(server.list("healths"), call.user)) {
                    if (item.get("healthId").getAsInt() == healthId) {
                        value = item;
                    }
                }
                if (value == null) {
                    value = new JsonObject();
                    value.addProperty("id", server.nextId("healths"));
                    value.addProperty("usrId", usrId);
                    value.addProperty("healthId", healthId);
                    value.addProperty("isValid", 1);
                    server.list("healths").add(value);
                }
                value.addProperty("healthValue", call.opt("healthValue"));
                return done("保存成功");
            }
        });

        server.route("usr/qryhthhry", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                List<JsonObject> records = mine(server.list("histories"), call.me());
                Collections.sort(records, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(b.get("treatTime").getAsLong(), a.get("treatTime").getAsLong());
                    }
                });
                JsonArray all = new JsonArray();
                for (JsonObject record : records) {
                    all.add(record);
                }
                return server.nest(AppServer.ok(), "history", AppServer.page(all, call));
            }
        });

        server.route("usr/addhthhry", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject me = call.me();
                JsonObject record = new JsonObject();
                record.addProperty("treatTime", number(call.need("treatTime", "请选择就诊时间"), "就诊时间错误"));
                record.addProperty("hospital", call.need("hospital", "请输入就诊医院"));
                record.addProperty("department", call.need("department", "请输入就诊科室"));
                record.addProperty("departmentId", call.num("departmentId", 0));
                record.addProperty("doctor", call.need("doctor", "请输入医生"));
                int diagnose = call.num("diagnose", -1);
                if (diagnose != 0 && diagnose != 1) {
                    throw new AppServer.Failure("请选择初诊或复诊");
                }
                record.addProperty("diagnose", diagnose);
                record.addProperty("id", server.nextId("histories"));
                record.addProperty("usrId", me.get("id").getAsInt());
                record.addProperty("isValid", 1);
                server.list("histories").add(record);
                return done("添加成功");
            }
        });

        server.route("usr/delhthhry", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject record = record(server, call, "id");
                server.list("histories").remove(record);
                for (JsonObject detail : details(server, record)) {
                    server.list("hthdetails").remove(detail);
                }
                return done("删除成功");
            }
        });

        server.route("usr/qryhthdtl", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject record = record(server, call, "historyId");
                JsonArray found = new JsonArray();
                for (JsonObject detail : details(server, record)) {
                    found.add(detail);
                }
                return server.nest(AppServer.ok(), "detail", found);
            }
        });

        server.route("usr/mdfhthdtl", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject record = record(server, call, "historyId");
                int detailId = section(server, call.need("detailId", "请选择病历项目"), 3, "病历项目不存在");
                JsonObject value = null;
                for (JsonObject detail : details(server, record)) {
                    if (detail.get("detailId").getAsInt() == detailId) {
                        value = detail;
                    }
                }
                if (value == null) {
                    value = new JsonObject();
                    value.addProperty("id", server.nextId("hthdetails"));
                    value.addProperty("historyId", record.get("id").getAsInt());
                    value.addProperty("detailId", detailId);
                    server.list("hthdetails").add(value);
                }
                value.addProperty("detailValue", call.opt("detailValue"));
                return done("保存成功");
            }
        });
    }

    private static JsonObject done(String desc) {
        JsonObject answer = AppServer.ok();
        answer.addProperty("rspDesc", desc);
        return answer;
    }

    private static long number(String value, String desc) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new AppServer.Failure(desc);
        }
    }

    private static List<JsonObject> mine(JsonArray items, JsonObject me) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("usrId").getAsInt() == me.get("id").getAsInt()) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    /** The id of an org of this kind (an archive category or a visit section). */
    private static int section(AppServer server, String id, int kind, String desc) {
        JsonObject org = AppServer.find(server.list("orgs"), "id", id);
        if (org == null || org.get("kind").getAsInt() != kind) {
            throw new AppServer.Failure(desc);
        }
        return org.get("id").getAsInt();
    }

    /** The caller's own visit record named by this field. */
    private static JsonObject record(AppServer server, AppServer.Call call, String field) {
        JsonObject me = call.me();
        JsonObject record = AppServer.find(server.list("histories"), "id", call.need(field, "请选择病历"));
        if (record == null || record.get("usrId").getAsInt() != me.get("id").getAsInt()) {
            throw new AppServer.Failure("病历不存在");
        }
        return record;
    }

    private static List<JsonObject> details(AppServer server, JsonObject record) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.list("hthdetails")) {
            if (item.getAsJsonObject().get("historyId").getAsInt() == record.get("id").getAsInt()) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }
}
