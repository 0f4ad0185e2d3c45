/*
 * Checks that NetConfig's base address equals the yingyudiandu.server system property, and that a
 * user-info request made through OkHttpUtils reaches StandInServer and respects the session.
 * getUserInfo sends the stored uid and key, waits on the main looper for either callback and
 * parses the reply with Gson. An error becomes a JSON body with code -1, so the parse still yields
 * a UserInfoBean with a code to compare.
 */
package com.jalririo.yingyudiandu.utils.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

/** The backend address comes from the setting, so the app's calls reach the stand-in server. */
public class NetConfigTest extends AppTestBase {

    private UserInfoBean getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        AtomicReference<String> reply = new AtomicReference<>();
        OkHttpUtils.get().url(NetConfig.GET_USERINFO).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                reply.set("{\"code\":-1,\"msg\":\"" + e + "\"}");
            }

            @Override
            public void onResponse(String response, int id) {
                reply.set(response);
            }
        });
        waitUntil(() -> reply.get() != null);
        return new Gson().fromJson(reply.get(), UserInfoBean.class);
    }

    @Test
    public void endpointsUseTheConfiguredServerAndItsSession() {
        assertEquals(System.getProperty("yingyudiandu.server"), NetConfig.BASE_URL);
        assertTrue(NetConfig.GET_USERINFO.startsWith(NetConfig.BASE_URL + "/api/"));

        loginAs();
        UserInfoBean info = getUserInfo();
        // A fresh login's key is accepted and the shipped account's name comes back.
        assertEquals(2000, info.getCode());
        assertEquals("小明", info.getData().getName());

        // This call only rewrites the stored key, so the server still holds the key it issued and
        // answers the same uid with code 2099.
        loginAs(SharepUtils.getUserUSER_ID(context), "stale");
        assertEquals(2099, getUserInfo().getCode());
    }
}
