/*
 * Base activity for the app's screens. On creation it records the context, initialises HttpUtils
 * and reports an analytics event named after the concrete class. It also pins resources to a
 * default configuration and offers helpers for two custom-layout dialogs, for status-bar styling
 * and for a no-network overlay. Both dialog helpers store the dialog in myDialog so that the close
 * button can dismiss it. addNoNetView and removeNoNetView switch the status bar between white with
 * dark icons and the main colour as the overlay appears and goes.
 */
package com.jalririo.yingyudiandu.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.HttpUtils;

public class BaseActivity extends AppCompatActivity {


    protected Context mContext;
    protected AlertDialog myDialog = null;
    public String uid;
    public String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs on every subclass creation, before the subclass's own onCreate body continues.
        HttpUtils.init(this);

        //以"包名末段0类名"作为页面统计事件上报
        try{
            // The event name is the last package segment, "0", then the simple name. For example,
            // com.jalririo.yingyudiandu.base.BaseActivity gives "base0BaseActivity".
            String cls=this.getClass().getName();
            // A class without a package splits into a single element, so str[str.length-2] throws;
            // the catch only logs it, and no event is sent.
            String[] str=cls.split("\\.");
            StringBuilder string=new StringBuilder();
            string.append(str[str.length-2])
                    .append("0")
                    .append(str[str.length-1]);
            Log.e("AABaseActivity",string.toString());
            MobclickAgent.onEvent(this,string.toString());
        }catch (Exception e){
            Log.e("BaseActivity",e.toString());
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 自定义布局弹出框
     *
     * @param layoutId 弹出框布局
     */
    public void showAlertDialog(int layoutId, String content, String cancle_content, String sure_content, View.OnClickListener cancel_listener,
                                View.OnClickListener sure_listener, Boolean type) {
        // Stored in myDialog so that the close button's listener can dismiss the dialog; each call
        // replaces the previous reference.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        // setContentView is applied after show() because AlertDialog installs its own content when
        // shown; the layout must contain every id looked up below.
        myDialog.getWindow().setContentView(layoutId);
        // 初始化自定义的样式
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        LinearLayout linearLayout = (LinearLayout) myDialog.getWindow().findViewById(R.id.li_alert_cancel);
        LinearLayout linearLayout_sure = (LinearLayout) myDialog.getWindow().findViewById(R.id.li_alert_sure);

        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);

        tv_cancel.setText(cancle_content);
        tv_content.setText(content);
        tv_sure.setText(sure_content);

        // An empty button text hides both the TextView and its wrapping LinearLayout; null texts
        // throw here, so callers must pass empty strings instead.
        if (cancle_content.isEmpty()) {
            tv_cancel.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);

        }else {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        if (sure_content.isEmpty()) {
            tv_sure.setVisibility(View.GONE);
            linearLayout_sure.setVisibility(View.GONE);
        }else {
            tv_sure.setVisibility(View.VISIBLE);

        }
        // type decides only whether the close button is visible; INVISIBLE keeps its layout space.
        // A null Boolean throws when unboxed.
        if (type) {
            myDialog.getWindow().findViewById(R.id.buyactivity_sure_cancle).setVisibility(View.VISIBLE);
        } else {
            myDialog.getWindow().findViewById(R.id.buyactivity_sure_cancle).setVisibility(View.INVISIBLE);
        }

        myDialog.getWindow().findViewById(R.id.buyactivity_sure_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Null listeners are skipped, so a button with no listener keeps whatever the layout gives
        // it.
        if (cancel_listener != null) {
            myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(cancel_listener);
        }
        if (sure_listener != null) {
            myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(sure_listener);
        }


    }

    /**
     * 充值弹出框
     */
    public void showAlertDialog(String title, String content, String cancle_content, String sure_content,
                                View.OnClickListener sure_listener, View.OnClickListener cancel_listener
            , Boolean type) {
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.payactivity_rechargealert);

        // 初始化自定义的样式
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_title = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_head_tv);
        TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView tv_cancel = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        TextView tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);

        tv_content.setText(content);
        tv_cancel.setText(cancle_content);
        tv_title.setText(title);
        tv_sure.setText(sure_content);

        if (cancle_content.isEmpty()) {
            tv_cancel.setVisibility(View.GONE);
        }else {
            tv_cancel.setVisibility(View.VISIBLE);
        }
        if (sure_content.isEmpty()) {
            tv_sure.setVisibility(View.GONE);
        }else {
            tv_sure.setVisibility(View.VISIBLE);

        }
        if (type) {
            myDialog.getWindow().findViewById(R.id.buyactivity_sure_cancle).setVisibility(View.VISIBLE);
        } else {
            myDialog.getWindow().findViewById(R.id.buyactivity_sure_cancle).setVisibility(View.INVISIBLE);
        }

        myDialog.getWindow().findViewById(R.id.buyactivity_sure_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Both listeners are set unconditionally, so passing null clears any click handling on
        // that button.
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(cancel_listener);
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(sure_listener);
    }

    public void setStatusBar() {
        // Status-bar colour and light-icon flags need API 23 (M); on older devices nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.white));
            // The light-status-bar flag makes the icons dark so they remain readable on the white
            // bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    public void setStatusBar_mainColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.main_color));
            // SYSTEM_UI_FLAG_VISIBLE clears the light-icon flag, so icons turn light again on the
            // main colour.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_VISIBLE
            );
        }
    }
    /**
     * 移除无网络布局
     */
    public void removeNoNetView(ViewGroup view) {
        // Undoes addNoNetView's white status bar and empties the whole container, not just the
        // overlay.
        setStatusBar_mainColor();
        view.removeAllViews();
    }

    /**
     * 添加无网络布局
     */
    public void addNoNetView(View.OnClickListener CHONGSHI_listener, View.OnClickListener TOAPP_listener, String text, ViewGroup view) {

        // Inflating with a root attaches the layout to view and returns view, so findViewById
        // searches the whole container.
        View inflate = getLayoutInflater().inflate(R.layout.nonetlayout, view);
        TextView CHONGSHI = (TextView) inflate.findViewById(R.id.bt_chongshi);
        TextView TOAPP = (TextView) inflate.findViewById(R.id.bt_backtohome);
        TOAPP.setText(text);
        CHONGSHI.setOnClickListener(CHONGSHI_listener);
        TOAPP.setOnClickListener(TOAPP_listener);
        // The keyboard is hidden and the status bar turned white, matching the overlay's
        // appearance.
        hideKeyboard(view);
        setStatusBar();
    }
    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case there is no keyboard to hide.
        if(imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
