/*
 * Shows short toasts through the application context, and does nothing for a null context.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short toasts, at the bottom or in the middle of the screen. */
public class ToastUtil {

    public static void showShort(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show_center(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // On recent Android versions, setGravity is ignored for text toasts, so the toast may
        // still appear at the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
