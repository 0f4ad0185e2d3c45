/*
 * Update screen that shows the pending version and its change log from the inherited downloadInfo.
 * On confirm it requests update info from the server and then calls the inherited download().
 * RootActivity reports the download through the listener from obtainDownloadListener, which swaps
 * the button row for a progress bar, shows the percentage and relabels the confirm button for
 * pause, resume and install. The back key is consumed, so the screen closes only through the
 * cancel button, which is hidden for forced updates.
 */
package com.jalririo.yingyudiandu.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.interfaces.AppDownloadListener;
import com.youjingjiaoyu.upload.interfaces.AppUpdateInfoListener;
import com.youjingjiaoyu.upload.interfaces.MD5CheckListener;
import com.youjingjiaoyu.upload.utils.LogUtils;
import com.youjingjiaoyu.upload.utils.RootActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 更新进度由根布局内TextView和SeekBar共同实现。
 *
 * @desc 更新界面
 */
public class Update2Activity extends RootActivity {
    private TextView seekText;
    private RelativeLayout liUpdateSeekBar;
    private LinearLayout liUpdateBtn;
    private SeekBar sbEvaluationSeekBar;
    private TextView betaConfirmButton;

    /**
     * Set by the download listener's install callback; onResume uses it to show the button row
     * again when the user returns to this screen.
     */
    private boolean toInstall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update2);
        initView();
    }

    /**
     * Sends the user id, key, current version code and channel as GET parameters. The call is
     * asynchronous, download starts only from onResponse, and a network error just shows a server
     * error toast and leaves the screen as it was.
     */
    private void updateApkInfo() {
        //请求更新信息，成功后开始下载
        Map<String, String> params = new HashMap<>(4);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("ncv", downloadInfo.getProdVersionCode() + "");
        params.put("nchannel", downloadInfo.getChannel());


        Map<String, String> headers = new HashMap<>(2);
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        final String url = NetConfig.MAIN_APK_UPDATE_INFO;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        download();

                    }
                });//异步
    }

    /**
     * 准备安装后回到页面时重新显示按钮
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after install was requested; before that, the download callbacks control the
        // row's visibility.
        if (toInstall) {
            liUpdateBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //当点击手机返回键或者home键页面不会跳转回上一层或者home键
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public MD5CheckListener obtainMd5CheckListener() {
        // Both outcomes are only logged; neither changes the UI or the download.
        return new MD5CheckListener() {
            @Override
            public void fileMd5CheckFail(String currMd5, String md5) {
                LogU.Ld("AAAAAAAAAAAAXXXXXW", "校验MD5失败");

            }

            @Override
            public void fileMd5CheckSuccess() {
                LogU.Ld("AAAAAAAAAAAAXXXXXW", "校验MD5成功");
            }
        };
    }

    @Override
    public AppDownloadListener obtainDownloadListener() {
        return new AppDownloadListener() {
            @Override
            public void downloadStart() {
                // Hides the button row and shows the progress bar when a download begins.
                liUpdateBtn.setVisibility(View.GONE);
                liUpdateSeekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void downloading(int progress) {
                betaConfirmButton.setText("暂停");
                // Posting to the seek bar runs the text and progress update on its UI thread,
                // whatever thread reports progress. For example, progress 42 shows 更新进度42% and
                // sets the bar to 42.
                sbEvaluationSeekBar.post(() -> {
                    seekText.setText(String.format(Locale.CHINA, "更新进度%d%%", progress));
                    sbEvaluationSeekBar.setProgress(progress);
                });
            }

            @Override
            public void downloadFail(String msg) {
                ToastUtil.showShort(getApplicationContext(), "安装包下载失败，请稍后再试！");
                // Brings the button row back so the user can tap confirm again to retry.
                liUpdateSeekBar.setVisibility(View.GONE);
                liUpdateBtn.setVisibility(View.VISIBLE);

            }

            @Override
            public void downloadComplete(String path) {
                // The progress bar is hidden, but the button row stays hidden until install sets
                // toInstall and onResume shows it.
                liUpdateSeekBar.setVisibility(View.GONE);
                betaConfirmButton.setText("安装");
            }

            @Override
            public void reDownload() {
                //重试监听，没什么可做的
                LogUtils.log("下载失败后点击重试");
            }

            @Override
            public void pause() {
                betaConfirmButton.setText("继续下载");
            }

            @Override
            public void install() {
                toInstall = true;

            }
        };
    }


    @Override
    public AppUpdateInfoListener obtainAppUpdateInfoListener() {
        return null;
    }

    private void initView() {

        seekText = (TextView) findViewById(R.id.seek_text2);
        liUpdateSeekBar = (RelativeLayout) findViewById(R.id.li_update_eekBar);
        sbEvaluationSeekBar = findViewById(R.id.sb_evaluation_seekBar);
        // Made non-clickable, disabled and unfocusable so the bar only displays progress and
        // cannot be dragged.
        sbEvaluationSeekBar.setClickable(false);
        sbEvaluationSeekBar.setEnabled(false);
        sbEvaluationSeekBar.setFocusable(false);

        TextView tvAppName = (TextView) findViewById(R.id.tv_uploadfun);
        TextView betaTitleTv = (TextView) findViewById(R.id.beta_title);
        //更新包版本号
        betaTitleTv.setText(downloadInfo.getProdVersionName());

        TextView betaFeautreTv = (TextView) findViewById(R.id.beta_upgrade_feature);

        // Turns each literal backslash followed by n in the update log into a real line break, so
        // an escaped two-item log displays on two lines.
        betaFeautreTv.setText(downloadInfo.getUpdateLog().replace("\\n", "\n"));

        liUpdateBtn = (LinearLayout) findViewById(R.id.li_update_btn);
        liUpdateBtn.setVisibility(View.VISIBLE);
        LinearLayout liCancelBtn = (LinearLayout) findViewById(R.id.ll_cancel);

        // A forced update hides the cancel row, and since back is also consumed, the user has no
        // way off this screen.
        if (downloadInfo.isForceUpdateFlag()) {
            liCancelBtn.setVisibility(View.GONE);
        } else {
            liCancelBtn.setVisibility(View.VISIBLE);
        }


        // 取消
        TextView betaCancelBtn = (TextView) findViewById(R.id.beta_cancel_button);
        // The inherited cancelTask runs before finish so the task is cancelled together with the
        // screen.
        betaCancelBtn.setOnClickListener(v -> {
            cancelTask();
            finish();

        });
        // 确认
        betaConfirmButton = (TextView) findViewById(R.id.beta_confirm_button);
        // Every tap, whatever label the button currently shows, goes through this handler and
        // requests update info only when SystemUtil.isFastClick returns true.
        betaConfirmButton.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                updateApkInfo();
            }
        });


    }
}
