// Part of the replacement for the app's server (see AppServer): accounts, log-in and the chat token.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Accounts: phone and password, the basic service a user has bought, and the chat token.
 */
class Accounts {

    /** The SMS code last sent to each phone; the server prints it to its log instead of sending it. */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    static void install(final AppServer server) {
        final AppServer.Route sendCode = new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                String mobile = call.need("mobile", "请输入手机号");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(mobile, code);
                server.outbox.put(mobile, "验证码 " + code);
                AppServer.log("SMS to " + mobile + ": 验证码 " + code);
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "验证码已发送");
                return answer;
            }
        };
        server.route("msg/regvcode", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                if (AppServer.find(server.list("users"), "mobile", call.opt("mobile")) != null) {
                    throw new AppServer.Failure("该手机号已注册");
                }
                return sendCode.answer(call);
            }
        });
        server.route("msg/mdfvcode", sendCode);
        server.route("usr/reg", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                String mobile = call.need("mobile", "请输入手机号");
                if (AppServer.find(server.list("users"), "mobile", mobile) != null) {
                    throw new AppServer.Failure("该手机号已注册");
                }
                checkCode(mobile, call.opt("vcode"));
                JsonObject invitor = AppServer.find(server.list("users"), "icode", call.opt("invitor"));
                if (invitor == null) {
                    throw new AppServer.Failure("邀请码无效");
                }
                JsonObject user = new JsonObject();
                int id = server.nextId("users");
                user.addProperty("id", id);
                user.addProperty("mobile", mobile);
                user.addProperty("passwd", call.need("passwd", "请输入密码"));
                user.addProperty("name", "用户" + mobile.substring(7));
                user.addProperty("imgHead", "~");
                user.addProperty("status", 0);
                user.addProperty("type", 1);
                user.addProperty("icode", String.valueOf(100000 + id));
                user.addProperty("invitor", invitor.get("id").getAsInt());
                user.addProperty("regTime", System.currentTimeMillis());
                server.list("users").add(user);
                codes.remove(mobile);
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "注册成功");
                return answer;
            }
        });
        server.route("usr/fgtpasswd", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                String mobile = call.need("mobile", "请输入手机号");
                JsonObject user = AppServer.find(server.list("users"), "mobile", mobile);
                if (user == null) {
                    throw new AppServer.Failure("该手机号尚未注册");
                }
                checkCode(mobile, call.opt("vcode"));
                user.addProperty("passwd", call.need("passwd", "请输入新密码"));
                codes.remove(mobile);
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "密码已重置");
                return answer;
            }
        });
        server.route("usr/auth", new AppServer.Route() {
            @Override
            public JsonObject answer(AppServer.Call call) {
                JsonObject me = call.me();
                String uid = call.need("uid", "请输入身份证号");
                me.addProperty("realname", call.need("realname", "请输入真实姓名"));
                me.addProperty("uid", uid);
                me.addProperty("address", call.opt("address"));
                me.addProperty("status", 2);
                JsonObject answer = AppServer.ok();
                answer.addProperty("rspDesc", "已提交，等待认证");
                answer.addProperty("status", 2);
                return answer;
            }
        });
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
                // This "id:apiToken" form is what the RongIM stub's connect splits at ':' to find
                // the user id; a real RongCloud token is an opaque string issued by RongCloud's
                // server.
                answer.addProperty("token", call.me().get("id").getAsString() + ":" + call.token);
                return answer;
            }
        });
    }

    private static void checkCode(String mobile, String vcode) {
        if (!vcode.equals(codes.get(mobile))) {
            throw new AppServer.Failure("验证码错误");
        }
    }
}
