// Stand-in for the app's backend (tests and the start command): the spoken-practice endpoints.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Replies;
import standin.Request;
import standin.StandInServer;
import standin.Store;

/**
 * Stand-in endpoints of the spoken practice (data set stubs/standin/data/speaking.json): grades,
 * books and lesson items, the uses left and their deduction, scores and rank logs, the packages on
 * sale and bought, and the listening/speaking exams (lists, a book's chapters, a lesson's pages).
 * Per user it keeps the uses left, the days of a bought period, the bought packages, the best score
 * per item and the rank logs; a user starts with the data set's free_uses; a paid package order
 * ("bst", see PhotoPayApi) is credited when the user's account is next read. HOME_UNIT_NEW (units
 * of a book) is the reading area's. The exam endpoints answer code 0 for success, as the app reads
 * them.
 */
public final class SpeakingApi {

    /** Uses left, days left, version of the count, packages, per user. */
    static final class Account {
        int count;
        int days;
        int version = 1;
        final List<Map<String, Object>> packages = new ArrayList<>();
        final Map<String, Integer> best = new ConcurrentHashMap<>();
    }

    /** Area state, kept by the store until its reset. */
    public static final class State {
        final Map<String, Account> accounts = new ConcurrentHashMap<>();
        /** Rank logs kept: uid, spoken_id, score, type, oss_url, record. */
        public final List<Map<String, String>> rankLogs = new ArrayList<>();
        /** Paid package orders already credited. */
        final Set<String> credited = new HashSet<>();
    }

    private SpeakingApi() {
    }

    public static void register() {
        StandInServer.route("/api/listen/gradelist", r -> Replies.ok(data().get("grades")));
        StandInServer.route("/api/listen/booklist", SpeakingApi::books);
        StandInServer.route("/api/home/neirong", SpeakingApi::lesson);
        StandInServer.route("/api/spokentest/residualtimes", SpeakingApi::residualTimes);
        StandInServer.route("/api/spokentest/koujifen", SpeakingApi::takeUse);
        StandInServer.route("/api/spokentest/jufenshu", SpeakingApi::userScore);
        StandInServer.route("/api/spokentest/getexplainxf", SpeakingApi::explain);
        StandInServer.route("/api/spokentest/uploadranklog", SpeakingApi::rankLog);
        StandInServer.route("/api/spokentest/goods", r -> Replies.ok(data().get("goods")));
        StandInServer.route("/api/spokentest/getbao", SpeakingApi::bought);
        StandInServer.route("/api/appapi/espeaklist", r -> codeZero(data().get("espeak")));
        StandInServer.route("/api/appapi/espeakbooks", r -> codeZero(data().get("espeak_books")));
        StandInServer.route("/api/appapi/espeakgrades", r -> codeZero(data().get("espeak_grades")));
        StandInServer.route("/api/chapters", r -> exam(data().getAsJsonObject("espeak_chapters").get(r.param("bid"))));
        StandInServer.route("/api/courseContent", SpeakingApi::examLesson);
    }

    /** This area's state on the store (reset with it). */
    public static State state() {
        return StandInServer.store().keep("speaking", State::new);
    }

    private static JsonObject data() {
        return StandInServer.store().data("speaking").getAsJsonObject();
    }

    /** The user's account, with the package orders ("bst", spoken_goods_id) paid since credited. */
    private static Account account(String uid) {
        State state = state();
        synchronized (state) {
            Account account = state.accounts.computeIfAbsent(uid, u -> {
                Account a = new Account();
                a.count = data().get("free_uses").getAsInt();
                return a;
            });
            List<Store.Order> paid = new ArrayList<>();
            Store store = StandInServer.store();
            synchronized (store) {
                for (Store.Order o : store.orders.values()) {
                    if (o.paid && uid.equals(o.uid) && "bst".equals(o.type) && state.credited.add(o.tradeNo)) {
                        paid.add(o);
                    }
                }
            }
            for (Store.Order o : paid) {
                credit(account, o.goodsId);
            }
            return account;
        }
    }

    /** A bought package (goods id) credited: its uses, or its days, and a row in the bought list. */
    private static void credit(Account a, String goodsId) {
        for (JsonElement e : data().getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.get("id").getAsString().equals(goodsId)) {
                synchronized (a) {
                    a.count += goods.has("count") ? goods.get("count").getAsInt() : 0;
                    a.days += goods.has("days") ? goods.get("days").getAsInt() : 0;
                    a.version++;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("name", goods.get("name").getAsString());
                    row.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    a.packages.add(row);
                }
            }
        }
    }

    private static Object books(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject().deepCopy();
            if (book.get("gid").getAsString().equals(r.param("gid"))) {
                book.addProperty("img", file(r, book.get("img").getAsString()));
                out.add(book);
            }
        }
        return Replies.ok(out);
    }

    private static Object lesson(Request r) {
        JsonElement pages = data().getAsJsonObject("lessons").get(r.param("cid"));
        if (pages == null) {
            return Replies.fail(2001, "内容正在制作中");
        }
        JsonObject out = new JsonObject();
        out.add("list", withAudio(r, pages));
        return Replies.ok(out);
    }

    /** An exam lesson's (cid) pages with their parts. */
    private static Object examLesson(Request r) {
        JsonElement pages = data().getAsJsonObject("espeak_lessons").get(r.param("cid"));
        return exam(pages == null ? null : withAudio(r, pages));
    }

    /** An exam book's chapters or lesson's pages under code 0; 2001 when the data set has none. */
    private static Object exam(JsonElement found) {
        return found == null ? Replies.fail(2001, "内容正在制作中") : codeZero(found);
    }

    /** A copy of the pages with each part's audio file name made its URL. */
    private static JsonArray withAudio(Request r, JsonElement pages) {
        JsonArray list = pages.deepCopy().getAsJsonArray();
        for (JsonElement page : list) {
            for (JsonElement part : page.getAsJsonObject().getAsJsonArray("pic_part")) {
                JsonObject p = part.getAsJsonObject();
                p.addProperty("audiooss", file(r, p.get("audiooss").getAsString()));
            }
        }
        return list;
    }

    /** The uses left (cur_count), the days of a period (expire_time) and the count's version v. */
    private static Object residualTimes(Request r) {
        Object denied = denied(r);
        if (denied != null) {
            return denied;
        }
        return Replies.ok(times(account(r.param("uid")), StandInServer.store().user(r).integral));
    }

    /**
     * Takes one use after a scored recording. v must be the version the app last read (a stale
     * one is refused); a period (days) takes nothing (2002); with no use left: 2003.
     */
    private static Object takeUse(Request r) {
        Object denied = denied(r);
        if (denied != null) {
            return denied;
        }
        Account a = account(r.param("uid"));
        synchronized (a) {
            if (a.days > 0) {
                return Replies.fail(2002, "会员期内不扣次数");
            }
            if (!String.valueOf(a.version).equals(r.param("v"))) {
                return Replies.fail(2001, "评测次数已变化，请稍后再试");
            }
            if (a.count <= 0) {
                return Replies.fail(2003, "您的评测次数已用完，请兑换评测包后继续");
            }
            a.count--;
            a.version++;
            return Replies.ok(times(a, StandInServer.store().user(r).integral));
        }
    }

    /** The user's best score on the item (2001 when none) and the lowest score on its rank list. */
    private static Object userScore(Request r) {
        Object denied = denied(r);
        if (denied != null) {
            return denied;
        }
        Integer best = account(r.param("uid")).best.get(r.param("spoken_id"));
        if (best == null) {
            return Replies.fail(2001, "暂无成绩");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("score", best);
        out.put("is_jiuyin", "0");
        out.put("score_ranklast", rankLast(r.param("spoken_id")));
        return Replies.ok(out);
    }

    /** The explanation clips for the words scored below 8 in the record. */
    private static Object explain(Request r) {
        Object denied = denied(r);
        if (denied != null) {
            return denied;
        }
        JsonObject clips = data().getAsJsonObject("explain");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : clips.keySet()) {
            out.put(key, file(r, clips.get(key).getAsString()));
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> word : record(r.param("record"))) {
            if (parse(word.get("score")) < 8) {
                Map<String, String> clip = new LinkedHashMap<>();
                clip.put("audio", file(r, clips.get("audio").getAsString()));
                clip.put("explain_audio", file(r, clips.get("explain_audio").getAsString()));
                list.add(clip);
            }
        }
        out.put("list", list);
        return Replies.ok(out);
    }

    /** Keeps a rank log of an uploaded recording and the user's best score on the item. */
    private static Object rankLog(Request r) {
        Object denied = denied(r);
        if (denied != null) {
            return denied;
        }
        String uid = r.param("uid");
        String spokenId = r.param("spoken_id");
        int score = parse(r.param("score"));
        Map<String, String> log = new LinkedHashMap<>();
        for (String name : new String[]{"spoken_id", "score", "type", "oss_url", "record"}) {
            log.put(name, r.param(name));
        }
        log.put("uid", uid);
        List<Map<String, String>> logs = state().rankLogs;
        synchronized (logs) {
            logs.add(log);
        }
        account(uid).best.merge(spokenId, score, Math::max);
        return Replies.ok(null);
    }

    private static Object bought(Request r) {
        Object denied = denied(r);
        if (denied != null) {
            return denied;
        }
        return Replies.ok(account(r.param("uid")).packages);
    }

    /** 1001 when nobody is logged in, 2099 when the uid/key are not the current session. */
    private static Object denied(Request r) {
        return StandInServer.store().user(r) != null ? null : AccountApi.withUser(r, u -> null);
    }

    private static Map<String, Object> times(Account a, int integral) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("v", String.valueOf(a.version));
        out.put("integral", String.valueOf(integral));
        out.put("expire_time", a.days);
        out.put("cur_count", String.valueOf(a.count));
        return out;
    }

    /** Lowest score of the 10 best on the item's rank list, 0 while the list is not full. */
    private static int rankLast(String spokenId) {
        List<Integer> scores = new ArrayList<>();
        for (Account a : state().accounts.values()) {
            Integer s = a.best.get(spokenId);
            if (s != null) {
                scores.add(s);
            }
        }
        if (scores.size() < 10) {
            return 0;
        }
        scores.sort((x, y) -> y - x);
        return scores.get(9);
    }

    private static List<Map<String, String>> record(String base64) {
        try {
            String json = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
            List<Map<String, String>> words = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            return words == null ? new ArrayList<>() : words;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    private static Map<String, Object> codeZero(JsonElement data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 0);
        out.put("msg", "ok");
        out.put("data", data);
        return out;
    }

    private static String file(Request r, String name) {
        return AccountApi.url(r, name);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
