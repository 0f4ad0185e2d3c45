// Stand-in for the app's backend (tests and the start command): one parsed HTTP request.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Query, form (urlencoded or multipart) fields, headers and body of one request. */
public class Request {
    private final HttpExchange ex;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    Request(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.body = readAll(ex.getRequestBody());
        parseQuery(ex.getRequestURI().getRawQuery());
        String type = header("Content-Type").toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) parseMultipart(header("Content-Type").substring(b + 9).replace("\"", ""));
        }
    }

    /** A query or form field, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public Map<String, String> params() {
        return params;
    }

    /** A multipart file part's bytes by field name, null when absent. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    public byte[] body() {
        return body;
    }

    /** "http://host:port" as the client addressed this server (from Host); URLs handed out start with it. */
    public String baseUrl() {
        String host = header("Host");
        if (host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    /** The URL of a shipped file in stubs/standin/files/. */
    public String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    public String path() {
        return ex.getRequestURI().getPath();
    }

    public String method() {
        return ex.getRequestMethod();
    }

    private void parseQuery(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            params.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(String boundary) {
        // Latin-1 keeps one char per byte, so offsets in the string are offsets in the body.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int at = all.indexOf(sep);
        while (at >= 0) {
            int start = at + sep.length();
            if (all.startsWith("--", start)) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + sep, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = all.substring(start, headEnd);
            String name = attr(head, "name");
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            if (name != null) {
                if (attr(head, "filename") != null) files.put(name, data);
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
