/*
 * Loads the stored avatar, nickname and grade into the form. On save it sends the name and the
 * grade to the edit-info endpoint. A 2000 reply with data replaces the stored user info before the
 * screen closes. The spinner position is the only link between the grade list and grade_id, so the
 * order of R.array.edit_data_grades decides which id each grade sends.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 编辑资料: the nickname and grade shown in the Me header. Returns result code 3, on which the Me
 * tab redraws its header.
 */
public class EditDataActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private Spinner sp_grade;
    /**
     * Kept as a list so onCreate can find the stored grade name's position with indexOf.
     */
    private List<String> grades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        ImageView iv_edit_photo = findViewById(R.id.iv_edit_photo);
        et_name = findViewById(R.id.et_name);
        sp_grade = findViewById(R.id.sp_grade);
        grades = Arrays.asList(getResources().getStringArray(R.array.edit_data_grades));
        sp_grade.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, grades));

        Glide.with(this).load(SharepUtils.getAvatar(this)).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header)).into(iv_edit_photo);
        et_name.setText(SharepUtils.getUserUSER_NAME(this));
        // indexOf gives -1 when the stored name is not in the list, for example when nothing was
        // saved yet; the spinner then keeps its first entry.
        int grade = grades.indexOf(SharepUtils.getGradeName(this));
        if (grade >= 0) {
            sp_grade.setSelection(grade);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes through onBackPressed so the back icon and the system back key both set
                // result 3.
                onBackPressed();
                break;
            case R.id.bt_save:
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(this, "请输入昵称");
                } else {
                    // Passes the spinner position, not the grade text; save turns it into
                    // grade_id.
                    save(name, sp_grade.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Example: the third grade in the spinner has position 2 and is sent as grade_id "3".
     */
    private void save(String name, int grade) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("name", name);
        // Grades are numbered from 1 in the order of the list.
        params.put("grade_id", (grade + 1) + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.USER_EDITINFO).params(params).headers(headers).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(EditDataActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserInfoBean bean = new Gson().fromJson(response, UserInfoBean.class);
                        // Success needs both code 2000 and non-null data, because the data is what
                        // gets stored. A 2000 reply without data falls to the last branch and
                        // shows msg.
                        if (bean.getCode() == 2000 && bean.getData() != null) {
                            SharepUtils.saveUserInfonew(EditDataActivity.this, bean.getData());
                            ToastUtil.showShort(EditDataActivity.this, "保存成功");
                            setResult(3);
                            finish();
                        } else if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin();
                        } else {
                            ToastUtil.showShort(EditDataActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Result 3 is set on every exit, so the Me tab redraws even when nothing was saved.
        setResult(3);
        super.onBackPressed();
    }
}
