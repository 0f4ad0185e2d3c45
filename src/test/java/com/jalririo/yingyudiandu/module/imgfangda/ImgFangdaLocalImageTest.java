/*
 * Copies a PNG from the stubs folder into the app cache and passes its file URI as the "uri"
 * extra. It then checks that the viewer has a drawable straight after setup(), without idling any
 * looper, so the test expects the local decode to finish within setup. The class does not extend
 * AppTestBase, so there is no server start, no state reset and no login.
 */
package com.jalririo.yingyudiandu.module.imgfangda;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.jalririo.yingyudiandu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The image viewer shows a local picture (a picked image). The platform decodes it with ImageDecoder,
 * which needs the native graphics; a class of its own, as another graphics mode is another sandbox, where
 * the stand-in server's port is already taken (this test needs no server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgFangdaLocalImageTest {

    @Test
    public void opensALocalImage() throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // REPLACE_EXISTING lets a rerun overwrite an earlier copy instead of throwing
        // FileAlreadyExistsException. The source path is relative, so the tests must run with the
        // module folder as the working directory.
        Files.copy(new File("stubs/standin/files/cover.png").toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent byUri = new Intent(RuntimeEnvironment.getApplication(), ImgFangdaActivity.class)
                .putExtra("uri", Uri.fromFile(local).toString());
        ImageView picked = Robolectric.buildActivity(ImgFangdaActivity.class, byUri).setup().get().findViewById(R.id.img_fangda);
        assertNotNull(picked.getDrawable());
    }
}
