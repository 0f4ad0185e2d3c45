package com.jalririo.yingyudiandu.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

public class Update2ActivityTest extends AppTestBase {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void update() {
        AppUpdateUtils.getInstance().checkUpdate();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null);
        Update2Activity a = Robolectric.buildActivity(Update2Activity.class, next[0]).setup().get();
        assertEquals("1.0.1", ((TextView) a.findViewById(R.id.beta_title)).getText().toString());
        a.findViewById(R.id.beta_confirm_button).performClick();
        waitUntil(() -> "安装".contentEquals(((TextView) a.findViewById(R.id.beta_confirm_button)).getText()));
    }
}
