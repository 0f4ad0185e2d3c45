/*
 * Android screen where the user types a recharge amount in yuan, sees the matching points, and
 * moves on to the order screen for a WeChat payment. onCreate binds the views, attaches the
 * listeners, then asks the server for the per-recharge limit; that reply arrives asynchronously
 * and writes maxCharge. The text watcher only updates the points label and the button style, while
 * the button click runs the real checks: WeChat installed, amount not empty or "0", not above
 * maxCharge, and the click gate. When all pass, the pay type and amount are stored and
 * PayInfoActivity is started with type "cz".
 */
package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WXPayActivity extends BaseActivity {
    public TextView title;
    public EditText money_et;
    public TextView score_buy_tv;
    public LinearLayout top_back2,ll_score;
    public Button wx_buy_btn;
    public String cid,money;
    /**
     * Starts at 0 and changes only when the config reply returns code 2000, so until then every
     * parsed positive amount fails the limit check and the toast shows a limit of 0.
     */
    public int maxCharge=0;//最大充值金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);
        // 添加Activity到堆栈
        MyApplication.getInstance().addWxpayActivity(this);
        initview();
        // initview must run first because the listeners attached here go onto the fields it
        // assigns; in the reverse order those fields would still be null.
        initonclik();
        //获取充值配置
        getConfigSystem();
    }

    private void initview() {
        title= (TextView) findViewById(R.id.tv_home_title);
        top_back2 = (LinearLayout) findViewById(R.id.top_back2);
        money_et = (EditText) findViewById(R.id.money_et);
        score_buy_tv = (TextView) findViewById(R.id.score_buy_tv);
        wx_buy_btn= (Button) findViewById(R.id.wx_buy_btn);
        ll_score= (LinearLayout) findViewById(R.id.ll_score);
        title.setText("充值");
        TextView tv_wxpay_recharge_rule1 = (TextView) findViewById(R.id.tv_wxpay_recharge_rule1);
        TextView tv_wxpay_recharge_rule2 = (TextView) findViewById(R.id.tv_wxpay_recharge_rule2);
        // The standard rule strings are used only when the cached HOME_COURSE value is not "1" and
        // "vip_config" is "1"; every other combination, including unset values, gets the _config
        // variants.
        if(!"1".equals(SharepUtils.getString_info(mContext, CacheConfig.HOME_COURSE))&&"1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
            tv_wxpay_recharge_rule1.setText(getString(R.string.recharge_rule1));
            tv_wxpay_recharge_rule2.setText(getString(R.string.recharge_rule2));
        }else {
            tv_wxpay_recharge_rule1.setText(getString(R.string.recharge_rule1_config));
            tv_wxpay_recharge_rule2.setText(getString(R.string.recharge_rule2_config));
        }
        //隐藏充值规则
        tv_wxpay_recharge_rule2.setVisibility(View.GONE);
    }

    private void initonclik() {
        //返回键
        top_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXPayActivity.this.finish();
            }
        });

        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again instead of using s, trimmed, so input that is only spaces
                // counts as empty.
                String moneystr=money_et.getText().toString().trim();
                if(!"".equals(moneystr)){
                    ll_score.setVisibility(View.VISIBLE);
                    // Exactly "0" shows 0 points with the grey button; any other text gets "00"
                    // appended as a string, so typing 5 shows 500积分 (100 points per yuan) with no
                    // numeric check.
                    if("0".equals(moneystr)){
                        score_buy_tv.setText(moneystr+"积分");
                        wx_buy_btn.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_hui));
                        wx_buy_btn.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        score_buy_tv.setText(moneystr+"00积分");
                        wx_buy_btn.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan));
                        wx_buy_btn.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                    }
                }else{
                    // INVISIBLE keeps the row's space in the layout; the button is only greyed,
                    // not disabled, so the click handler repeats the empty and zero checks.
                    ll_score.setVisibility(View.INVISIBLE);
                    wx_buy_btn.setBackground(getResources().getDrawable(R.drawable.background_bg_banyuan_hui));
                    wx_buy_btn.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        //微信充值
        wx_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money=money_et.getText().toString().trim();
                // Uses the UMeng share API to check that WeChat is installed before any amount
                // validation.
                if (!UMShareAPI.get(mContext).isInstall(WXPayActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showShort(WXPayActivity.this, "您未安装微信");
                } else {
                    int moneyaaa = 0;
                    try {
                        // Non-numeric or too-large input leaves moneyaaa at 0, so "abc" passes the
                        // limit check as 0; the empty and zero tests below look at the string, not
                        // this number.
                        moneyaaa = Integer.parseInt(money);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if(!"0".equals(money)&&!"".equals(money)){
                        if (StringUtils.isNotEmptypro(money)) {
                            // Example: with maxCharge 500, entering 600 shows "单次充值不能高于500元" and
                            // nothing is started.
                            if (moneyaaa > maxCharge) {
                                ToastUtil.show_center(WXPayActivity.this, "单次充值不能高于"+maxCharge+"元");

                            } else {
                                // The order screen opens only when SystemUtil.isFastClick()
                                // returns true; otherwise the click does nothing.
                                if (SystemUtil.isFastClick()) {
                                    // The pay type "2" and the amount (with "paymoney") are
                                    // written to SharepUtils as well as passed in the bundle
                                    // extras.
                                    SharepUtils.setPaytype(WXPayActivity.this, "2");
                                    Intent wxpay_intent = new Intent(mContext, PayInfoActivity.class);
                                    Bundle wxpay_bundle = new Bundle();
                                    wxpay_bundle.putString("type", "cz");
                                    wxpay_bundle.putString("money", money);
                                    SharepUtils.setString_info(mContext, money, "paymoney");
                                    wxpay_intent.putExtras(wxpay_bundle);
                                    startActivity(wxpay_intent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     *获取系统配置
     */
    private void getConfigSystem() {
        // Query parameters are the stored user id and key plus config id "5", whose reply carries
        // the recharge limit.
        Map<String, String> paramsjson = new HashMap<>();
        paramsjson.put("uid", SharepUtils.getUserUSER_ID(this));

        paramsjson.put("key", SharepUtils.getUserUSER_KEY(this));
        paramsjson.put("id", "5");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SITE_GETCONFIGSYSTEM;
        OkHttpUtils.get().url(url).params(paramsjson).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                // On network failure only a toast appears; maxCharge keeps its previous value, 0
                // on first load.
                ToastUtil.showShort(WXPayActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id)
            {
                Gson gson = new Gson();
                // The reply is parsed with Gson; code 2000 means success and data holds the
                // integer limit, any other code shows the server message followed by "!".
                MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                if (myDataBean.getCode() == 2000) {
                    maxCharge = myDataBean.getData();
                    LogU.Le("WXPayActivity", "maxCharge=" + maxCharge);
                } else {
                    Toast.makeText(WXPayActivity.this, myDataBean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
