package com.jalririo.yingyudiandu.diandubook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7, "no book": the request form refuses an empty request (server) and sends a written one → "submitted". */
public class BookRequestTest extends AppTestBase {

    @Test
    public void emptyRequestIsRefusedAndAWrittenOneIsSubmitted() {
        loginAs();
        Intent i = new Intent(context, SeekBookActivity.class)
                .putExtra("pub_path", context.getCacheDir() + "/photo.jpg")
                .putExtra("ossurl", System.getProperty("yingyudiandu.server") + "/oss/qdduploads/photo.jpg");
        SeekBookActivity seek = Robolectric.buildActivity(SeekBookActivity.class, i).setup().get();

        seek.findViewById(R.id.bt_tijiao).performClick();
        waitUntil(() -> seek.findViewById(R.id.no_net).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(seek).getNextStartedActivity());

        ((EditText) seek.findViewById(R.id.edit_liuyan)).setText("英语三年级下册，示例版");
        seek.findViewById(R.id.bt_tijiao).performClick();
        waitUntil(() -> shadowOf(seek).peekNextStartedActivity() != null);
        assertEquals(TijiaoActivity.class.getName(), shadowOf(seek).getNextStartedActivity().getComponent().getClassName());
    }
}
