/*
 * Tests the app's OkHttpUtils wrapper against a JDK HttpServer on a free loopback port, started
 * before each test and stopped after it. The /echo handler answers with the method, raw query,
 * APP-Key header and body joined by "|", so one string assertion shows how GET, POST and file
 * downloads encode params and headers. Callbacks arrive on the main looper, which waitUntil
 * drives, and each result goes into an AtomicReference because the callbacks cannot assign locals.
 * The error paths use /missing, a port with no server, and cancelTag against a /slow handler added
 * inside its own test.
 */
package com.jalririo.yingyudiandu.utils.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.okhttp.callback.FileCallBack;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** The app's network layer against a small local server. */
public class OkHttpUtilsTest extends AppTestBase {
    /**
     * A new server per test; binding port 0 lets the OS pick a free port, which base records.
     */
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes method, query, the APP-Key header and the body.
        server.createContext("/echo", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[1024];
                int n;
                // read returns -1 at the end of the stream. The > 0 test also stops on a zero-byte
                // read, which only a zero-length buffer would produce.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            // getRawQuery returns null when the URL has no query, and a missing header also yields
            // null, which string concatenation prints as "null". For example, a POST with no query
            // and header k gives "POST|null|k|text=hi".
            String reply = ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|"
                    + ex.getRequestHeaders().getFirst("APP-Key") + "|" + body.toString("UTF-8");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length tells the client where the body ends; the /missing handler's -1
            // means no body at all.
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.createContext("/missing", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Pairs alternating keys and values into a map. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void getSendsParamsInQueryAndHeadersAndAnswersOnMainThread() {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        OkHttpUtils.get().url(base + "/echo").params(map("uid", "7", "name", "a b"))
                .headers(map("APP-Key", "APP-Secret")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reply.set("error " + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        thread.set(Thread.currentThread());
                        reply.set(response);
                    }
                });
        waitUntil(() -> reply.get() != null);
        // The expected order follows HashMap's iteration over these two keys. The space is encoded
        // as %20, and a GET has an empty body.
        assertEquals("GET|uid=7&name=a%20b|APP-Secret|", reply.get());
        // onResponse must run on the main looper's thread, not on the thread that did the network
        // call.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void postSendsParamsAsForm() {
        AtomicReference<String> reply = new AtomicReference<>();
        OkHttpUtils.post().url(base + "/echo").params(map("text", "hi")).headers(map("APP-Key", "k"))
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reply.set("error " + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        reply.set(response);
                    }
                });
        waitUntil(() -> reply.get() != null);
        // POST puts the params in a form body, so the query echoes as "null".
        assertEquals("POST|null|k|text=hi", reply.get());
    }

    @Test
    public void httpErrorAndRefusedConnectionGoToOnError() throws Exception {
        AtomicReference<Exception> notFound = new AtomicReference<>();
        AtomicReference<Exception> refused = new AtomicReference<>();
        OkHttpUtils.get().url(base + "/missing").build().execute(errorInto(notFound));
        int closedPort;
        // Closing a socket bound to port 0 leaves a port that is almost surely unused, so the
        // request to it is refused.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        OkHttpUtils.get().url("http://127.0.0.1:" + closedPort + "/x").build().execute(errorInto(refused));
        waitUntil(() -> notFound.get() != null && refused.get() != null);
        // Only the 404 message is checked; the refused call only has to reach onError.
        assertTrue(notFound.get().getMessage().contains("404"));
    }

    private static StringCallback errorInto(AtomicReference<Exception> into) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                into.set(e);
            }

            @Override
            public void onResponse(String response, int id) {
                // An unexpected answer is stored as an exception too, so the wait still ends and
                // the later assertion reports it.
                into.set(new IllegalStateException("answered: " + response));
            }
        };
    }

    @Test
    public void fileCallBackSavesTheBodyToTheGivenFile() throws Exception {
        File dir = new File(context.getCacheDir(), "dl");
        AtomicReference<File> saved = new AtomicReference<>();
        OkHttpUtils.get().url(base + "/echo").params(map("f", "1")).build()
                .execute(new FileCallBack(dir.getPath() + "/", "a.txt") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        saved.set(response);
                    }
                });
        waitUntil(() -> saved.get() != null);
        // The directory does not exist beforehand, so the test relies on FileCallBack creating it
        // and saving under the given name.
        assertEquals(new File(dir, "a.txt"), saved.get());
        // No APP-Key header was set, so it echoes as "null". The file holds the response body byte
        // for byte.
        assertEquals("GET|f=1|null|", new String(Files.readAllBytes(saved.get().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void cancelTagDropsTheCallback() throws Exception {
        // The 500 ms delay keeps the call in flight when cancelTag runs about 100 ms after the
        // request starts.
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        AtomicReference<String> result = new AtomicReference<>();
        OkHttpUtils.get().url(base + "/slow").tag("screen").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                result.set("error");
            }

            @Override
            public void onResponse(String response, int id) {
                result.set("response");
            }
        });
        Thread.sleep(100);
        OkHttpUtils.getInstance().cancelTag("screen");
        // Idling for a full second, well past the 500 ms reply, gives any callback that was not
        // dropped time to arrive before the null check. Neither onResponse nor onError may run.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(result.get());
    }
}
