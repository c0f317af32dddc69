// Part of the replacement for the app's server (see AppServer): accounts, log-in and the chat token.
package server;

import com.google.gson.JsonObject;

/**
 * Accounts: phone and password, the basic service a user has bought, and the chat token.
 */
class Accounts {

    static void install(final AppServer server) {
        server.route("usr/login", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                String mobile = call.need("mobile", "请输入手机号");
                JsonObject user = AppServer.find(server.list("users"), "mobile", mobile);
                if (user == null) {
                    throw new AppServer.Failure("该手机号尚未注册");
                }
                if (!user.get("passwd").getAsString().equals(call.opt("passwd"))) {
                    throw new AppServer.Failure("密码错误");
                }
                JsonObject answer = AppServer.ok();
                answer.addProperty("usrId", user.get("id").getAsLong());
                answer.addProperty("apiToken", server.login(user));
                answer.addProperty("status", user.get("status").getAsInt());
                return answer;
            }
        });
        server.route("usr/logout", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                call.me();
                server.logout(call.token);
                return AppServer.ok();
            }
        });
        server.route("usr/hasservice", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject answer = AppServer.ok();
                answer.addProperty("count", call.me().has("service") ? 1 : 0);
                return answer;
            }
        });
        server.route("rc/gettoken", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject answer = AppServer.ok();
                answer.addProperty("token", call.me().get("id").getAsString() + ":" + call.token);
                return answer;
            }
        });
    }
}
