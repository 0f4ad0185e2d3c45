// Stand-in for the app's backend (tests and the start command): the Me screens' endpoints (points
// total and history, task list, system messages with their read state, points-for-VIP exchange,
// the feedback thread with images uploaded through OSS).
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Request;
import standin.StandInServer;
import standin.Store;
import standin.Store.User;

import static standin.Replies.fail;
import static standin.Replies.map;
import static standin.Replies.ok;
import static standin.api.AccountApi.withUser;

public final class MeApi {
    private MeApi() {
    }

    private static final int PAGE = 10;

    public static void register() {
        StandInServer.route("/api/userinfo/myintegral", r -> withUser(r, u -> ok(u.integral)));
        StandInServer.route("/api/userinfo/jifenlist", r -> withUser(r, u -> pointHistory(r, u)));
        StandInServer.route("/api/userinfo/tasklist", MeApi::tasks);
        StandInServer.route("/api/message/list", r -> withUser(r, u -> messages(r, u)));
        StandInServer.route("/api/user/exchangevipjifen", r -> withUser(r, MeApi::exchangeVip));
        StandInServer.route("/api/feedback/list", r -> withUser(r, u -> feedback(r, u)));
        StandInServer.route("/api/feedback/send", r -> withUser(r, u -> sendFeedback(r, u)));
    }

    private static Store store() {
        return StandInServer.store();
    }

    private static int page(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Rows of one page; the app asks for the next page while it gets 2000, so past the end is 1009. */
    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Object pointHistory(Request r, User u) {
        List<Object> rows = new ArrayList<>();
        for (Store.PointEntry p : slice(store().history(u.uid), page(r), PAGE)) {
            rows.add(map("title", p.reason, "integral", p.score, "create_time", p.create_time));
        }
        return rows.isEmpty() ? fail(1009, "没有更多记录了") : ok(rows);
    }

    /** The point tasks of the account data set, status "1" when done today; a visitor sees them all open. */
    private static Object tasks(Request r) {
        User u = store().user(r);
        if (u == null && !r.param("uid").isEmpty()) return withUser(r, x -> null);
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : store().data("account").getAsJsonObject().getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            String type = t.get("type").getAsString();
            rows.add(map("type", t.get("type").getAsInt(), "title", t.get("title").getAsString(),
                    "score", t.get("score").getAsString(),
                    "status", u != null && store().doneToday(u.uid, type) ? "1" : "0"));
        }
        return ok(rows);
    }

    /** System messages, newest first; is_read tells whether the user had them listed before (kept). */
    private static Object messages(Request r, User u) {
        Map<String, Set<String>> read = store().keep("me.read", HashMap::new);
        List<JsonElement> all = new ArrayList<>();
        store().data("messages").getAsJsonObject().getAsJsonArray("messages").forEach(all::add);
        List<Object> rows = new ArrayList<>();
        synchronized (read) {
            Set<String> mine = read.computeIfAbsent(u.uid, k -> new HashSet<>());
            for (JsonElement e : slice(all, page(r), PAGE)) {
                JsonObject m = e.getAsJsonObject();
                String id = m.get("id").getAsString();
                String url = m.get("url").getAsString();
                rows.add(map("id", id, "kind", m.get("kind").getAsString(), "title", m.get("title").getAsString(),
                        "content", m.get("content").getAsString(), "create_time", m.get("create_time").getAsString(),
                        "url", url.startsWith("/") ? r.baseUrl() + url : url,
                        "is_read", mine.contains(id) ? "1" : "0"));
                mine.add(id);
            }
        }
        return rows.isEmpty() ? fail(1009, "暂时没有系统消息") : ok(rows);
    }

    /** Spends the VIP price in points (account data set) for a year of the ad-free VIP. */
    private static Object exchangeVip(User u) {
        JsonObject vip = store().data("account").getAsJsonObject().getAsJsonObject("vip");
        int price = (int) Float.parseFloat(vip.get("buy_integral").getAsString());
        if (!store().addPoints(u.uid, -price, "积分兑换会员")) {
            return fail(1010, "积分不足，兑换需要" + price + "积分");
        }
        addVipTime(u);
        return ok(null);
    }

    /** The ad-free VIP's vip_days (account data set), from its current end or from now: exchanged or paid. */
    public static void addVipTime(User u) {
        JsonObject vip = store().data("account").getAsJsonObject().getAsJsonObject("vip");
        u.ad_expire = Math.max(Store.now(), u.ad_expire) + vip.get("vip_days").getAsLong() * 86400;
    }

    /** One user's feedback thread, newest first, pages of pagesize (20 by the app). */
    private static Object feedback(Request r, User u) {
        List<Map<String, Object>> mine = thread(u.uid);
        int size = 20;
        try {
            size = Integer.parseInt(r.param("pagesize"));
        } catch (NumberFormatException ignored) {
        }
        List<Object> rows = new ArrayList<>();
        synchronized (mine) {
            for (int i = mine.size() - 1; i >= 0; i--) rows.add(mine.get(i));
        }
        return ok(slice(rows, page(r), size));
    }

    /** A feedback message: 5-200 characters, images as the comma-joined URLs of the OSS uploads. */
    private static Object sendFeedback(Request r, User u) {
        String text = r.param("message").trim();
        if (text.length() < 5 || text.length() > 200) return fail(1011, "请输入5-200字的反馈内容");
        List<String> imgs = new ArrayList<>();
        for (String s : r.param("imgs").split(",")) {
            if (!s.trim().isEmpty()) imgs.add(s.trim());
        }
        List<Map<String, Object>> mine = thread(u.uid);
        synchronized (mine) {
            mine.add(map("id", String.valueOf(mine.size() + 1), "isuser", 1, "create_time", Store.time(Store.now()),
                    "text", text, "imgs", imgs, "avatar", AccountApi.url(r, u.avatar), "nickname", u.name));
        }
        return ok(null);
    }

    private static List<Map<String, Object>> thread(String uid) {
        Map<String, List<Map<String, Object>>> all = store().keep("me.feedback", HashMap::new);
        synchronized (all) {
            return all.computeIfAbsent(uid, k -> new ArrayList<>());
        }
    }
}
