/*
 * Shows the member or ad-removal page and lets the user buy it with money or exchange points for
 * it. After building its views, the page fetches the user's VIP info over HTTP. vipGoodsInfo is
 * the hub: it runs on create, on restart, after a successful exchange and after a login or payment
 * screen returns without cancelling. Its response rewrites the labels, prices and header, and sets
 * the fields is_login, money, level and discount that onClick later reads. Buying starts
 * PayInfoActivity, while exchanging calls exchangeVip. Membership flags from the response are
 * persisted through SharepUtils.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.bean.ExchangeVipBean;
import com.jalririo.yingyudiandu.me.bean.VipInfoNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the click listener for the rule link, the recommendation text and both bottom buttons;
 * onClick dispatches on the view id.
 */
public class MyVipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Goods id sent to the payment screen. change_text sets it to "1" for the legacy-member layout
     * and "3" for the ad-removal layout.
     */
    private String goods_id = "1";
    private TextView tv_rule;
    private Button bt_me_vip_summit;
    private Button bt_me_vip_duihuan;
    private LinearLayout ll_bottom;
    private RelativeLayout re_me_vip_top;
    private RelativeLayout rv_tuijian;
    private ImageView iv_me_vip;
    private TextView tv_time1, tv_time2;
    private TextView tv_li_2, tv_1;
    /**
     * Becomes 1 only when a 2000 response carries a non-"0" uid, and 0 otherwise. While it is 0,
     * both bottom buttons open the login screen instead of buying.
     */
    private int is_login = 0;
    private TextView tv_vip_description;
    private String title;
    private String method_1;
    private String method_2;
    private String rule_url;
    /**
     * Time of the last accepted buy or exchange click. Both buttons share it, so a click within
     * 500 ms of either one is dropped. Starting at 0 lets the first click through.
     */
    private long oldTime;
    /**
     * Used for both the login and the payment screens; onActivityResult reloads the VIP info for
     * either when the result is not RESULT_CANCELED.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_PAY_CODE = 2;
    private TextView tv_top_tips_time;
    /**
     * Price formatted to two decimals from buy_price. It is filled only in the logged-in branch of
     * a 2000 response, which is also the only place is_login becomes 1, so the buy path always has
     * it.
     */
    private String money;
    private RelativeLayout rl_xuedoumingxi;
    /**
     * Container that addNoNetView and removeNoNetView use for the offline overlay.
     */
    private ViewGroup parent;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_content1;
    private TextView tv_content2;
    /**
     * Guards showing the rl_xuedoumingxi row in the response branches. onCreate clears it before
     * the first request, so those branches leave the row hidden.
     */
    private boolean isShowXuedou = true;

    private TextView tv_home_title;
    private TextView tv_top_tips;
    /**
     * Every 2000 response resets level to 1 and discount to "1.00". The payment extras include
     * discount only when level is above 1.
     */
    private String discount;
    private int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_vip);
        // Cleared before initView and before the first request, so no response can read the
        // initial true.
        isShowXuedou = false;
        initView();
        // Stores the value "1" under the HOME_BOOK_REFRESH key; the same argument order (value,
        // then key) is used for the other setString_info calls below.
        SharepUtils.setString_info(this, "1", CacheConfig.HOME_BOOK_REFRESH);
        vipGoodsInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back to the foreground, for example after the rule
        // web page closes, so the membership state shown stays current.
        vipGoodsInfo();
    }

    /**
     * which_vip 1 is the legacy-member layout and 2 is the ad-removal layout. vipGoodsInfo passes
     * only these two values. Each one sets the goods id, title, description source and rule link
     * that onClick and the payment extras rely on.
     */
    private void change_text(int which_vip,VipInfoNew vipInfoNew) {
        if (which_vip == 1) {
            goods_id = "1";
            title = "我的会员";
            method_1 = getResources().getString(R.string.tv_li_1_v1);
            tv_title1.setText("会员权益：");
            tv_title2.setText("获取会员：");
            tv_content1.setText("1.去除软件内的广告");
            tv_content2.setVisibility(View.GONE);
            rule_url = "https://h5.app.example/article_link/index.html?id=28";
            method_2 = null;
            tv_time1.setText("会员有效期：");
        } else if (which_vip == 2) {
            goods_id = "3";
            title = "去广告";
            method_1 = getResources().getString(R.string.tv_li_1_v2);
            tv_title1.setText("功能：");
            tv_title2.setText("开通方法：");
            tv_content1.setText("去除软件内的广告");
            tv_content2.setVisibility(View.GONE);

            rule_url = "https://h5.app.example/article_link/index.html?id=28";
            method_2 = "微信支付购买";
            tv_time1.setText("有效期：");
        }
        tv_home_title.setText(title);
        // Both layouts show the same purchase-method line.
        tv_li_2.setText(Html.fromHtml("微信支付购买。"));

        // indexOf returns -1 when the phrase is missing, and then no highlight is applied. The
        // phrase is 11 characters long, so a match at index 5 colours characters 5 to 15 (end 16,
        // exclusive).
        int i = method_1.indexOf("每消费1元赠送1个学豆");
        SpannableStringBuilder iSpannableStringBuilder = new SpannableStringBuilder(method_1);
        if (i != -1) {
            iSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)), i, i + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_vip_description.setText(iSpannableStringBuilder);
    }

    private void initView() {
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");//设置主标题
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();//点击图标销毁当前页面
            }
        });
        tv_home_title.setText("");
        TextView tuijian = (TextView) findViewById(R.id.tv_tuijian);
        tuijian.setOnClickListener(this);
        rv_tuijian = (RelativeLayout) findViewById(R.id.rv_tuijian);

        // The recommendation line appears only when the stored svip_config is "1".
        // stripTrailingZeros plus toPlainString turns a stored "9.90" into "9.9" and "100.00" into
        // "100" rather than "1E+2".
        if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
            tuijian.setVisibility(View.VISIBLE);
            tuijian.setText(new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_price")).stripTrailingZeros().toPlainString() + "元(" + new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_integral")).stripTrailingZeros().toPlainString() + "积分)购买VIP解锁所有内容");
        } else {
            tuijian.setVisibility(View.GONE);
        }
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_content1 = findViewById(R.id.tv_content1);
        tv_content2 = findViewById(R.id.tv_content2);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_vip_description = (TextView) findViewById(R.id.tv_li_1);

        tv_top_tips = (TextView) findViewById(R.id.tv_top_tips);
        tv_top_tips_time = (TextView) findViewById(R.id.tv_top_tips_time);
        parent = findViewById(R.id.no_net);
        ll_bottom = findViewById(R.id.ll_bottom);
        // The bottom buttons stay hidden until a response decides between login, buy and exchange.
        ll_bottom.setVisibility(View.INVISIBLE);
        rl_xuedoumingxi = findViewById(R.id.rl_xuedoumingxi);
        rl_xuedoumingxi.setVisibility(View.GONE);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_li_2 = (TextView) findViewById(R.id.tv_li_2);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_rule.setOnClickListener(this);
        bt_me_vip_summit = (Button) findViewById(R.id.bt_me_vip_summit);
        bt_me_vip_summit.setOnClickListener(this);
        bt_me_vip_duihuan = (Button) findViewById(R.id.bt_me_vip_duihuan);
        bt_me_vip_duihuan.setOnClickListener(this);
        re_me_vip_top = (RelativeLayout) findViewById(R.id.re_me_vip_top);
        iv_me_vip = (ImageView) findViewById(R.id.iv_me_vip);

        // The header stays hidden until vipGoodsInfo or exchangeVip gets a response and makes it
        // visible.
        iv_me_vip.setVisibility(View.INVISIBLE);
        re_me_vip_top.setVisibility(View.INVISIBLE);
        tv_top_tips_time.setVisibility(View.INVISIBLE);
        //改变布局长度
        ViewGroup.LayoutParams layoutParams = re_me_vip_top.getLayoutParams();
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        // Converts 8 dp to pixels, rounding by adding 0.5 before truncating. At density 3 this
        // gives 24.5, so 24.
        int height = (int) (8 * density + 0.5);
        // The header height is 0.351 of the screen width plus the 8 dp margin. A 1080 px wide
        // screen gives 379.08 + 24, truncated to 403 px.
        layoutParams.height = (int) (DisplayUtil.getMobileWidth(this) * 0.351 + height);
        layoutParams.width = DisplayUtil.getMobileWidth(this);
        re_me_vip_top.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rule://会员详细规则
                Intent intent = new Intent(this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "会员详细规则");
                bundle.putString("URL", rule_url);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.bt_me_vip_duihuan://兑换VIP
                // Before the first response, or for a logged-out user, the button opens login. The
                // same REQUEST_CODE reloads the page when login returns.
                if (is_login == 0) {
                    Intent intent1 = new Intent(this, LoginActivityNew.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("isfinish", "1");
                    intent1.putExtras(bundle2);
                    startActivityForResult(intent1, REQUEST_CODE);
                    return;
                }
                long nowTime = System.currentTimeMillis();
                // Ignores a second tap within 500 ms of the last accepted tap on either button, so
                // two dialogs are not stacked.
                if (nowTime - oldTime <= 500)
                    return;
                else
                    oldTime = nowTime;
                AlertDialog dialog = new AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                        .setText(R.id.buyactivity_sure, "确认兑换")
                        .setText(R.id.buyactivity_cancel, "再想想").show();
                dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons are disabled until the exchange request answers, so a
                        // second exchange or a purchase cannot start meanwhile. Error and non-2000
                        // responses enable them again.
                        bt_me_vip_duihuan.setEnabled(false);
                        bt_me_vip_summit.setEnabled(false);
                        exchangeVip();
                        dialog.dismiss();
                    }
                });
                dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.bt_me_vip_summit:
                if (is_login == 0) {
                    Intent loginIntent = new Intent(this, LoginActivityNew.class);
                    Bundle loginBundle = new Bundle();
                    loginBundle.putString("isfinish", "1");
                    loginIntent.putExtras(loginBundle);
                    startActivityForResult(loginIntent, REQUEST_CODE);
                    return;
                }
                long nowTimeSummit = System.currentTimeMillis();
                if (nowTimeSummit - oldTime <= 500)
                    return;
                else
                    oldTime = nowTimeSummit;
                AlertDialog dialogSummit = new AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                        .setText(R.id.buyactivity_sure, "确认购买")
                        .setText(R.id.buyactivity_cancel, "再想想").show();
                dialogSummit.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                    // Payment requires the SHARE_MEDIA.WEIXIN client. Without it, the user gets a
                    // toast and the dialog closes before any payment screen opens.
                    if (!UMShareAPI.get(mContext).isInstall(MyVipActivity.this, SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showShort(this, "您未安装微信");
                        dialogSummit.dismiss();
                        return;
                    }
                    Intent payIntent = new Intent(mContext, PayInfoActivity.class);
                    Bundle bundle1 = new Bundle();
                    // The payment screen gets the type "buyvip", the goods id chosen by
                    // change_text, the formatted price and the level as a string, for example "1".
                    bundle1.putString("type", "buyvip");
                    bundle1.putString("goods_id", goods_id);
                    bundle1.putString("money", money);
                    bundle1.putString("level", level + "");
                    if (level > 1) {
                        if (StringUtils.isNotEmpty(discount)) {
                            bundle1.putString("discount", discount);
                        }
                    }
                    bundle1.putString("payinfotype", "4");
                    payIntent.putExtras(bundle1);
                    // Uses REQUEST_CODE rather than REQUEST_PAY_CODE, so a completed payment takes
                    // the same reload path as login.
                    startActivityForResult(payIntent, REQUEST_CODE);
                    dialogSummit.dismiss();
                });
                dialogSummit.setOnClickListener(R.id.buyactivity_cancel, view -> dialogSummit.dismiss());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the user id and key to the points-exchange endpoint. The caller disables both buttons
     * first. A 2000 response reloads the page through vipGoodsInfo, and any other response or a
     * network error enables the buttons again.
     */
    private void exchangeVip() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.EXCHANGE_VIP_JIFEN;
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url).params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        ToastUtil.showShort(MyVipActivity.this, "网络连接失败,请稍后再试");
                        bt_me_vip_duihuan.setEnabled(true);
                        bt_me_vip_summit.setEnabled(true);
                        // Retry repeats the exchange itself; the buttons disabled at confirmation
                        // are enabled again.
                        View.OnClickListener clickListener = view -> exchangeVip();
                        View.OnClickListener finishListener = view -> finish();
                        // The offline overlay appears only when Util.isConnect reports no
                        // connection. Other failures just show the toast.
                        if (!Util.isConnect(MyVipActivity.this)) {
                            addNoNetView(clickListener, finishListener, "返回", parent);
                        }
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        Gson gson = new Gson();
                        // Removing the overlay before parsing means a retry that succeeds from the
                        // overlay also clears it.
                        removeNoNetView(parent);
                        ExchangeVipBean exchangeVipBean = gson.fromJson(arg0, ExchangeVipBean.class);
                        int code = exchangeVipBean.getCode();
                        iv_me_vip.setVisibility(View.VISIBLE);
                        re_me_vip_top.setVisibility(View.VISIBLE);
                        // On success the buttons stay disabled while vipGoodsInfo refreshes the
                        // header, labels and button visibility.
                        if (code == 2000) {
                            ToastUtil.show_center(mContext, "兑换成功！");
                            vipGoodsInfo();
                        } else {
                            bt_me_vip_duihuan.setEnabled(true);
                            bt_me_vip_summit.setEnabled(true);
                            ToastUtil.show_center(mContext, exchangeVipBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取VIP信息
     */
    public void vipGoodsInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_GETVIPINFO;
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(url).params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        View.OnClickListener clickListener = view -> vipGoodsInfo();
                        View.OnClickListener finishListener = view -> finish();
                        if (!Util.isConnect(MyVipActivity.this)) {
                            addNoNetView(clickListener, finishListener, "返回", parent);
                        }
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        Gson gson = new Gson();
                        removeNoNetView(parent);
                        VipInfoNew vipInfoBean = gson.fromJson(arg0, VipInfoNew.class);
                        // vip_config is stored from the data object before the response code is
                        // checked, so it is written for every parsed response.
                        SharepUtils.setString_info(MyVipActivity.this, vipInfoBean.getData().getVip_config(), "vip_config");
                        int code = vipInfoBean.getCode();
                        iv_me_vip.setVisibility(View.VISIBLE);
                        re_me_vip_top.setVisibility(View.VISIBLE);
                        // Labels are chosen from isvip_old before the code check, so the legacy
                        // layout applies even to 2099 and 1001 responses.
                        if ("1".equals(vipInfoBean.getData().getIsvip_old())) {
                            change_text(1,vipInfoBean);
                        } else {
                            change_text(2,vipInfoBean);
                        }
                        tv_time2.setText("365天");
                        // Code 2099 hides the detail row and hands off to HttpUtils.AgainLogin.
                        // is_login keeps its previous value.
                        if (code == 2099) {//登录信息过期
                            rl_xuedoumingxi.setVisibility(View.GONE);
                            HttpUtils.AgainLogin();
                        } else if (code == 2000) {
                            level = 1;
                            discount = "1.00";
                            // A uid of "0" inside a 2000 response is the logged-out state. It
                            // shows the login prompt and hides exchange, rule and recommendation.
                            if ("0".equals(vipInfoBean.getData().getUid())) {//未登录
                                is_login = 0;
                                tv_top_tips.setText("请登录后使用此功能");
                                bt_me_vip_summit.setText("立即登录");
                                rl_xuedoumingxi.setVisibility(View.GONE);
                                bt_me_vip_duihuan.setVisibility(View.GONE);
                                tv_rule.setVisibility(View.INVISIBLE);
                                bt_me_vip_duihuan.setVisibility(View.GONE);
                                is_login = 0;
                                ll_bottom.setVisibility(View.VISIBLE);
                                iv_me_vip.setImageResource(R.drawable.iv_me_vip_top);
                                rl_xuedoumingxi.setVisibility(View.GONE);
                                rv_tuijian.setVisibility(View.GONE);
                            } else {//已登录
                                tv_rule.setVisibility(View.VISIBLE);
                                is_login = 1;
                                if (isShowXuedou) {
                                    rl_xuedoumingxi.setVisibility(View.VISIBLE);
                                }
                                // buy_price is parsed as a float and formatted with two decimals,
                                // so "19.9" becomes "19.90" and the button reads "￥19.90  立即购买".
                                money = roundByScale(Float.parseFloat(vipInfoBean.getData().getBuy_price()), 2);
                                bt_me_vip_summit.setText(String.format("￥%s  立即购买", money));
                                // The points figure is truncated, not rounded, by the int cast, so
                                // "1200.9" is shown as 1200.
                                bt_me_vip_duihuan.setText(String.format("%s积分兑换", (int) Float.parseFloat(vipInfoBean.getData().getBuy_integral())));
                                // Legacy-member branch. It writes user-is-vip "0" and
                                // show_quguanggao "0", shows the remaining days and expiry, and
                                // hides the bottom buttons.
                                if ("1".equals(vipInfoBean.getData().getIsvip_old())) {//如果是存庫VIP
                                    SharepUtils.setUserIsVip(MyVipActivity.this, "0");
                                    SharepUtils.setString_info(MyVipActivity.this, "0", "show_quguanggao");
                                    String time = vipInfoBean.getData().getLeft_days();
                                    // Builds the remaining-days label. For left_days "30" the text
                                    // is "30天": characters 0 to 2 get 29 dp, the appended "天" gets
                                    // 16 dp, and the ads_vip colour covers all three.
                                    SpannableStringBuilder builder = new SpannableStringBuilder(time);
                                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(getString(R.string.ads_vip)));
                                    //AbsoluteSizeSpan数字的大小
                                    AbsoluteSizeSpan sizeSpanBig = new AbsoluteSizeSpan(29, true);
                                    builder.setSpan(sizeSpanBig, 0, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.append("天");
                                    AbsoluteSizeSpan sizeSpanSmall = new AbsoluteSizeSpan(16, true);
                                    builder.setSpan(sizeSpanSmall, time.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.setSpan(blueSpan, 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv_top_tips.setText(builder);
                                    tv_top_tips_time.setText(String.format("到期时间：%s", vipInfoBean.getData().getExpire_time()));
                                    tv_top_tips_time.setVisibility(View.VISIBLE);
                                    iv_me_vip.setImageResource(R.drawable.iv_me_buy_vip_top_1);
                                    ll_bottom.setVisibility(View.INVISIBLE);
                                }else if("1".equals(vipInfoBean.getData().getIsvip_ad())){//如果是当前版本的去广告
                                    SharepUtils.setUserIsVip(MyVipActivity.this, "0");
                                    SharepUtils.setString_info(MyVipActivity.this, "1", "show_quguanggao");
                                    String time = vipInfoBean.getData().getLeft_days();
                                    SpannableStringBuilder builder = new SpannableStringBuilder(time);
                                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(getString(R.string.ads_vip)));
                                    //AbsoluteSizeSpan数字的大小
                                    AbsoluteSizeSpan sizeSpanBig = new AbsoluteSizeSpan(29, true);
                                    builder.setSpan(sizeSpanBig, 0, time.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.append("天");
                                    AbsoluteSizeSpan sizeSpanSmall = new AbsoluteSizeSpan(16, true);
                                    builder.setSpan(sizeSpanSmall, time.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.setSpan(blueSpan, 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv_top_tips.setText(builder);
                                    tv_top_tips_time.setText(String.format("到期时间：%s", vipInfoBean.getData().getExpire_time()));
                                    tv_top_tips_time.setVisibility(View.VISIBLE);
                                    iv_me_vip.setImageResource(R.drawable.iv_me_buy_vip_top);
                                    ll_bottom.setVisibility(View.INVISIBLE);
                                }
                                else {
                                    // Branch for a user with neither membership. It writes
                                    // user-is-vip "1", shows the not-opened text and exposes both
                                    // the buy and exchange buttons.
                                    SharepUtils.setUserIsVip(MyVipActivity.this, "1");
                                    SharepUtils.setString_info(MyVipActivity.this, "0", "show_quguanggao");
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    tv_top_tips.setText("您暂未开通去广告功能");
                                    tv_top_tips_time.setVisibility(View.INVISIBLE);
                                    iv_me_vip.setImageResource(R.drawable.iv_me_not_vip_top_buy);
                                    if (isShowXuedou)
                                        rl_xuedoumingxi.setVisibility(View.VISIBLE);
                                    ll_bottom.setVisibility(View.VISIBLE);
                                    bt_me_vip_duihuan.setVisibility(View.VISIBLE);
                                }
                                // Reads back the user-is-vip flag the branch above just wrote. The
                                // recommendation row therefore shows only for the no-membership
                                // branch, and only when svip_config is "1".
                                if ("0".equals(SharepUtils.getUserIsVip(mContext))) {
                                    rv_tuijian.setVisibility(View.GONE);
                                } else {
                                    if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                                        rv_tuijian.setVisibility(View.VISIBLE);
                                    } else {
                                        rv_tuijian.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (code == 1001) {
                            tv_top_tips.setText("请登录后使用此功能");
                            bt_me_vip_summit.setText("立即登录");
                            tv_rule.setVisibility(View.INVISIBLE);
                            bt_me_vip_duihuan.setVisibility(View.GONE);
                            is_login = 0;
                            ll_bottom.setVisibility(View.VISIBLE);
                            iv_me_vip.setImageResource(R.drawable.iv_me_vip_top);
                            rl_xuedoumingxi.setVisibility(View.GONE);
                        } else {
                            tv_rule.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Builds a DecimalFormat pattern with scale zeros after "0."; a scale of 2 gives "0.00". The
     * default half-even rounding applies, and at least one integer digit is always printed, so
     * 0.5f gives "0.50".
     */
    private String roundByScale(float v, int scale) {
        String s = "0.";
        for (int i = 0; i < scale; i++) {
            s += "0";
        }
        DecimalFormat df = new DecimalFormat(s);
        String result = df.format(v);
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. The reload decision is in the existing comment
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE is shared by login and payment. Only backing out skips the reload.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_CANCELED) {
            vipGoodsInfo();
        }
    }

}
