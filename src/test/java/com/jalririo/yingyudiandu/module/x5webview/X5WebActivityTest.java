/*
 * Logs a user in and opens the web screen for a page with a title, is_like "2" and aid "7". The
 * URL the web view loads must carry the user's uid and key plus version, code_version, cv and
 * channel. The JavaScript bridge registered as "webviewShare" must give uid and key only while the
 * screen's own page is loading, and must set the title when called off the main thread. Tapping
 * collect must swap the star icon from unfilled to filled.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import standin.Store;

/** The web screen loads its page with the user's uid/key; the page's bridge gives them to it and sets the title; collect. */
public class X5WebActivityTest extends AppTestBase {

    @Test
    public void loadsThePageWithTheUserAndItsBridgeSetsTheTitleAndCollects() throws Exception {
        Store.User user = loginAs();
        Intent i = new Intent(context, X5WebActivity.class)
                .putExtra("title", "资料").putExtra("URL", NetConfig.BASE_URL + "/h5/article.html")
                .putExtra("is_like", "2").putExtra("aid", "7");
        X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, i).setup().get();

        // The X5 view is the first child of the webView1 container; its getView gives the platform
        // WebView that Robolectric shadows.
        X5WebView x5 = (X5WebView) ((ViewGroup) web.findViewById(R.id.webView1)).getChildAt(0);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals(NetConfig.BASE_URL + "/h5/article.html?uid=" + user.uid + "&key=" + user.key
                + "&version=1&code_version=" + Util.getVersionCode(web) + "&cv=" + Util.getVersionCode(web)
                + "&channel=" + SharepUtils.getCHANNEL(web), page.getLastLoadedUrl());

        // The page calls its bridge on the web view's own thread. A page of another site gets no key.
        X5WebActivity.JSInterface bridge = (X5WebActivity.JSInterface) page.getJavascriptInterface("webviewShare");
        android.webkit.WebView view = (android.webkit.WebView) x5.getView();
        // Starting the page's own URL through the web view's client is what makes the bridge hand
        // out the real uid and key.
        page.getWebViewClient().onPageStarted(view, page.getLastLoadedUrl(), null);
        assertEquals("uid=" + user.uid + "&key=" + user.key, bridge.getUidKey());
        page.getWebViewClient().onPageStarted(view, "https://elsewhere.example/", null);
        assertEquals("uid=0&key=0", bridge.getUidKey());
        // The bridge runs on another thread and is joined. The title is then waited on because the
        // update only appears after it reaches the main thread.
        Thread js = new Thread(() -> bridge.htmlPageTitle("第一课"));
        js.start();
        js.join();
        TextView title = web.findViewById(R.id.tv_home_title);
        waitUntil(() -> "第一课".contentEquals(title.getText()));

        ImageView star = web.findViewById(R.id.iv_ziliao_home_shoucang);
        // With is_like "2" the star starts unfilled; the filled icon is awaited because it does
        // not change at once after the click.
        assertEquals(R.drawable.icon_ziliao_noshou, shadowOf(star.getDrawable()).getCreatedFromResId());
        web.findViewById(R.id.li_ziliao_home_shoucang).performClick();
        waitUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_ziliao_shou);
    }
}
