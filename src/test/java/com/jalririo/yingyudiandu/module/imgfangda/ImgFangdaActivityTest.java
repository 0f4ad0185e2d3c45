package com.jalririo.yingyudiandu.module.imgfangda;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** J18: the image viewer shows a picture from a URL (a chat image) and a local one (a picked image). */
public class ImgFangdaActivityTest extends AppTestBase {

    @Test
    public void opensAUrl() {
        Intent byUrl = new Intent(context, ImgFangdaActivity.class)
                .putExtra("url", System.getProperty("yingyudiandu.server") + "/files/page.png");
        ImageView shown = Robolectric.buildActivity(ImgFangdaActivity.class, byUrl).setup().get().findViewById(R.id.img_fangda);
        waitUntil(() -> shown.getDrawable() != null);
    }

    /** The local image is decoded by the platform's ImageDecoder, which needs the native graphics (and no server). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Local {
        @Test
        public void opensALocalImage() throws Exception {
            File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
            Files.copy(new File("stubs/standin/files/cover.png").toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Intent byUri = new Intent(RuntimeEnvironment.getApplication(), ImgFangdaActivity.class)
                    .putExtra("uri", Uri.fromFile(local).toString());
            ImageView picked = Robolectric.buildActivity(ImgFangdaActivity.class, byUri).setup().get().findViewById(R.id.img_fangda);
            assertNotNull(picked.getDrawable());
        }
    }
}
