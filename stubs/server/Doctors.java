// Part of the replacement for the app's server (see AppServer): the doctors paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Doctors (lat/lon in millionths of a degree, online flag {@code im}), the organisation tree
 * {@code orgs} (kind 1: departments; other areas add their kinds), each user's family doctors
 * {@code homedocs} and the consultations asked for {@code consults}.
 */
class Doctors {

    /** How far "nearby" reaches, in km. */
    static final double NEARBY_KM = 50;

    static void install(final AppServer server) {
        server.seed("seed-doctors.json");
        server.route("usr/qrynearbydoc", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                return nearby(server, call, "");
            }
        });
        server.route("usr/srhnearbydoc", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                return nearby(server, call, call.opt("search").trim());
            }
        });
        server.route("usr/qryothdoc", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                String department = call.need("departmentId", "请选择科室");
                JsonArray found = new JsonArray();
                for (JsonElement doctor : server.list("doctors")) {
                    if (doctor.getAsJsonObject().get("departmentId").getAsString().equals(department)) {
                        found.add(doctor);
                    }
                }
                return server.nest(AppServer.ok(), "usr", AppServer.page(found, call));
            }
        });
        server.route("usr/qryorgchild", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int kind = call.num("kind", -1);
                JsonArray child = new JsonArray();
                int parent = call.num("orgId", 0);
                for (JsonObject org : orgs(server, kind)) {
                    if (org.get("parentId").getAsInt() == parent) {
                        tree(server, kind, org, child);
                    }
                }
                return server.nest(AppServer.ok(), "child", child);
            }
        });
        server.route("usr/qryhomedoc", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                int me = call.me().get("id").getAsInt();
                JsonArray mine = new JsonArray();
                for (JsonElement link : server.list("homedocs")) {
                    if (link.getAsJsonObject().get("userId").getAsInt() == me) {
                        mine.add(doctor(server, link.getAsJsonObject().get("docId").getAsString()));
                    }
                }
                return server.nest(AppServer.ok(), "usr", AppServer.page(mine, call));
            }
        });
        server.route("usr/qryimon", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject answer = AppServer.ok();
                answer.addProperty("im", doctor(server, call.need("othId", "请选择医生")).get("im").getAsInt());
                return answer;
            }
        });
        server.route("usr/consultdoc", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject me = call.me();
                JsonObject doctor = doctor(server, call.need("docId", "请选择医生"));
                JsonObject consult = new JsonObject();
                consult.addProperty("id", server.nextId("consults"));
                consult.addProperty("userId", me.get("id").getAsInt());
                consult.addProperty("docId", doctor.get("id").getAsInt());
                consult.addProperty("time", System.currentTimeMillis());
                server.list("consults").add(consult);
                return AppServer.ok();
            }
        });
    }

    static JsonObject doctor(AppServer server, String id) {
        JsonObject doctor = AppServer.find(server.list("doctors"), "id", id);
        if (doctor == null) {
            throw new AppServer.Failure("医生不存在");
        }
        return doctor;
    }

    /** Doctors within NEARBY_KM of lat/lon, nearest first, each with its distance (km, 2 places). */
    static JsonObject nearby(AppServer server, AppServer.Call call, String search) {
        double lat, lon;
        try {
            lat = Double.parseDouble(call.need("lat", "获取位置信息失败"));
            lon = Double.parseDouble(call.need("lon", "获取位置信息失败"));
        } catch (NumberFormatException e) {
            throw new AppServer.Failure("获取位置信息失败");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : server.list("doctors")) {
            JsonObject doctor = item.getAsJsonObject();
            double km = km(lat, lon, doctor.get("lat").getAsInt() / 1e6, doctor.get("lon").getAsInt() / 1e6);
            if (km <= NEARBY_KM && matches(doctor, search)) {
                JsonObject row = doctor.deepCopy();
                row.addProperty("distance", Math.round(km * 100) / 100.0);
                found.add(row);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject row : found) {
            rows.add(row);
        }
        return server.nest(AppServer.ok(), "usr", AppServer.page(rows, call));
    }

    static boolean matches(JsonObject doctor, String search) {
        for (String field : new String[]{"realname", "company", "department", "position", "skill", "expert"}) {
            if (doctor.get(field).getAsString().contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The organisations of a kind (read afresh: other areas add theirs), by sort then id. */
    static List<JsonObject> orgs(AppServer server, int kind) {
        List<JsonObject> orgs = new ArrayList<>();
        for (JsonElement item : server.list("orgs")) {
            if (item.getAsJsonObject().get("kind").getAsInt() == kind) {
                orgs.add(item.getAsJsonObject());
            }
        }
        Collections.sort(orgs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int bySort = Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt());
                return bySort != 0 ? bySort : Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt());
            }
        });
        return orgs;
    }

    /** Adds org and everything below it, each before its children. */
    static void tree(AppServer server, int kind, JsonObject org, JsonArray out) {
        out.add(org);
        for (JsonObject child : orgs(server, kind)) {
            if (child.get("parentId").getAsInt() == org.get("id").getAsInt()) {
                tree(server, kind, child, out);
            }
        }
    }
}
