/*
 * Runs a hold-to-record button. A press checks or requests the microphone permission, then either
 * posts an EventBus MessageInfo code or shows a popup and starts recording through
 * AudioRecoderUtils; a release stops it and posts another code chosen by press length. Call
 * with(activity) first, then the bind methods, then build(), which must run before any touch
 * because it creates mAudioRecoderUtils and mVoicePop, used by buttonDown and the release
 * handlers. The touch listener and the async permission callback share is_Permission, is_down,
 * is_up and the press timestamps. When recording ends, onStop posts the file path and duration.
 */
package com.jalririo.yingyudiandu.iflytek.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.AudioRecoderUtils;
import com.jalririo.yingyudiandu.iflytek.util.PopupWindowFactory;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmotionInputDetector {
    private static final int REQUEST_CODE_SETTING = 300;//设置界面的请求码
    private Activity mActivity;
    private InputMethodManager mInputManager;//软件盘管理类
    private View mContentView;//内容布局view
    private AudioRecoderUtils mAudioRecoderUtils;//录音
    private PopupWindowFactory mVoicePop;
    private TextView mCloseExplain;
    private TextView mPopVoiceText;
    private Button mVoiceText,mVoiceRelative;

    private View view;

    /**
     * is_Permission caches the grant so later presses skip the request; is_down is set only by
     * buttonDown and is_up is cleared on press, so a permission grant that arrives after release
     * does not start recording.
     */
    private Boolean is_Permission = false;//录音权限是否已获取
    private  Boolean is_down = false;//判断是否按下，避免用户离开页面时点击回来弹出窗口
    private  Boolean is_up = true;//判断是否松开，避免用户离开页面时点击回来弹出窗口
    /**
     * curtime is stamped in buttonDown and endtime on release; their difference decides between
     * the short and long release paths.
     */
    private long curtime = 0;
    private long endtime = 0;
    private EmotionInputDetector() {
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance; it stores
     * the activity and its input method service.
     */
    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector emotionInputDetector = new EmotionInputDetector();
        emotionInputDetector.mActivity = activity;
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionInputDetector;
    }

    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return this;
    }

    /**
     * The long-release path disables this view, so this must be bound before the record button is
     * used.
     */
    public EmotionInputDetector bindToExplainSwitch(final TextView explainSwitch) {
        mCloseExplain = explainSwitch;
        explainSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under the "999" login result the button's own label is the on/off state: the
                // current text is compared and swapped, so changing either string breaks the
                // toggle. Any other result posts code "14" instead.
                if (SharepUtils.isLogin2(mActivity).equals("999")) {
                    if (explainSwitch.getText().equals("关闭讲解")) {
                        explainSwitch.setText("打开讲解");
                        ToastUtil.showShort(mActivity, "低分AI讲解功能已关闭");
                        mCloseExplain.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity, R.drawable.icon_turnon), null, null);
                    } else {
                        explainSwitch.setText("关闭讲解");
                        ToastUtil.showShort(mActivity, "低分AI讲解功能已打开");
                        mCloseExplain.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity, R.drawable.icon_turnoff), null, null);
                    }
                } else {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setIsCeping("14");
                    EventBus.getDefault().post(messageInfo);
                }
            }
        });
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public EmotionInputDetector bindToVoiceText(final Button voiceText) {
        // The same button is stored twice: mVoiceRelative is only disabled on a long release,
        // while mVoiceText carries the label and tag.
        mVoiceRelative = voiceText;
        mVoiceText = voiceText;
        voiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With the "999" login and both flags "0" the fast-click check is skipped;
                        // otherwise, when SystemUtil.isFastClick() returns false, the press is
                        // consumed without starting anything, and is_down stays false, so the
                        // matching release goes to buttonUpShort.
                        if (SharepUtils.isLogin2(mActivity).equals("999")
                                && "0".equals(SharepUtils.getUserCepingTrue(mActivity))
                                && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {

                        } else {
                            if (!SystemUtil.isFastClick()) {
                                return true;
                            }
                        }
                        // is_up is cleared before the permission check so onGranted can tell
                        // whether the finger is still down; v is kept as the popup anchor for
                        // buttonDown.
                        is_up = false;
                        view = v;
                        //检查录音权限是否已经获取到了
                        if(is_Permission){
                            //权限已经获取到了
                            buttonDown();
                        }else{
                            // The request is async; recording starts from onGranted only if the
                            // finger has not been lifted by then.
                            checkPermission();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //当手指松开的时候，走这里执行代码
                        is_up = true;
                        //判断手指是否按下，避免按钮在空白区域点击之后依然弹出录音高亮
                        if(is_down){
                            if (is_Permission) {
                                endtime = System.currentTimeMillis();
                                // For example, a press at 10000 ms released at 10800 gives 800,
                                // below 1000, so it is a short release; released at 11500 it gives
                                // 1500 and takes the long path.
                                if (endtime - curtime < 1000) {
                                    buttonUpShort();
                                }else {
                                    // Both views stay disabled after a long release; nothing in
                                    // this class turns them back on.
                                    mVoiceRelative.setEnabled(false);
                                    mCloseExplain.setEnabled(false);
                                    buttonUp();
                                }
                            }
                        }else{
                            //手指按下时不是从【按住跟读】按钮开始的
                            buttonUpShort();

                        }

                        // The label and tag "3" are reset on every release path, and is_down is
                        // cleared so a stray later release is treated as short.
                        mVoiceText.setText("按住跟读");
                        mVoiceText.setTag("3");

                        is_down = false;
                        return true;
                }
                // Returning true for other actions, such as moves, keeps the gesture stream coming
                // to this listener so the release is seen.
                return true;
            }
        });

        return this;
    }

    public EmotionInputDetector build() {
        //设置软件输入模式：隐藏输入法
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Recordings are kept in a "Music" folder under the app's external files directory.
        String filepath = mActivity.getExternalFilesDir(null).getPath() + File.separator + "Music" + File.separator;
        mAudioRecoderUtils = new AudioRecoderUtils(filepath);
        View view = View.inflate(mActivity, R.layout.layout_microphone, null);
        mVoicePop = new PopupWindowFactory(mActivity, view);
        final ImageView mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        final TextView mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
        mPopVoiceText = (TextView) view.findViewById(R.id.tv_recording_text);
        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                //根据分贝值来设置录音时话筒图标的上下波动
                Drawable drawable = mImageView.getDrawable();
                // Maps decibels onto drawable levels: db 0 gives 3000, db 50 gives 6000, db 100
                // gives 9000, so the microphone icon rises with volume.
                int i = (int) (3000 + (6000 * db / 100));
                drawable.setLevel(i);

                Log.e("音量", i + "");
                mTextView.setText(Utils.long2String(time));
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(long time, String filePath) {

                LogU.Le("AAAAAAAAAAAAAAAAAAAAAAWQQQQQQQ", "录音完成:" + filePath);
                mTextView.setText(Utils.long2String(0));

                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setFilepath(filePath);
                messageInfo.setVoiceTime(time);
                // Code choice: a non-"999" login gives "8"; under "999", a bought flag of "1"
                // gives "7", else a true flag of "1" gives "10"; if neither flag is "1" the
                // message is posted with no code set.
                if (!SharepUtils.isLogin2(mActivity).equals("999")) {

                    messageInfo.setIsCeping("8");
                } else {
                    if ("1".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
                        messageInfo.setIsCeping("7");
                    } else if ("1".equals(SharepUtils.getUserCepingTrue(mActivity))) {
                        //进行平台评测ceping=true
                        messageInfo.setIsCeping("10");
                    }
                }
                EventBus.getDefault().post(messageInfo);
            }

            //录音失败
            @Override
            public void onError() {
                // On failure only the label is reset; the popup is not dismissed here.
                mVoiceText.setText("按住跟读");
            }
        });
        return this;
    }

    /**
     * 检查录音权限
     */
    public void checkPermission() {
        XXPermissions.with(mActivity)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            is_Permission = true;
                            // If the finger was lifted before the grant arrived, nothing starts
                            // and the user has to press again.
                            if(!is_up){
                                buttonDown();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            //【永久拒绝】只有当用户拒绝了申请权限请求并且勾选了「不再提醒」才会执行
                            showSettingDialog(permissions);
                        } else {
                            //权限被拒绝
                            Toast.makeText(mActivity, "录音权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                        // Any denial clears the cached grant, so the next press asks again.
                        is_Permission = false;
                    }
                });

    }

    /**
     * In the "999" with both flags "0" case nothing was recorded locally, so only code "3" is
     * posted; otherwise the popup is closed, the recorder stopped and "13" posted.
     */
    private void buttonUp() {
        if (SharepUtils.isLogin2(mActivity).equals("999")
                && "0".equals(SharepUtils.getUserCepingTrue(mActivity))
                && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("3");
            EventBus.getDefault().post(messageInfo);
        } else {
            mVoicePop.dismiss();
            mAudioRecoderUtils.stopRecord();
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("13");
            EventBus.getDefault().post(messageInfo);
        }

    }

    /**
     * Same split as buttonUp, but the recording branch posts no code, so a press shorter than one
     * second only closes the popup and stops the recorder.
     */
    private void buttonUpShort() {
        if (SharepUtils.isLogin2(mActivity).equals("999")
                && "0".equals(SharepUtils.getUserCepingTrue(mActivity))
                && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("9");
            EventBus.getDefault().post(messageInfo);
        } else {
            mVoicePop.dismiss();
            mAudioRecoderUtils.stopRecord();
        }
    }


    /**
     * 录音逻辑
     */
    private void buttonDown(){
        // The timestamp is taken before the branch, so release timing works on both paths.
        curtime = System.currentTimeMillis();
        // In this branch the label and tag "1" change and code "1" is posted, but no local
        // recording or popup is started.
        if (is_Permission && SharepUtils.isLogin2(mActivity).equals("999")
                && "0".equals(SharepUtils.getUserCepingTrue(mActivity))
                && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
            mVoiceText.setText("松开结束");
            mVoiceText.setTag("1");
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("1");
            EventBus.getDefault().post(messageInfo);
        } else {
            if (is_Permission) {
                LogU.Le("wangkaibegincepingcishu", "没有测评次数");
                // The popup is centred relative to the view saved on ACTION_DOWN.
                mVoicePop.showAtLocation(view, Gravity.CENTER, 0, 0);
                mVoiceText.setText("松开结束");
                mPopVoiceText.setText("松开结束");
                mAudioRecoderUtils.startRecord(mActivity);
                mVoiceText.setTag("1");
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setIsCeping("11");
                EventBus.getDefault().post(messageInfo);
                LogU.Le("IfiytekMainActivity", "messageInfo.getIsCeping()=3");

            }

        }
        // Marks a real press so the release handler takes the timed path.
        is_down = true;
    }

    /**
     * 当缺失相应权限时，弹出提示框，点击确定，跳转设置界面
     *
     * @param permissionList 权限名称
     */
    @SuppressLint("SetTextI18n")
    private void showSettingDialog(List<String> permissionList) {

        // Shown only after a permanent denial. Confirm opens the system permission screen for the
        // denied list; cancel just closes.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPermission(permissionList);
                        dialog.dismiss();
                    }
                });
        dialog.setOnClickListener(R.id.buyactivity_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * 设置权限
     */
    private void setPermission(List<String> permissionList) {
        // The result of the settings screen is not observed here; is_Permission stays false until
        // the next press calls checkPermission again.
        XXPermissions.startPermissionActivity(mActivity, permissionList);

    }


}
