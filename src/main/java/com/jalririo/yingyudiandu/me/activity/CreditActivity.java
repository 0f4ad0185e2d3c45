/*
 * Shows the signed-in user's points. When the screen is created, it shows the value cached in
 * shared preferences. Each time the screen resumes, it asks the server for the current value, then
 * updates both the label and the cache. Buttons open the task list and the points history. Leaving
 * through the toolbar arrow or the back key hands result code 3 back to the calling activity.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CreditActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private Button bt_quit_chare;
    private TextView tv_home_title;
    private TextView Tvintegral;
    private Button btn_task;
    private RelativeLayout re_me_xuefen_jilu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_main);
        MyApplication.getInstance().addADActivity(this);
        initView();
        // Stores "1" under the HOME_BOOK_REFRESH cache key each time this screen is created.
        SharepUtils.setString_info(this, "1", CacheConfig.HOME_BOOK_REFRESH);
    }

    private void initView() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish() so the caller receives 3, the same code
                // onBackPressed sends.
                setResult(3);
                finish();
            }
        });
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("我的积分");
        // 积分
        Tvintegral = (TextView) findViewById(R.id.tv_me_integral);
        // Fills the label from the cache right away, so it is not blank while the request started
        // in onResume is still in flight.
        Tvintegral.setText(SharepUtils.getINTERGRAL(CreditActivity.this));
        LogU.Le("MainActivity", "DDDDDDDDDDDDDDD" + SharepUtils.getINTERGRAL(CreditActivity.this));
        // 提交
        bt_quit_chare = (Button) findViewById(R.id.bt_quit_chare);

        //积分记录
        re_me_xuefen_jilu = (RelativeLayout) findViewById(R.id.re_me_xuefen_jilu);
        //任务列表
        btn_task = (Button) findViewById(R.id.btn_task);
        btn_task.setOnClickListener(this);
        re_me_xuefen_jilu.setOnClickListener(this);
        bt_quit_chare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_task:
                startActivity(new Intent(this, TaskActivity.class));
                break;
            case R.id.re_me_xuefen_jilu:
                startActivity(new Intent(this, IntegralListActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the points refresh after the user comes back
        // from TaskActivity or IntegralListActivity.
        Getintegral();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // setResult has to run before super.onBackPressed finishes the activity, or the caller
        // would not get code 3.
        setResult(3);
        super.onBackPressed();
    }


    /**
     * Sends a GET request with the uid and key kept in shared preferences, then handles the JSON
     * reply asynchronously in the callback.
     */
    private void Getintegral() {
        Map<String, String> paramsmy = new HashMap<>();
        paramsmy.put("uid", SharepUtils.getUserUSER_ID(CreditActivity.this));
        paramsmy.put("key", SharepUtils.getUserUSER_KEY(CreditActivity.this));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.MAIN_USERINFO_MYINTEGRAL).params(paramsmy).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only a toast is shown, and the label keeps whatever value
                // it already had.
                ToastUtil.showShort(CreditActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                int code = bean.getCode();
                // On code 2000 the data is shown and cached as a string, so a reply with data 150
                // sets the label to "150" and stores "150" for the next launch.
                if (code == 2000) {
                    Tvintegral.setText(bean.getData() + "");
                    SharepUtils.setINTERGRAL(CreditActivity.this, bean.getData() + "");
                } else if (code == 2099) {
                    // 当用户登录信息过期时
                    HttpUtils.AgainLogin();
                } else {
                    // Any other code shows the server's own message with "!" appended, and the
                    // label keeps its old value.
                    Toast.makeText(CreditActivity.this,  bean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                }
            }
        });//获取用户积分
    }


}
