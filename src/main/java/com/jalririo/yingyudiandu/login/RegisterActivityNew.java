/*
 * Runs one form in three modes picked by the "from" extra: registration when it is absent or
 * unknown, phone rebinding for "updatephone", and password change for "updatepassword". onCreate
 * hides and relabels fields for the mode. submit checks the visible fields and picks the URL and
 * parameters. send posts them and handles the reply. A registration returns RESULT_OK with the
 * phone and password. A rebind or password change stores the new value and closes. The is_loading
 * flag lets only one request run at a time.
 */
package com.jalririo.yingyudiandu.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册，或（SettingActivity 传 from）换绑手机号 "updatephone" / 修改密码 "updatepassword".
 * A registration returns RESULT_OK with the phone and password, which the login screen logs in
 * with. A change keeps the new phone or password where the login screen reads them.
 */
public class RegisterActivityNew extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and checked again in submit and in the reply handler, so all three
     * agree on the mode; null takes the registration branch everywhere.
     */
    private String from;
    private EditText et_phone;
    private EditText et_old_password;
    private EditText et_password;
    private EditText et_password_again;
    /**
     * Set in send and cleared in both callbacks; while it is true, onClick drops submit taps, so
     * double taps cannot post twice.
     */
    private boolean is_loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        from = getIntent().getStringExtra("from");
        et_phone = findViewById(R.id.et_phone);
        et_old_password = findViewById(R.id.et_old_password);
        et_password = findViewById(R.id.et_password);
        et_password_again = findViewById(R.id.et_password_again);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        Button bt_submit = findViewById(R.id.bt_submit);
        // Rebinding shows only the phone field; the hidden password fields stay empty and are not
        // checked in submit.
        if ("updatephone".equals(from)) {
            tv_home_title.setText("换绑手机号");
            et_phone.setHint("请输入新手机号");
            et_old_password.setVisibility(View.GONE);
            et_password.setVisibility(View.GONE);
            et_password_again.setVisibility(View.GONE);
            bt_submit.setText("确定");
        } else if ("updatepassword".equals(from)) {
            tv_home_title.setText("修改密码");
            et_phone.setVisibility(View.GONE);
            et_password.setHint("请输入新密码（6-20位）");
            bt_submit.setText("确定");
        } else {
            tv_home_title.setText("注册");
            et_old_password.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                if (!is_loading) {
                    submit();
                }
                break;
        }
    }

    /**
     * Reads all four fields, hidden ones included, and trims each. The first failed rule shows a
     * toast and returns, so nothing is sent.
     */
    private void submit() {
        String phone = et_phone.getText().toString().trim();
        String oldPassword = et_old_password.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String again = et_password_again.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        String url;
        // The old password is only checked for being non-empty here; whether it is correct is left
        // to the server reply.
        if ("updatepassword".equals(from)) {
            if (TextUtils.isEmpty(oldPassword)) {
                ToastUtil.showShort(this, "请输入原密码");
                return;
            }
            if (!checkPassword(password, again)) {
                return;
            }
            params.put("uid", SharepUtils.getUserUSER_ID(this));
            params.put("key", SharepUtils.getUserUSER_KEY(this));
            params.put("oldpassword", oldPassword);
            params.put("password", password);
            url = NetConfig.USER_UPDATEPASSWORD;
        } else {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(this, "请输入手机号");
                return;
            }
            if (!StringUtils.isMobileNum(phone)) {
                ToastUtil.showShort(this, "请输入正确的手机号");
                return;
            }
            // Rebinding sends uid, key and the new phone but no password, so its password check is
            // skipped.
            if ("updatephone".equals(from)) {
                params.put("uid", SharepUtils.getUserUSER_ID(this));
                params.put("key", SharepUtils.getUserUSER_KEY(this));
                url = NetConfig.USER_UPDATEPHONE;
            } else {
                if (!checkPassword(password, again)) {
                    return;
                }
                params.put("password", password);
                url = NetConfig.USER_REGISTER;
            }
            // Added after the inner branch so that both rebinding and registration send the phone.
            params.put("phone", phone);
        }
        // Phone and password go with the request so the success handler can store or return the
        // exact values that were sent.
        send(url, params, phone, password);
    }

    /**
     * Length is checked before the match. With "12345" the user sees the length message even if
     * the confirmation differs; with "123456" and "123457" the user sees the mismatch message.
     */
    private boolean checkPassword(String password, String again) {
        if (password.length() < 6) {
            ToastUtil.showShort(this, "密码至少6位");
            return false;
        }
        if (!password.equals(again)) {
            ToastUtil.showShort(this, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Sets the loading flag, then posts the form with fixed headers. The reply is parsed as
     * GsonResultok and branched on its code.
     */
    private void send(String url, Map<String, String> params, final String phone, final String password) {
        is_loading = true;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.post().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                is_loading = false;
                ToastUtil.showShort(RegisterActivityNew.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // Cleared before parsing, so any reply, success or not, lets the user submit
                // again.
                is_loading = false;
                GsonResultok result = new Gson().fromJson(response, GsonResultok.class);
                // On code 2000 each mode stores or returns its new value, then the screen closes.
                // Registration's RESULT_OK extras are what the login screen fills in and logs in
                // with at once.
                if (result.getCode() == 2000) {
                    if ("updatephone".equals(from)) {
                        SharepUtils.setUserphone(RegisterActivityNew.this, phone);
                        ToastUtil.showShort(RegisterActivityNew.this, "手机号已更换");
                    } else if ("updatepassword".equals(from)) {
                        // Saved where the login screen fills its password field from, so the next
                        // login uses the new password.
                        SharepUtils.setUser_psw(RegisterActivityNew.this, password);
                        ToastUtil.showShort(RegisterActivityNew.this, "密码已修改");
                    } else {
                        ToastUtil.showShort(RegisterActivityNew.this, "注册成功");
                        Intent data = new Intent();
                        data.putExtra("phone", phone);
                        data.putExtra("password", password);
                        setResult(RESULT_OK, data);
                    }
                    finish();
                } else if (result.getCode() == 2099) {
                    HttpUtils.AgainLogin();
                } else {
                    ToastUtil.showShort(RegisterActivityNew.this, result.getMsg());
                }
            }
        });
    }
}
