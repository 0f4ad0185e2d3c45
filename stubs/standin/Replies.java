// Stand-in for the app's backend (tests and the start command): the usual reply envelopes.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Replies {
    private Replies() {
    }

    /** {"code":2000,"msg":"ok","data":data} */
    public static Map<String, Object> ok(Object data) {
        return code(2000, "ok", data);
    }

    /** {"code":code,"msg":msg} */
    public static Map<String, Object> fail(int code, String msg) {
        return code(code, msg, null);
    }

    /** {"code":2099,...}: the uid/key pair is not the current session. */
    public static Map<String, Object> loginElsewhere() {
        return fail(2099, "login elsewhere");
    }

    public static Map<String, Object> code(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    /** An ordered map from key/value pairs: map("a", 1, "b", "x"). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }
}
