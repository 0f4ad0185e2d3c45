/*
 * Starts each image screen with a "url" extra under the server's base address, then waits on the
 * main looper until the R.id.img_fangda view holds a picture. Both screens use that view id. The
 * share-screen test checks the bitmap height so that an earlier drawable cannot end the wait.
 */
package com.jalririo.yingyudiandu.module.imgfangda;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The image viewer and the share screen show a picture from a URL (a chat image); ImgFangdaLocalImageTest: a local one. */
public class ImgFangdaActivityTest extends AppTestBase {

    @Test
    public void opensAUrl() {
        Intent byUrl = new Intent(context, ImgFangdaActivity.class)
                .putExtra("url", NetConfig.BASE_URL + "/files/page.png");
        ImageView shown = Robolectric.buildActivity(ImgFangdaActivity.class, byUrl).setup().get().findViewById(R.id.img_fangda);
        // Any drawable ends this wait, so it only proves that the viewer put something into the
        // view.
        waitUntil(() -> shown.getDrawable() != null);
    }

    @Test
    public void shareScreenShowsTheUrlImage() {
        Intent byUrl = new Intent(context, ImgShareActivity.class)
                .putExtra("url", NetConfig.BASE_URL + "/files/page.png");
        ImageView shown = Robolectric.buildActivity(ImgShareActivity.class, byUrl).setup().get().findViewById(R.id.img_fangda);
        // page.png is 120 x 160 (the placeholder header is 8 x 8)
        waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() == 160);
    }
}
