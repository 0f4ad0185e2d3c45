// Stand-in for the app's backend server, for the tests and the start command: a small in-process
// HTTP server on 127.0.0.1 answering the app's NetConfig endpoints from a shipped data set
// (stubs/standin/data/) and the state the app writes (Store). Files in stubs/standin/files/ are served
// at /files/<name>, OSS uploads at /oss/<bucket>/<key> (or /<bucket>/<key>). Every URL it hands out
// is built from the request's Host header.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import standin.api.AccountApi;
import standin.api.HomeApi;
import standin.api.MeApi;
import standin.api.StartApi;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static String baseUrl;
    private static volatile Store store;
    private static File home;

    private StandInServer() {
    }

    /**
     * Starts the server once (later calls return the same address); sets {@code yingyudiandu.server}.
     * It binds the port of the system property {@code standin.port} if given (the build sets it, with
     * {@code yingyudiandu.server}, before the app's classes load), else a free one.
     */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.getInteger("standin.port", 0)), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind", e);
        }
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        reset();
        // One line per area: each class routes its own endpoints.
        AccountApi.register();
        StartApi.register();
        HomeApi.register();
        MeApi.register();
        standin.api.ReadingApi.register();
        standin.api.SpeakingApi.register();
        standin.api.PhotoPayApi.register();
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("yingyudiandu.server", baseUrl);
        return baseUrl;
    }

    /** Back to the shipped data set: accounts, points, orders, uploads and area state start afresh. */
    public static void reset() {
        store = new Store();
    }

    /**
     * Marks a pay order paid: only a test's own call does this (billing otherwise answers unpaid).
     * A VIP order ("buyvip") gives its account the VIP time at once; package orders are credited
     * by SpeakingApi.
     */
    public static void markPaid(String tradeNo) {
        Store.Order o = store().order(tradeNo);
        if (o == null || o.paid) return;
        o.paid = true;
        if ("buyvip".equals(o.type)) MeApi.addVipTime(store().users.get(o.uid));
    }

    public static Store store() {
        if (store == null) reset();
        return store;
    }

    /** Routes a path as it follows the base URL in NetConfig, e.g. "/api/home/book". */
    public static void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The folder stubs/standin/ (data/ and files/), looked up from the working dir, then from this class's location. */
    static synchronized File home() {
        if (home != null) return home;
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/standin/data").isDirectory()) return home = new File(d, "stubs/standin");
        }
        try {
            File d = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; d != null; d = d.getParentFile()) {
                if (new File(d, "stubs/standin/data").isDirectory()) return home = new File(d, "stubs/standin");
            }
        } catch (Exception ignored) {
            // fall through
        }
        throw new IllegalStateException("stubs/standin/ not found from " + System.getProperty("user.dir"));
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex);
            String path = r.path();
            Object out;
            Handler h = routes.get(path);
            if (h != null) {
                out = h.handle(r);
            } else if (path.startsWith("/files/")) {
                out = file(path.substring(7));
            } else if (path.startsWith("/oss/")) {
                out = oss(r, path.substring(5), ex);
            } else if ("PUT".equals(r.method()) || store().uploads.containsKey(path.substring(1))) {
                // The OSS SDK drops the endpoint's "/oss" unless its custom path prefix is enabled.
                out = oss(r, path.substring(1), ex);
            } else {
                out = new Reply(404, "application/json; charset=utf-8",
                        GSON.toJson(Replies.fail(404, "no such endpoint: " + path)).getBytes("UTF-8"));
            }
            send(ex, out instanceof Reply ? (Reply) out : Reply.json(GSON.toJson(out)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, Reply.text(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static Reply file(String name) throws IOException {
        File f = new File(home(), "files/" + name);
        if (name.contains("..") || !f.isFile()) return Reply.text(404, "no such file");
        return new Reply(200, type(name), Files.readAllBytes(f.toPath()));
    }

    /** The OSS SDK's calls, path style: PUT stores the object, GET/HEAD return it, DELETE drops it. */
    private static Reply oss(Request r, String key, HttpExchange ex) {
        Map<String, byte[]> up = store().uploads;
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        switch (r.method()) {
            case "PUT":
            case "POST":
                up.put(key, r.body());
                ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body())) + "\"");
                return new Reply(200, "text/plain", new byte[0]);
            case "DELETE":
                up.remove(key);
                return new Reply(204, "text/plain", new byte[0]);
            default:
                byte[] b = up.get(key);
                return b == null ? Reply.text(404, "NoSuchKey") : new Reply(200, type(key), b);
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || reply.status == 204;
        if (noBody && "HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        }
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }
}
