// Stand-in for the app's backend (tests and the start command): point-reading endpoints (grades and
// terms, books, the user's bookshelf, a book's catalogue, its pages and their point-read boxes, the
// purchase flag). Data set: stubs/standin/data/reading.json.
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Request;
import standin.StandInServer;
import standin.Store.User;

import static standin.Replies.code;
import static standin.Replies.fail;
import static standin.Replies.loginElsewhere;
import static standin.Replies.map;
import static standin.Replies.ok;

public final class ReadingApi {
    private ReadingApi() {
    }

    public static void register() {
        StandInServer.route("/api/home/ceci", ReadingApi::grades);
        StandInServer.route("/api/home/elist_of_yindao", r -> code(0, "ok", null));
        StandInServer.route("/api/home/book", ReadingApi::books);
        StandInServer.route("/api/diandushu/canaddselfbook", ReadingApi::canAddSelfBook);
        StandInServer.route("/api/home/mybook", ReadingApi::myBooks);
        StandInServer.route("/api/home/addbook", ReadingApi::addBook);
        StandInServer.route("/api/home/delmybook", ReadingApi::delBook);
        StandInServer.route("/api/home/unit_new", ReadingApi::units);
        StandInServer.route("/api/book/allpage", ReadingApi::allPages);
        StandInServer.route("/api/content/notepic", ReadingApi::page);
        StandInServer.route("/api/diandu/hasbuy", ReadingApi::hasBuy);
    }

    private static JsonObject data() {
        return StandInServer.store().data("reading").getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static JsonObject book(String id) {
        for (JsonElement e : data().getAsJsonArray("books")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A request with a uid must carry its session key (else 2099); without one it is a guest (null). */
    private static boolean badSession(Request r) {
        return !r.param("uid").isEmpty() && StandInServer.store().user(r) == null;
    }

    /** Grade and term cells. */
    private static Object grades(Request r) {
        return ok(data().getAsJsonArray("grades"));
    }

    /** The books of one grade (gid) and term (ceci); none → 2001, the app's "being made" view. */
    private static Object books(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "gid").equals(r.param("gid")) && str(b, "ceci").equals(r.param("ceci"))) {
                list.add(summary(r, b));
            }
        }
        return list.isEmpty() ? fail(2001, "内容正在制作中") : ok(list);
    }

    private static Map<String, Object> summary(Request r, JsonObject b) {
        return map("id", str(b, "id"), "name", str(b, "name"), "title", str(b, "title"),
                "famous", AccountApi.url(r, str(b, "famous")), "discipline_id", b.get("discipline_id").getAsInt(),
                "discip", str(b, "discip"), "discipline", str(b, "discipline"),
                "edition_name", str(b, "edition_name"), "bookname", str(b, "bookname"));
    }

    /** Making an own point-read book needs a login; other codes make the app ask for one. */
    private static Object canAddSelfBook(Request r) {
        if (r.param("uid").isEmpty()) return fail(1001, "请先登录");
        return AccountApi.withUser(r, u -> ok(null));
    }

    /** uid → the books on the user's home shelf (book id → entry), kept until the next reset. */
    private static Map<String, Map<String, Map<String, Object>>> shelves() {
        return StandInServer.store().keep("reading.shelf", LinkedHashMap::new);
    }

    private static Map<String, Map<String, Object>> shelf(User u) {
        return shelves().computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
    }

    /** The home shelf (HomeBaseBean.DataBean entries). */
    private static Object myBooks(Request r) {
        return AccountApi.withUser(r, u -> {
            synchronized (shelves()) {
                return ok(new ArrayList<>(shelf(u).values()));
            }
        });
    }

    /** Puts a book on the shelf, or brings it to the front when it is there already. */
    private static Object addBook(Request r) {
        return AccountApi.withUser(r, u -> {
            JsonObject b = book(r.param("book_id"));
            if (b == null) return fail(2001, "课本不存在");
            JsonObject grade = null;
            for (JsonElement e : data().getAsJsonArray("grades")) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "gid").equals(str(b, "gid")) && str(g, "ceci").equals(str(b, "ceci"))) grade = g;
            }
            synchronized (shelves()) {
                Map<String, Map<String, Object>> shelf = shelf(u);
                shelf.remove(str(b, "id"));
                shelf.put(str(b, "id"), map("id", str(b, "id"),
                        "grade", grade == null ? "" : str(grade, "grade_name"),
                        "ceci", grade == null ? "" : str(grade, "ceci_name"),
                        "edition", str(b, "title").isEmpty() ? str(b, "name") : str(b, "title"), "name", str(b, "name"),
                        "subject", str(b, "discipline"),
                        "famous", AccountApi.url(r, str(b, "famous")), "mybooktype", "0", "is_show_delete", "0",
                        "lasttime", System.currentTimeMillis()));
            }
            return ok(null);
        });
    }

    private static Object delBook(Request r) {
        return AccountApi.withUser(r, u -> {
            synchronized (shelves()) {
                return shelf(u).remove(r.param("book_id")) == null ? fail(2001, "书包里没有这本书") : ok(null);
            }
        });
    }

    private static String hasbuy(JsonObject b) {
        return "1".equals(str(b, "hasbuy")) ? "1" : "0";
    }

    /** A book's catalogue: units with lessons, whether it is bought, its price. */
    private static Object units(Request r) {
        JsonObject b = book(r.param("bid"));
        if (b == null) return fail(2001, "暂无目录");
        return ok(map("list", b.getAsJsonArray("units"), "hasbuy", hasbuy(b), "price_yuan", str(b, "price_yuan"),
                "show_buy_tip", str(b, "show_buy_tip"), "book_subject", str(b, "book_subject")));
    }

    /** Every page of a book; the image and boxes of each come from CONTENT_NOTEPIC. */
    private static Object allPages(Request r) {
        JsonObject b = book(r.param("bid"));
        if (b == null || b.getAsJsonArray("pages").size() == 0) return fail(2001, "暂无内容");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            list.add(map("id", str(p, "id"), "class_id", str(p, "class_id"), "is_login", str(p, "is_login"),
                    "page", str(p, "page"), "isSelf", str(p, "isSelf"), "pic", AccountApi.url(r, str(p, "pic"))));
        }
        return ok(list);
    }

    /** One page (pid): its image, lesson names and point-read boxes with their sentences and audio. */
    private static Object page(Request r) {
        if (badSession(r)) return loginElsewhere();
        for (JsonElement be : data().getAsJsonArray("books")) {
            JsonObject b = be.getAsJsonObject();
            for (JsonElement pe : b.getAsJsonArray("pages")) {
                JsonObject p = pe.getAsJsonObject();
                if (!str(p, "id").equals(r.param("pid"))) continue;
                String unitName = "", className = "";
                for (JsonElement ue : b.getAsJsonArray("units")) {
                    for (JsonElement ce : ue.getAsJsonObject().getAsJsonArray("classes")) {
                        if (str(ce.getAsJsonObject(), "id").equals(str(p, "class_id"))) {
                            unitName = str(ue.getAsJsonObject(), "name");
                            className = str(ce.getAsJsonObject(), "name");
                        }
                    }
                }
                List<Map<String, Object>> parts = new ArrayList<>();
                for (JsonElement xe : p.getAsJsonArray("parts")) {
                    JsonObject x = xe.getAsJsonObject();
                    parts.add(map("id", str(x, "id"), "pid", str(p, "id"), "top", x.get("top").getAsDouble(),
                            "left", x.get("left").getAsDouble(), "width", x.get("width").getAsDouble(),
                            "height", x.get("height").getAsDouble(), "chinese", str(x, "chinese"),
                            "english", str(x, "english"), "spoken_type", x.get("spoken_type").getAsInt(),
                            "audiooss", AccountApi.url(r, str(x, "audio")),
                            "is_spokentest", x.get("is_spokentest").getAsInt()));
                }
                return ok(map("pic", AccountApi.url(r, str(p, "pic")), "add_page", "0",
                        "edition", str(b, "title").isEmpty() ? str(b, "name") : str(b, "title"),
                        "unit_name", unitName, "class_name", className,
                        "is_login", Integer.parseInt(str(p, "is_login")), "pic_part", parts));
            }
        }
        return fail(2001, "本页暂无内容");
    }

    /** Whether the user has bought a book; a guest gets 1002, which the app passes over. */
    private static Object hasBuy(Request r) {
        if (r.param("uid").isEmpty()) return fail(1002, "未登录");
        return AccountApi.withUser(r, u -> {
            JsonObject b = book(r.param("bookid"));
            return b == null ? fail(2001, "课本不存在") : ok(map("hasbuy", hasbuy(b)));
        });
    }
}
