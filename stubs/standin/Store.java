// Stand-in for the app's backend (tests and the start command): its state, loaded from the shipped
// data set in stubs/standin/data/ and changed by what the app sends.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/** Accounts, sessions, points with history, daily tasks, orders, uploads and each area's own state. */
public class Store {

    /** An account; profile fields are named as the app's user beans name them. */
    public static class User {
        public String uid, phone, password, key = "";
        public String name = "", sex = "", age = "", avatar = "", grade_id = "", gradename = "";
        public String create_time = "", login_time = "", last_time = "", regsource = "android", regchannel = "";
        public String invite_code = "";
        public int integral;
        /** VIP (isvip_old) and ad-free (isvip_ad) expiry, epoch seconds; 0 = never had it. */
        public long vip_expire, ad_expire;
    }

    /** One change of a user's points. */
    public static class PointEntry {
        public int id, score, total;
        public String uid, reason, create_time;
    }

    /** An order: created by the pay endpoints, paid only through a test's markPaid. */
    public static class Order {
        public String tradeNo, uid, goodsId, type, money, create_time;
        public boolean paid;
        public Map<String, String> extra = new HashMap<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<PointEntry> points = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** uid → task type → day ("yyyy-MM-dd") the task was last done. */
    private final Map<String, Map<String, String>> tasksDone = new HashMap<>();
    private final Map<String, Object> kept = new HashMap<>();
    private final Map<String, JsonElement> data = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 1001, nextId = 1;

    Store() {
        for (JsonElement e : data("account").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = StandInServer.GSON.fromJson(o, User.class);
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        }
    }

    /** The data file stubs/standin/data/&lt;name&gt;.json, parsed (a fresh copy, so callers may change it). */
    public synchronized JsonElement data(String name) {
        JsonElement e = data.get(name);
        if (e == null) {
            File f = new File(StandInServer.home(), "data/" + name + ".json");
            try {
                e = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException x) {
                throw new IllegalStateException("stand-in data file missing: " + f, x);
            }
            data.put(name, e);
        }
        return e.deepCopy();
    }

    /** Area state kept until the next reset: keep("shelf", HashMap::new). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T keep(String name, Supplier<T> init) {
        return (T) kept.computeIfAbsent(name, k -> init.get());
    }

    // ---- accounts and sessions

    /** The user whose uid and key params match the current session, else null (answer 2099). */
    public synchronized User user(Request r) {
        User u = users.get(r.param("uid"));
        return u != null && !u.key.isEmpty() && u.key.equals(r.param("key")) ? u : null;
    }

    public synchronized User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** Checks phone and password; on success starts a new session (an older key stops working). */
    public synchronized User login(String phone, String password) {
        User u = byPhone(phone);
        if (u == null || !u.password.equals(password)) return null;
        u.key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        u.last_time = u.login_time;
        u.login_time = String.valueOf(now());
        return u;
    }

    /** A new account, or null when the phone is taken. */
    public synchronized User register(String phone, String password) {
        if (byPhone(phone) != null) return null;
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.password = password;
        u.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatar = "avatar.png";
        u.create_time = String.valueOf(now());
        u.invite_code = "I" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    // ---- points and daily tasks

    /** Changes a user's points by n (negative to spend) and writes the history; false if it would go below 0. */
    public synchronized boolean addPoints(String uid, int n, String reason) {
        User u = users.get(uid);
        if (u == null || u.integral + n < 0) return false;
        u.integral += n;
        PointEntry p = new PointEntry();
        p.id = nextId++;
        p.uid = uid;
        p.score = n;
        p.total = u.integral;
        p.reason = reason;
        p.create_time = time(now());
        points.add(p);
        return true;
    }

    /** The user's point history, newest first. */
    public synchronized List<PointEntry> history(String uid) {
        List<PointEntry> l = new ArrayList<>();
        for (int i = points.size() - 1; i >= 0; i--) if (points.get(i).uid.equals(uid)) l.add(points.get(i));
        return l;
    }

    public synchronized boolean doneToday(String uid, String task) {
        return today().equals(tasksDone.getOrDefault(uid, new HashMap<>()).get(task));
    }

    public synchronized void markDone(String uid, String task) {
        tasksDone.computeIfAbsent(uid, k -> new HashMap<>()).put(task, today());
    }

    // ---- orders

    public synchronized Order newOrder(String uid, String type, String goodsId, String money) {
        Order o = new Order();
        o.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + orders.size());
        o.uid = uid;
        o.type = type;
        o.goodsId = goodsId;
        o.money = money;
        o.create_time = time(now());
        orders.put(o.tradeNo, o);
        return o;
    }

    public synchronized Order order(String tradeNo) {
        return orders.get(tradeNo);
    }

    // ---- helpers

    /** Seconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" of epoch seconds. */
    public static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
