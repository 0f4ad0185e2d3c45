// Stand-in for the app's backend (tests and the start command): the photo book search, the book
// request, the web pages' pay and collect calls, the top-up limit and the WeChat H5 pay. Billing is
// a stand-in: an order gets a trade number and a pay page, and stays unpaid; only a test's own
// StandInServer.markPaid(tradeNo) marks it paid. Nothing is charged.
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Reply;
import standin.Request;
import standin.StandInServer;
import standin.Store;

import static standin.Replies.fail;
import static standin.Replies.map;
import static standin.Replies.ok;

public final class PhotoPayApi {
    private PhotoPayApi() {
    }

    public static void register() {
        StandInServer.route("/api/diandushu/imagesearch", PhotoPayApi::imageSearch);
        StandInServer.route("/api/diandushu/updatepic", PhotoPayApi::updatePic);
        StandInServer.route("/api/diandushu/askbook", PhotoPayApi::askBook);
        StandInServer.route("/api/appapi/getdianduurllist", PhotoPayApi::bookList);
        StandInServer.route("/api/wxpay/pay_www", PhotoPayApi::payWww);
        StandInServer.route("/api/article/articlecollect", PhotoPayApi::collect);
        StandInServer.route("/api/h5/wxpay_pay", PhotoPayApi::h5Pay);
        StandInServer.route("/api/h5/check_pay", PhotoPayApi::checkPay);
        StandInServer.route("/api/h5/paypage", PhotoPayApi::payPage);
        StandInServer.route("/api/site/getconfigsystem", PhotoPayApi::config);
    }

    private static Store store() {
        return StandInServer.store();
    }

    private static JsonObject data() {
        return store().data("photo").getAsJsonObject();
    }

    /**
     * The uploaded photo (imgurl = its OSS URL on this server) against the book pages the server
     * holds (reading data): the first page whose image has the same bytes finds its book and page
     * (type "1"); anything else finds nothing (type "0").
     */
    private static Object imageSearch(Request r) {
        return AccountApi.withUser(r, u -> {
            byte[] photo = upload(r.param("imgurl"));
            if (photo == null) return fail(1, "图片不存在");
            String hash = sha256(photo);
            for (JsonElement b : store().data("reading").getAsJsonObject().getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                if (!book.has("pages")) continue;
                for (JsonElement p : book.getAsJsonArray("pages")) {
                    JsonObject page = p.getAsJsonObject();
                    if (hash.equals(fileHash(r, page.get("pic").getAsString()))) {
                        return ok(map("type", "1", "book_id", book.get("id").getAsString(),
                                "pic_id", page.get("id").getAsString()));
                    }
                }
            }
            return ok(map("type", "0"));
        });
    }

    /** A photo attached to a book page by its reader: kept per page until the next reset. */
    private static Object updatePic(Request r) {
        return AccountApi.withUser(r, u -> {
            if (r.param("bookid").isEmpty() || r.param("picid").isEmpty() || upload(r.param("pic")) == null) {
                return fail(1, "参数错误");
            }
            Map<String, String> pics = store().keep("photo.pagepics", HashMap::new);
            pics.put(r.param("bookid") + "/" + r.param("picid"), r.param("pic"));
            return ok(map());
        });
    }

    /** A request to add a book: the message must not be empty, nor longer than 150 characters. */
    private static Object askBook(Request r) {
        return AccountApi.withUser(r, u -> {
            String content = r.param("content").trim();
            if (content.isEmpty()) return fail(1, "请填写留言");
            if (content.length() > 150) return fail(1, "不能超过150字");
            List<Map<String, Object>> asks = store().keep("photo.askbook", ArrayList::new);
            asks.add(map("uid", u.uid, "content", content, "img", r.param("img"), "time", Store.time(Store.now())));
            return ok(map());
        });
    }

    /** The web point-reading books of a grade; code 0 is success here. */
    private static Object bookList(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("booklist")) {
            JsonObject b = e.getAsJsonObject();
            if (r.param("grade").isEmpty() || r.param("grade").equals(b.get("grade").getAsString())) {
                list.add(map("id", b.get("id").getAsString(), "name", b.get("name").getAsString(),
                        "baseurl", r.baseUrl() + b.get("baseurl").getAsString()));
            }
        }
        return map("code", 0, "msg", "", "data", list);
    }

    /** A web page's WeChat pay request (code 0 = accepted); nothing is charged or granted. */
    private static Object payWww(Request r) {
        return AccountApi.withUser(r, u -> {
            if (positive(r.param("money")) <= 0) return fail(1, "金额错误");
            store().newOrder(u.uid, r.param("type"), r.param("goods_id"), r.param("money"));
            return map("code", 0, "msg", "");
        });
    }

    /** Collects (contype "1") or drops (contype "2") an article of the data set; code 0 = done. */
    private static Object collect(Request r) {
        return AccountApi.withUser(r, u -> {
            Set<String> articles = new HashSet<>();
            for (JsonElement e : data().getAsJsonArray("articles")) articles.add(e.getAsString());
            if (!articles.contains(r.param("aid"))) return fail(1, "文章不存在");
            Set<String> mine = store().keep("photo.collect." + u.uid, HashSet::new);
            if ("2".equals(r.param("contype"))) {
                mine.remove(r.param("aid"));
                return map("code", 0, "msg", "已取消收藏");
            }
            mine.add(r.param("aid"));
            return map("code", 0, "msg", "收藏成功");
        });
    }

    /** A WeChat H5 pay order: its trade number and the pay page to load. The order stays unpaid. */
    private static Object h5Pay(Request r) {
        return AccountApi.withUser(r, u -> {
            if (positive(r.param("money")) <= 0) return fail(1, "金额错误");
            String goods = r.param("goods_id").isEmpty() ? r.param("spoken_goods_id") : r.param("goods_id");
            Store.Order o = store().newOrder(u.uid, r.param("type"), goods, r.param("money"));
            o.extra.putAll(r.params());
            return ok(map("trade_no", o.tradeNo, "trade_url", r.baseUrl() + "/api/h5/paypage?trade_no=" + o.tradeNo));
        });
    }

    /** The pay page of an order: says that nothing is charged here. */
    private static Object payPage(Request r) throws Exception {
        String html = "<html><body>Stand-in pay page for order " + r.param("trade_no").replaceAll("[^0-9A-Za-z]", "")
                + ": nothing is charged.</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    /** 2000 only for an order marked paid. */
    private static Object checkPay(Request r) {
        Store.Order o = store().order(r.param("trade_no"));
        if (o == null) return fail(1, "订单不存在");
        return o.paid ? ok(map("trade_no", o.tradeNo)) : fail(1, "未支付");
    }

    /** A system setting by id; "5" is the most one top-up may be (yuan). */
    private static Object config(Request r) {
        JsonObject config = data().getAsJsonObject("config");
        if (!config.has(r.param("id"))) return fail(1, "配置不存在");
        return ok(config.get(r.param("id")).getAsInt());
    }

    private static double positive(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The bytes of an upload from its OSS URL on this server (/oss/bucket/key or /bucket/key). */
    private static byte[] upload(String url) {
        if (url.isEmpty()) return null;
        String path = URI.create(url).getPath();
        String key = path.startsWith("/oss/") ? path.substring(5) : path.substring(1);
        return store().uploads.get(key);
    }

    /** Hash of a served file, fetched once per reset. */
    private static String fileHash(Request r, String name) {
        Map<String, String> hashes = store().keep("photo.filehash", HashMap::new);
        synchronized (hashes) {
            String h = hashes.get(name);
            if (h == null) {
                try (InputStream in = new URL(r.fileUrl(name)).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    h = sha256(out.toByteArray());
                } catch (Exception e) {
                    h = "";
                }
                hashes.put(name, h);
            }
            return h;
        }
    }

    private static String sha256(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
