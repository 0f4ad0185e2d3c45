/*
 * Builds and shows a spinner dialog in one call, and closes it without throwing; the caller keeps
 * the returned Dialog to pass to closeDialog.
 */
package com.jalririo.yingyudiandu.cuntomview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalririo.yingyudiandu.R;

/** The "please wait" dialog: a spinner on a small white panel. */
public class DialogWhiteUtils {

    public static Dialog showWaitDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context, R.style.AppAlertDialog);
        LinearLayout panel = new LinearLayout(context);
        // 20 dp in pixels: at density 2 this is 40 px on each side.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(context.getResources().getColor(R.color.white));
        panel.addView(new ProgressBar(context));
        dialog.setContentView(panel);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null or hidden dialog is left alone; an exception from dismiss is printed instead of
        // thrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
