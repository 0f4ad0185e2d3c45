// Stand-in for the app's backend (tests and the start command): account endpoints (login, register,
// phone/password change, profile, user info, VIP state, point tasks with the daily check-in).
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import standin.Replies;
import standin.Request;
import standin.StandInServer;
import standin.Store;
import standin.Store.User;

import static standin.Replies.fail;
import static standin.Replies.loginElsewhere;
import static standin.Replies.map;
import static standin.Replies.ok;

public final class AccountApi {
    private AccountApi() {
    }

    public static void register() {
        StandInServer.route("/api/user/login", AccountApi::login);
        StandInServer.route("/api/user/register", AccountApi::registerUser);
        StandInServer.route("/api/user/updatephone", AccountApi::updatePhone);
        StandInServer.route("/api/user/updatepassword", AccountApi::updatePassword);
        StandInServer.route("/api/user/editinfo", AccountApi::editInfo);
        StandInServer.route("/api/user/getuserinfo", r -> withUser(r, u -> ok(userJson(r, u))));
        StandInServer.route("/api/user/baseinfo", AccountApi::baseInfo);
        StandInServer.route("/api/user/checklogin", r -> withUser(r, u -> ok(null)));
        StandInServer.route("/api/user/getvipinfo", AccountApi::vipInfo);
        StandInServer.route("/api/userinfo/integraltask_new", AccountApi::task);
    }

    private static Store store() {
        return StandInServer.store();
    }

    private static JsonObject config() {
        return store().data("account").getAsJsonObject();
    }

    /** Runs f with the session's user; no uid → 1001 "not logged in", uid/key not the current session → 2099. */
    public static Object withUser(Request r, java.util.function.Function<User, Object> f) {
        User u = store().user(r);
        if (u != null) return f.apply(u);
        return r.param("uid").isEmpty() ? fail(1001, "请先登录") : loginElsewhere();
    }

    /** A stored file name ("avatar.png") becomes its URL on this server; a full URL stays as it is. */
    public static String url(Request r, String v) {
        return v == null || v.isEmpty() || v.contains("://") ? v : r.fileUrl(v);
    }

    /** The user as the app stores it (UserInfoBean.DataBean, SharepUtils.saveUserInfonew). */
    public static Map<String, Object> userJson(Request r, User u) {
        return map("uid", u.uid, "key", u.key, "sex", u.sex, "age", u.age, "name", u.name,
                "avatar", url(r, u.avatar), "originavatar", url(r, u.avatar), "grade_id", u.grade_id,
                "gradename", u.gradename, "login_time", u.login_time, "last_time", u.last_time,
                "integral", String.valueOf(u.integral), "create_time", u.create_time, "regsource", u.regsource,
                "regchannel", u.regchannel, "username", u.phone, "invite_code", u.invite_code,
                "istasklistread", store().doneToday(u.uid, "1") ? "1" : "0",
                "share_img", url(r, config().get("share_img").getAsString()));
    }

    /** A password field, read from a POST only, so that passwords stay out of URLs and the logs that keep them. */
    private static String password(Request r, String name) {
        return "POST".equals(r.method()) ? r.param(name) : "";
    }

    private static Object login(Request r) {
        User u = store().login(r.param("phone"), password(r, "password"));
        if (u == null) {
            return fail(1002, store().byPhone(r.param("phone")) == null ? "该手机号未注册" : "密码错误");
        }
        return ok(userJson(r, u));
    }

    private static Object registerUser(Request r) {
        String phone = r.param("phone"), password = password(r, "password");
        if (!phone.matches("1\\d{10}")) return fail(1003, "请输入正确的手机号");
        if (password.length() < 6) return fail(1004, "密码至少6位");
        if (store().register(phone, password) == null) return fail(1005, "该手机号已注册");
        return ok(userJson(r, store().login(phone, password)));
    }

    private static Object updatePhone(Request r) {
        return withUser(r, u -> {
            String phone = r.param("phone");
            if (!phone.matches("1\\d{10}")) return fail(1003, "请输入正确的手机号");
            User other = store().byPhone(phone);
            if (other != null && other != u) return fail(1005, "该手机号已注册");
            u.phone = phone;
            return ok(userJson(r, u));
        });
    }

    private static Object updatePassword(Request r) {
        return withUser(r, u -> {
            String password = password(r, "password");
            if (password.length() < 6) return fail(1004, "密码至少6位");
            if (!password(r, "oldpassword").isEmpty() && !password(r, "oldpassword").equals(u.password)) {
                return fail(1002, "原密码错误");
            }
            u.password = password;
            return ok(userJson(r, u));
        });
    }

    private static Object editInfo(Request r) {
        return withUser(r, u -> {
            Map<String, String> p = r.params();
            if (p.containsKey("name")) u.name = p.get("name");
            if (p.containsKey("sex")) u.sex = p.get("sex");
            if (p.containsKey("age")) u.age = p.get("age");
            if (p.containsKey("avatar")) u.avatar = p.get("avatar");
            String grade = p.containsKey("grade_id") ? p.get("grade_id") : p.get("grade");
            if (grade != null) {
                JsonElement name = config().getAsJsonObject("grades").get(grade);
                if (name == null) return fail(1006, "年级不存在");
                u.grade_id = grade;
                u.gradename = name.getAsString();
            }
            return ok(userJson(r, u));
        });
    }

    /** Home header: a visitor (no session) gets a non-success code and the app shows its login link. */
    private static Object baseInfo(Request r) {
        User u = store().user(r);
        String toast = config().get("integral_toast").getAsString();
        if (u == null) {
            return Replies.code(r.param("uid").isEmpty() ? 1001 : 2099, "请先登录", map("name", "", "integral", 0, "integral_toast", toast));
        }
        return ok(map("name", u.name, "integral", u.integral, "integral_toast", toast, "avatar", url(r, u.avatar),
                "is_checkin_ok", store().doneToday(u.uid, "1") ? "1" : "0"));
    }

    /** VIP (isvip_old) and ad-free (isvip_ad) state; data is there on every code, the app reads it first. */
    private static Object vipInfo(Request r) {
        JsonObject vip = config().getAsJsonObject("vip");
        User u = store().user(r);
        long now = Store.now();
        long expire = u == null ? 0 : Math.max(u.vip_expire, u.ad_expire);
        Map<String, Object> data = map("vip_config", vip.get("vip_config").getAsString(),
                "uid", u == null ? "0" : u.uid,
                "isvip_old", u != null && u.vip_expire > now ? "1" : "0",
                "isvip_ad", u != null && u.ad_expire > now ? "1" : "0",
                "buy_price", vip.get("buy_price").getAsString(), "buy_integral", vip.get("buy_integral").getAsString(),
                "left_days", String.valueOf(expire > now ? (expire - now + 86399) / 86400 : 0),
                "expire_time", expire > 0 ? Store.time(expire).substring(0, 10) : "",
                "goods_id", u != null && u.vip_expire > now ? "1" : "3", "user_level", 1, "discount", "1.00");
        if (u == null) return Replies.code(r.param("uid").isEmpty() ? 1001 : 2099, "请先登录", data);
        return ok(data);
    }

    /** Completes a task (type 1 = daily check-in): its points once a day. */
    private static Object task(Request r) {
        return withUser(r, u -> {
            for (JsonElement e : config().getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("type").getAsString().equals(r.param("type"))) continue;
                if (store().doneToday(u.uid, r.param("type"))) return fail(1007, "今日已领取");
                store().markDone(u.uid, r.param("type"));
                store().addPoints(u.uid, t.get("score").getAsInt(), t.get("title").getAsString());
                return ok(map("integral", u.integral));
            }
            return fail(1008, "任务不存在");
        });
    }
}
