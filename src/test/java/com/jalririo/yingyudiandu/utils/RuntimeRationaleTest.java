package com.jalririo.yingyudiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.testing.AppTestBase;
import com.yanzhenjie.permission.RequestExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The app's dialog, through the permission rationale that shows it. */
public class RuntimeRationaleTest extends AppTestBase {

    @Test
    public void confirmResumesTheRequestAndCancelEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder calls = new StringBuilder();
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                calls.append("execute;");
            }

            @Override
            public void cancel() {
                calls.append("cancel;");
            }
        };
        new RuntimeRationale().showRationale(activity, Collections.singletonList(Manifest.permission.CAMERA), executor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.buyactivity_sure_aler_tv1);
        assertTrue(message.getText().toString().startsWith(activity.getString(R.string.message_permission_rationale)));
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.buyactivity_sure)).getText().toString());
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        assertFalse(dialog.isShowing());

        new RuntimeRationale().showRationale(activity, Collections.singletonList(Manifest.permission.CAMERA), executor);
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_cancel).performClick();
        assertEquals("execute;cancel;", calls.toString());
    }
}
