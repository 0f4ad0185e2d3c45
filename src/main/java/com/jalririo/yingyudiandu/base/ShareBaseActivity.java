/*
 * Base activity for sharing screens. Its one behavior is forwarding every activity result to
 * UMShareAPI, so subclasses receive results from screens the share library opens without extra
 * code.
 */
package com.jalririo.yingyudiandu.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;

/**
 * 用于分享的activity
 */
public class ShareBaseActivity extends BaseActivity {

    private UmsharePopWindow mPopwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initRecitePopupWindow(View rl_share, int shareType, String out_shareurl) {

    }

    public void initRecitePopupWindow(View rl_share, int shareType, String share_url, String share_name, String out_shareurl, String introduce) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs after super so the activity's own result handling comes first.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
