package com.jalririo.yingyudiandu.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录：手机号 + 密码。
 * Extras from the callers: isfinish "1" returns to the caller after logging in (without it the
 * app's tabs open); is_need_resfresh "1" also tells the open screens to reload (local broadcast
 * "fresh_user_info"); diandu_tiaoguo comes from the reader screens, which read result code 2 as
 * "logged in", while the other callers (MeFragment, MyVipActivity) get 1; with "select_unit" the
 * lesson (bid, book_name, pid, homeUnitNewBean) opens after the login. Leaving without logging in
 * stores is_login_cancel "1", which the web screen reads on its return.
 */
public class LoginActivityNew extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_REGISTER = 1;

    private EditText et_phone;
    private EditText et_password;
    private String isfinish;
    private String is_need_resfresh;
    private String diandu_tiaoguo;
    private boolean is_login = false;
    private boolean is_loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        Intent intent = getIntent();
        isfinish = intent.getStringExtra("isfinish");
        is_need_resfresh = intent.getStringExtra("is_need_resfresh");
        diandu_tiaoguo = intent.getStringExtra("diandu_tiaoguo");

        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        // The phone and password kept from the last login (they outlast a logout).
        et_phone.setText(SharepUtils.getUserphone(this));
        et_password.setText(SharepUtils.getUser_psw(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.bt_login:
                String phone = et_phone.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(this, "请输入手机号");
                } else if (!StringUtils.isMobileNum(phone)) {
                    ToastUtil.showShort(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShort(this, "请输入密码");
                } else if (!is_loading) {
                    login(phone, password);
                }
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivityNew.class), REQUEST_REGISTER);
                break;
        }
    }

    /**
     * A new account comes back with its phone and password, and is logged in at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            et_phone.setText(data.getStringExtra("phone"));
            et_password.setText(data.getStringExtra("password"));
            login(data.getStringExtra("phone"), data.getStringExtra("password"));
        }
    }

    private void login(final String phone, final String password) {
        is_loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.post().url(NetConfig.USER_LOGIN).params(params).headers(headers).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        is_loading = false;
                        ToastUtil.showShort(LoginActivityNew.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        is_loading = false;
                        UserInfoBean bean = new Gson().fromJson(response, UserInfoBean.class);
                        if (bean.getCode() == 2000 && bean.getData() != null) {
                            loginSuccess(bean.getData(), phone, password);
                        } else {
                            ToastUtil.showShort(LoginActivityNew.this, bean.getMsg());
                        }
                    }
                });
    }

    private void loginSuccess(UserInfoBean.DataBean data, String phone, String password) {
        is_login = true;
        SharepUtils.saveUserInfonew(this, data);
        SharepUtils.setUserphone(this, phone);
        SharepUtils.setUser_psw(this, password);
        SharepUtils.saveLogin(this);
        SharepUtils.delejump(this);
        SharepUtils.deleAgainLogin(this);
        // The session start, from which the online time is counted when the session ends.
        SharepUtils.setStartTime(this, MyApplication.getSecondTimestampTwo(new Date()), data.getUid());
        // The shelf and the home header belong to the user: both are reloaded.
        SharepUtils.setString_info(this, "1", CacheConfig.HOME_BOOK_REFRESH);
        SharepUtils.setString_info(this, "1", CacheConfig.HOME_M4_REFRESH);
        SharepUtils.setString_info(this, "0", "is_login_cancel");
        ToastUtil.showShort(this, "登录成功");

        if ("1".equals(is_need_resfresh)) {
            Intent refresh = new Intent("fresh_user_info");
            refresh.putExtra("resource", "login");
            LocalBroadcastManager.getInstance(this).sendBroadcast(refresh);
        }
        if ("select_unit".equals(diandu_tiaoguo)) {
            // The unit list asked for a login on its way into a lesson: go on into it.
            Intent intent = getIntent();
            Intent lesson = new Intent(this, Reading2ContentActivity.class);
            lesson.putExtra("what", 1);
            lesson.putExtra("bid", intent.getStringExtra("bid"));
            lesson.putExtra("book_name", intent.getStringExtra("book_name"));
            lesson.putExtra("pid", intent.getStringExtra("pid"));
            lesson.putExtra("homeUnitNewBean", intent.getStringExtra("homeUnitNewBean"));
            startActivity(lesson);
        } else if (!"1".equals(isfinish)) {
            // Opened in place of a screen (not on top of one): the app goes on at its tabs.
            startActivity(new Intent(this, MainActivity.class));
        }
        setResult(TextUtils.isEmpty(diandu_tiaoguo) ? 1 : 2);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!is_login) {
            SharepUtils.setString_info(this, "1", "is_login_cancel");
        }
        super.onBackPressed();
    }
}
