// Stand-in for the app's backend (tests and the start command): start and tab-host endpoints (boot
// image, notice, ads config, message badge, app update info and download).
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Request;
import standin.StandInServer;
import standin.Store.User;

import static standin.Replies.fail;
import static standin.Replies.map;
import static standin.Replies.ok;

public final class StartApi {
    private StartApi() {
    }

    public static void register() {
        StandInServer.route("/api/login/guideimg", StartApi::guideImg);
        StandInServer.route("/api/ads/getnotice", StartApi::notice);
        StandInServer.route("/api/ads/ads_new", StartApi::ads);
        StandInServer.route("/api/userinfo/getbadge", StartApi::badge);
        StandInServer.route("/api/apk/updateinfo", StartApi::update);
        StandInServer.route("/api/apk/download", StartApi::update);
    }

    private static JsonObject data() {
        return StandInServer.store().data("start").getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    /** Boot image: img (URL on this server), url (tap target), screen ("1" image, "2" splash ad). */
    private static Object guideImg(Request r) {
        JsonObject g = data().getAsJsonObject("guide");
        return ok(map("img", AccountApi.url(r, str(g, "img")), "url", AccountApi.url(r, str(g, "url")),
                "screen", str(g, "screen")));
    }

    /** The current notice; none set → a non-success code, so the app shows no dialog. */
    private static Object notice(Request r) {
        JsonElement n = data().get("notice");
        if (n == null || !n.isJsonObject() || str(n.getAsJsonObject(), "content").isEmpty()) {
            return fail(2001, "暂无公告");
        }
        return ok(map("title", str(n.getAsJsonObject(), "title"), "content", str(n.getAsJsonObject(), "content")));
    }

    /** Ad positions by tag with their fallback image and link; VIP and ad-free users get none. */
    private static Object ads(Request r) {
        User u = StandInServer.store().user(r);
        long now = standin.Store.now();
        List<Map<String, Object>> list = new ArrayList<>();
        if (u == null || (u.vip_expire <= now && u.ad_expire <= now)) {
            for (JsonElement e : data().getAsJsonArray("ads")) {
                JsonObject a = e.getAsJsonObject();
                list.add(map("tag", str(a, "tag"), "val", str(a, "val"), "source", a.get("source").getAsInt(),
                        "img", AccountApi.url(r, str(a, "img")), "url", AccountApi.url(r, str(a, "url")),
                        "percent", a.get("percent").getAsInt()));
            }
        }
        return ok(list);
    }

    /** The newest system message's id; the app compares it with the one it last opened. */
    private static Object badge(Request r) {
        return AccountApi.withUser(r, u -> {
            List<JsonElement> msgs = new ArrayList<>();
            StandInServer.store().data("messages").getAsJsonObject().getAsJsonArray("messages").forEach(msgs::add);
            return ok(map("pushmessage_id", msgs.isEmpty() ? "" : str(msgs.get(0).getAsJsonObject(), "id")));
        });
    }

    /** Update info for the update library when the caller's version code is below the data set's. */
    private static Object update(Request r) {
        JsonObject u = data().getAsJsonObject("update");
        String have = "";
        for (String p : new String[]{"ncv", "version", "versionCode", "cv"}) {
            if (have.isEmpty()) have = r.param(p);
        }
        int code;
        try {
            code = have.isEmpty() ? 0 : Integer.parseInt(have.trim());
        } catch (NumberFormatException e) {
            return fail(1009, "版本号错误");
        }
        if (code >= u.get("prodVersionCode").getAsInt()) return fail(2001, "已是最新版本");
        String channel = r.param("nchannel").isEmpty() ? str(u, "channel") : r.param("nchannel");
        return ok(map("prodVersionCode", u.get("prodVersionCode").getAsInt(), "prodVersionName", str(u, "prodVersionName"),
                "channel", channel, "updateLog", str(u, "updateLog"),
                "forceUpdateFlag", u.get("forceUpdateFlag").getAsBoolean(), "apkUrl", r.fileUrl(str(u, "apk"))));
    }
}
