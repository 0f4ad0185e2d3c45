/*
 * Shows a runtime-permission rationale as a custom confirm/cancel dialog and hands the user's
 * choice back to the permission library. Both click listeners hold the executor passed in. The
 * confirm button resumes the pending request, the cancel button abandons it, and either one closes
 * the dialog.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.view.View;

import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.cuntomview.mdialog.AlertDialog;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        // The list of readable permission names is appended to the rationale text through its
        // string form.
        String message = context.getString(R.string.message_permission_rationale) + permissionNames;

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.activity_commom_alert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, message)
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes the paused request, and the dialog is closed after the call.
                executor.execute();
                dialog.dismiss();

            }
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executor.cancel();
                dialog.dismiss();
            }
        });


    }
}
