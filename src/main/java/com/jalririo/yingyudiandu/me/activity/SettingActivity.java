/*
 * Settings screen: shows the stored user name and the current cache size, and handles the row and
 * button clicks through one MyListener. onCreate runs initview, initdata and listener in that
 * order, because the other two use the views that initview assigns. The phone-change and
 * password-change rows both open RegisterActivityNew, and a "from" extra tells it which mode to
 * use. Logout wipes the login data and caches but writes the saved phone and password back. Cache
 * clearing empties the caches too, but it blanks the phone and password instead.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebStorage;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.RegisterActivityNew;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_home_title;
    private TextView tv_me_setting_name;
    private RelativeLayout re_me_setting_updatephone;
    private RelativeLayout re_me_setting_psw;
    private Button bt_quit;
    private TextView tv_huancun;
    private RelativeLayout re_me_setting_huancun;
    /**
     * This is appended to the app's files directory path to locate the web cache folder that
     * clearWebViewCache deletes.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initview();
        initdata();
        listener();

    }

    private void initdata() {
        String userName = SharepUtils.getUserName(this);
        tv_me_setting_name.setText(userName);
    }

    private void listener() {
        MyListener myListener = new MyListener();
        re_me_setting_updatephone.setOnClickListener(myListener);
        iv_back.setOnClickListener(myListener);
        re_me_setting_psw.setOnClickListener(myListener);
        bt_quit.setOnClickListener(myListener);
        re_me_setting_huancun.setOnClickListener(myListener);
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("设置");

        tv_me_setting_name = (TextView) findViewById(R.id.tv_me_setting_name);
        //换绑手机号码
        re_me_setting_updatephone = (RelativeLayout) findViewById(R.id.re_me_setting_updatephone);
        //修改密码
        re_me_setting_psw = (RelativeLayout) findViewById(R.id.re_me_setting_psw);
        //退出登录
        bt_quit = (Button) findViewById(R.id.bt_quit);
        //缓存
        tv_huancun = (TextView) findViewById(R.id.tv_huancun);
        re_me_setting_huancun = (RelativeLayout) findViewById(R.id.re_me_setting_huancun);


        // If computing the cache size throws, the exception is only printed, and the label keeps
        // its text from the layout.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tv_huancun.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //清理x5webview的缓存
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Clears the X5 WebStorage data and both webview databases. One failure skips the rest
            // of this block, but the file deletion below still runs.
            WebStorage.getInstance().deleteAllData();
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }

        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Deletes depth-first: a directory's children are removed before the directory itself, because
     * a non-empty directory cannot be deleted.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.re_me_setting_updatephone:
                    //跳转到修改手机号码的界面
                    Intent updatephone = new Intent(SettingActivity.this, RegisterActivityNew.class);
                    // The "from" extra is the only thing that tells RegisterActivityNew to run the
                    // phone-change flow instead of the password-change flow.
                    updatephone.putExtra("from", "updatephone");
                    startActivity(updatephone);
                    break;
                case R.id.iv_back:
                    SettingActivity.this.finish();
                    break;
                case R.id.re_me_setting_psw:
                    //跳转到修改密码的界面
                    Intent updatepassword = new Intent(SettingActivity.this, RegisterActivityNew.class);
                    updatepassword.putExtra("from", "updatepassword");
                    startActivity(updatepassword);
                    break;
                case R.id.bt_quit: {
                    //退出登录
                    SettingActivity.this.setResult(2);
                    SharepUtils.setString_info(SettingActivity.this, "1", CacheConfig.HOME_BOOK_REFRESH);

                    // The phone and password are read before the preference wipes below, so they
                    // can be written back afterwards; reading them later would return cleared
                    // values.
                    String user_phone = SharepUtils.getUserphone(SettingActivity.this);
                    String prefsPrivate_psw = SharepUtils.getUser_psw(SettingActivity.this);
                    SharepUtils.deleleShDataList(SettingActivity.this, "HomeMoreSelectlist");
                    // 清理缓存
                    try {
                        clearWebViewCache();
                        DataCleanManager.clearAllCache(SettingActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SharepUtils.deleLogin(SettingActivity.this);
                    DataCleanManager.cleanSharedPreference(SettingActivity.this);
                    SharepUtils.setUserUSER_NAME(SettingActivity.this, "");
                    SharepUtils.clearUserInfo(SettingActivity.this);

                    //保留手机号和密码
                    SharepUtils.setUserphone(SettingActivity.this, user_phone);
                    SharepUtils.setUser_psw(SettingActivity.this, prefsPrivate_psw);
                    // Sets the refresh flags the home screens read: "0" for the M4 flag and "1"
                    // for the book flag.
                    SharepUtils.setString_info(SettingActivity.this, "0",CacheConfig.HOME_M4_REFRESH );
                    MobclickAgent.onProfileSignOff();
                    SharepUtils.setString_info(SettingActivity.this, "1", CacheConfig.HOME_BOOK_REFRESH);
                    // Saving an empty list resets the stored home category list, so it is not
                    // reused after logout.
                    List<HomeBaseBean.DataBean> datas = new ArrayList<>();
                    SharepUtils.saveHomeTypeList(SettingActivity.this, datas);
                    SettingActivity.this.finish();

                    break;
                }
                case R.id.re_me_setting_huancun: {
                    //清空保存的首页分类列表
                    List<HomeBaseBean.DataBean> datas = new ArrayList<>();
                    SharepUtils.saveHomeTypeList(SettingActivity.this, datas);

                    // Clears ACache, the app caches and the saved more-selection list together, so
                    // all three are emptied by one tap.
                    ACache.get(SettingActivity.this).clear();
                    DataCleanManager.clearAllCache(SettingActivity.this);
                    SharepUtils.deleleShDataList(SettingActivity.this, "HomeMoreSelectlist");

                    try {
                        clearWebViewCache();
                        // The size is measured again after clearing, so the label shows what
                        // remains.
                        String totalCacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
                        tv_huancun.setText(totalCacheSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //删除手机号和密码
                    SharepUtils.setUserphone(SettingActivity.this, "");
                    SharepUtils.setUser_psw(SettingActivity.this, "");

                    break;
                }
            }
        }
    }


}
