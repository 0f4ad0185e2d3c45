// Stand-in for the app's backend (tests and the start command): home area endpoints (study tools,
// textbook filters, the textbook list).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Replies;
import standin.Request;
import standin.StandInServer;

/**
 * Stand-in server, home area: the home tab's study tools (HOME_STUDY_UTIL) and the textbook tab's
 * filter options (DIANDU_SELECTLIST) and book list (DIANDU_ALLBOOK: the reading area's books,
 * filtered by grade, term, subject and edition, 16 a page). Data: stubs/standin/data/home.json;
 * image and page addresses there are paths on this server, completed with the request's base URL.
 */
public final class HomeApi {

    static final int PAGE_SIZE = 16;

    private HomeApi() {
    }

    public static void register() {
        StandInServer.route("/api/home/study_util", HomeApi::studyUtil);
        StandInServer.route("/api/diandu/selectlist", HomeApi::selectList);
        StandInServer.route("/api/diandu/allbook", HomeApi::allBook);
    }

    private static JsonObject data() {
        return StandInServer.store().data("home").getAsJsonObject();
    }

    /** The study tools; type "1" is the only kind the app asks for. */
    static Object studyUtil(Request r) {
        if (!"1".equals(r.param("type"))) {
            return Replies.fail(2001, "没有相关工具");
        }
        JsonArray tools = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("study_util")) {
            JsonObject tool = withBase(r, e.getAsJsonObject(), "img");
            tools.add(withBase(r, tool, "url"));
        }
        return Replies.ok(tools);
    }

    /** The options of one filter: type 1 grade, 2 term, 3 subject, 4 edition; id "0" is "all". */
    static Object selectList(Request r) {
        JsonArray options = data().getAsJsonObject("select").getAsJsonArray(r.param("type"));
        if (options == null) {
            return Replies.fail(2001, "没有筛选项");
        }
        return Replies.ok(options);
    }

    /**
     * One page of the books that match every chosen filter ("0" or empty matches all). The books
     * are the reading area's catalogue (reading.json): grade is its gid, ceci its ceci, subject its
     * discipline_id, and edition the option whose name is its edition_name.
     */
    static Object allBook(Request r) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        String edition = optionName("4", r.param("edition"));
        JsonArray matches = new JsonArray();
        for (JsonElement e : StandInServer.store().data("reading").getAsJsonObject().getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            if (matches(r.param("grade"), book, "gid") && matches(r.param("ceci"), book, "ceci")
                    && matches(r.param("subject"), book, "discipline_id")
                    && (edition == null || edition.equals(book.get("edition_name").getAsString()))) {
                matches.add(listed(r, book));
            }
        }
        JsonArray pageOut = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matches.size(), page * PAGE_SIZE); i++) {
            pageOut.add(matches.get(i));
        }
        if (page == 1 && pageOut.size() == 0) {
            return Replies.fail(2001, "没有找到相关书");
        }
        return Replies.ok(pageOut);
    }

    private static boolean matches(String wanted, JsonObject book, String field) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(book.get(field).getAsString());
    }

    /** The name of option id of filter type, or null for "all" (id "0", empty or unknown). */
    private static String optionName(String type, String id) {
        if (id.isEmpty() || "0".equals(id)) {
            return null;
        }
        for (JsonElement e : data().getAsJsonObject("select").getAsJsonArray(type)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /** The fields the book grid reads, the cover file completed to its address on this server. */
    private static JsonObject listed(Request r, JsonObject book) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "title", "famous", "discipline_id", "discip", "discipline", "edition_name", "bookname"}) {
            if (book.has(key)) {
                out.add(key, book.get(key));
            }
        }
        String cover = out.has("famous") ? out.get("famous").getAsString() : "";
        if (!cover.isEmpty() && !cover.startsWith("http")) {
            out.addProperty("famous", r.baseUrl() + "/files/" + cover);
        }
        return out;
    }

    /** A copy of the entry with its server path under key completed to a full address. */
    private static JsonObject withBase(Request r, JsonObject entry, String key) {
        JsonObject copy = entry.deepCopy();
        String path = copy.has(key) ? copy.get(key).getAsString() : "";
        if (path.startsWith("/")) {
            copy.addProperty(key, r.baseUrl() + path);
        }
        return copy;
    }
}
