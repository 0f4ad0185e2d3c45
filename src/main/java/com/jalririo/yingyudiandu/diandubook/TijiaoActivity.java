/*
 * Confirmation screen shown after a request is sent. It counts down three seconds, shows the
 * seconds left on its only button, and then stores "0" under "setmainactivitytab" and closes.
 * Tapping the button does the same at once and cancels the timer. The click handler is set before
 * the timer exists, but it can only fire after initData has created it.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class TijiaoActivity extends AppCompatActivity {

    private Button bt_backhome;
    /**
     * Created and started in initData; the button cancels it so onFinish cannot run on an already
     * finished screen.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView1 = getWindow().getDecorView();        //6.0才用
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView1.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_tijiao);
        initView();
        initData();

    }

    private void initView() {
        bt_backhome = findViewById(R.id.bt_backhome);
        bt_backhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the cancel, onFinish would still fire up to three seconds later and
                // write the setting again.
                time.cancel();
                SharepUtils.setString_info(TijiaoActivity.this, "0", "setmainactivitytab");
                finish();
            }
        });
    }

    private void initData() {
        // 3000 ms in all, ticking every 1000 ms, so the label counts 3, 2, 1.
        time = new TimeCount(3000, 1000);
        time.start();
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔（一般为1000ms）
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division plus one rounds up: 2950 ms gives 2 + 1 = 3, and 950 ms gives 0 + 1
            // = 1.
            long le = millisUntilFinished / 1000 + 1;//设置为2999ms-1999ms-999ms-回调onFinish
            if (le >= 1) {
                bt_backhome.setText(le + "秒后自动返回");
            }
        }

        @Override
        public void onFinish() {
            // Same preference write as the button, so both ways out leave the same saved state.
            SharepUtils.setString_info(TijiaoActivity.this, "0", "setmainactivitytab");
            finish();
        }
    }
}
