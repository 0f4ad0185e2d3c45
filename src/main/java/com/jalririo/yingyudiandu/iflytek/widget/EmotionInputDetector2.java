/*
 * Drives a hold-to-record button: it shows a microphone popup, runs an audio recorder, and reports
 * each stage to the rest of the app by posting MessageInfo events on the default EventBus. A
 * caller gets an instance from with(activity), binds views with the bindTo methods, then calls
 * build(), which must run before any touch reaches the record button because it creates the
 * recorder and popup that buttonDown, buttonUp and buttonUpShort use. A press runs buttonDown at
 * once when record permission is already known, or later from checkPermission's grant callback if
 * the finger is still down. On release, the press duration picks buttonUpShort or buttonUp. The
 * flags is_down, is_up and is_Permission and the timestamps curtime/endtime carry state between
 * touch events and the asynchronous permission callback.
 */
package com.jalririo.yingyudiandu.iflytek.widget;

import android.Manifest;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmotionInputDetector2 {
    private Activity mActivity;
    private View mContentView;
    private InputMethodManager mInputManager;
    private AudioRecoderUtils mAudioRecoderUtils;
    private PopupWindowFactory mVoicePop;
    private View view;
    private TextView mPopVoiceText;
    private Button mVoiceRelative,mVoiceText;
    private TextView mCloseExplain;
    /**
     * is_down is set by buttonDown and cleared on release, so the release knows whether a press
     * reached buttonDown; is_up tells a late permission grant whether the finger is still down;
     * is_Permission caches a full grant so later presses skip the request.
     */
    private  Boolean is_down = false,is_Permission = false,  is_up = true;
    /**
     * curtime is stamped in buttonDown and endtime on release; their difference decides between a
     * short and a long press.
     */
    private  long curtime = 0 ,endtime = 0;
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Private so that instances come only from with().
     */
    private EmotionInputDetector2() {
    }

    /**
     * Only the activity and its input method manager are set here; the recorder and popup stay
     * null until build() runs.
     */
    public static EmotionInputDetector2 with(Activity activity) {
        EmotionInputDetector2 emotionInputDetector = new EmotionInputDetector2();
        emotionInputDetector.mActivity = activity;
        emotionInputDetector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionInputDetector;
    }

    public EmotionInputDetector2 bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector2 bindToVoiceButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return this;
    }

    /**
     * The switch keeps no field for its state: the button's current label is the state, and each
     * click flips label, toast and top icon together.
     */
    public EmotionInputDetector2 bindToExplainSwitch(TextView tv) {
        mCloseExplain = tv;

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin2 is not "999", nothing is toggled; a MessageInfo with isCeping "14"
                // is posted instead.
                if (!SharepUtils.isLogin2(mActivity).equals("999")) {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setIsCeping("14");
                    EventBus.getDefault().post(messageInfo);//用户没有登录或注册
                } else {
                    if (((TextView)tv).getText().equals("关闭讲解")){
                        ((TextView)tv).setText("打开讲解");
                        ToastUtil.showShort(mActivity, "低分AI讲解功能已关闭");
                        mCloseExplain.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity,R.drawable.icon_turnon), null, null);
                    } else {
                        ((TextView)tv).setText("关闭讲解");
                        ToastUtil.showShort(mActivity, "低分AI讲解功能已打开");
                        mCloseExplain.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(mActivity,R.drawable.icon_turnoff), null, null);
                    }
                }
            }
        });

        return this;
    }

    /**
     * mVoiceRelative and mVoiceText are both set to the same button, so background, enabled state,
     * label and tag changes all land on this one view.
     */
    public EmotionInputDetector2 bindToVoiceText(Button voiceText) {
        mVoiceRelative = voiceText;
        mVoiceText = voiceText;

        voiceText.setOnTouchListener(new View.OnTouchListener() {//发送语音
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event returns true, so the button consumes the gesture and keeps receiving
                // the ACTION_UP that belongs to its ACTION_DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // A press goes on only when the stored values match ("999" login with both
                        // ceping values "0") or SystemUtil.isFastClick() returns true; otherwise
                        // it is ignored but still consumed.
                        if((SharepUtils.isLogin2(mActivity).equals("999") && "0".equals(SharepUtils.getUserCepingTrue(mActivity)) && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) || SystemUtil.isFastClick()){
                            is_up = false;
                            // The pressed view is kept as the anchor that buttonDown passes to the
                            // popup's showAtLocation.
                            view = v;
                            if (is_Permission){
                                buttonDown();
                            }else {
                                // Without a cached grant the request is asynchronous, and
                                // onGranted calls buttonDown only if is_up is still false at that
                                // moment.
                                checkPermission();
                            }
                            break;
                        }else {
                            break;
                        }
                    case MotionEvent.ACTION_UP:
                        // is_up is set first, so a permission grant that arrives after this
                        // release does not start a recording.
                        is_up = true;
                        // If buttonDown never ran for this press, buttonUpShort still runs so the
                        // popup is dismissed and the recorder stopped.
                        if (is_down){
                            if (is_Permission){
                                endtime = System.currentTimeMillis();
                                // Example: down at 10,000 ms and up at 10,800 ms gives 800 < 1000,
                                // so the short path runs; up at 11,200 ms gives 1,200, so the long
                                // path runs.
                                if (endtime-curtime < 1000){
                                    buttonUpShort();
                                }else {
                                    // On the long path the record button and the explain switch
                                    // are both disabled before buttonUp stops the recording.
                                    mVoiceRelative.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                                    mVoiceRelative.setEnabled(false);
                                    mCloseExplain.setEnabled(false);
                                    buttonUp();
                                }
                            }
                        }else {
                            buttonUpShort();
                        }
                        // The label reset and tag "3" run on every release, matching the tag "1"
                        // that buttonDown sets.
                        mVoiceText.setText("按住跟读");
                        mVoiceText.setTag("3");
                        is_down = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Cancel only marks the finger as up, which stops a pending permission
                        // grant from starting a recording; the recorder and popup are left as they
                        // are.
                        is_up = true;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        return this;
    }




    public EmotionInputDetector2 build() {
        // The soft keyboard is kept hidden and the window resizes for it instead of panning.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Recordings go to a Music folder under the app's external files directory.
        String voiceFile = mActivity.getExternalFilesDir(null).getPath() + "/Music/";
        mAudioRecoderUtils = new AudioRecoderUtils(voiceFile);

        View contentView = View.inflate(mActivity, R.layout.layout_microphone, null);
         mVoicePop = new PopupWindowFactory(mActivity,contentView);

        //用于显示音量大小
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_recording_icon);
        //用于显示时长
        TextView tv_recording_time = (TextView) contentView.findViewById(R.id.tv_recording_time);
        mPopVoiceText = (TextView)contentView.findViewById(R.id.tv_recording_text);

        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            //录音中....db为声音分贝，time为录音时长ms
            @Override
            public void onUpdate(double db, long time) {
                //根据分贝值来设置录音时话筒图标的上下波动
                Drawable drawable = imageView.getDrawable();
                // Maps decibels onto drawable levels (0 to 10000): 0 dB gives 3000, 50 dB gives
                // 6000, 100 dB gives 9000.
                int level = (int) (3000 + 6000 * db / 100);
                drawable.setLevel(level);
                Log.e("音量", level+"");
                //更新录音时间
                tv_recording_time.setText(Utils.long2String(time));
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(long time, String filePath) {
                LogU.Le("AAAAAAAAAAAAAAAAAAAAAAWQQQQQQQ","录音完成:" + filePath);
                tv_recording_time.setText(Utils.long2String(0));
                //停止录音
                MessageInfo messageInfo = new MessageInfo();
                // The result event always carries path and duration. isCeping is "8" when isLogin2
                // is not "999"; otherwise it is "7" if the buy flag is "1", checked first, else
                // "10" if the other flag is "1", else it is left unset.
                messageInfo.setFilepath(filePath);
                messageInfo.setVoiceTime(time);
                //使用Eventbus传递录音结果
                if (!SharepUtils.isLogin2(mActivity).equals("999")) {
                    messageInfo.setIsCeping("8");//用户没有登录或者注册
                }else {
                    if ("1".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
                        messageInfo.setIsCeping("7");//开通评测套餐
                    }else if ("1".equals(SharepUtils.getUserCepingTrue(mActivity))) {
                        messageInfo.setIsCeping("10");//开通普通评测
                    }
                }
                EventBus.getDefault().post(messageInfo);
            }

            @Override
            public void onError() {
                // On a recorder error only the button label is reset.
                mVoiceText.setText("按住跟读");
            }
        });
        return this;
    }

    /**
     * 检查录音权限
     */
    public void  checkPermission() {

        // checkPermission requests RECORD_AUDIO through XXPermissions. onGranted acts only when
        // every requested permission was granted.
        XXPermissions.with(mActivity)
                // 申请录音权限
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            is_Permission = true;
                            if (!is_up){
                                buttonDown();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user has permanently refused, so the request
                        // cannot be shown again and the settings dialog is offered; otherwise a
                        // toast is shown. In both cases the cache is cleared, so the next press
                        // asks again.
                        if (never) {
                            showSettingDialog(permissions);
                        } else {
                            Toast.makeText(mActivity, "录音权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                        is_Permission = false;
                    }
                });
    }

    /**
     * When the stored values match the "999"/"0"/"0" case, only event "3" is posted; buttonDown
     * started no recording in that case, so there is nothing to stop. Otherwise the popup is
     * dismissed, the recorder is stopped (its onStop callback posts the file result), and "13" is
     * posted.
     */
    private void buttonUp() {
        if (SharepUtils.isLogin2(mActivity).equals("999") && "0".equals(SharepUtils.getUserCepingTrue(mActivity)) && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("3");//调取付款页面
            EventBus.getDefault().post(messageInfo);//用户免费评测次数已用完
        }else {
            mVoicePop.dismiss();
            mAudioRecoderUtils.stopRecord();//结束录音（保存录音文件）
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("13");
            EventBus.getDefault().post(messageInfo);
        }
    }
    /**
     * 按住时间过短时松开的处理
     */
    private void buttonUpShort(){
        // This follows buttonUp's branch rule. The matching case posts "9" only; the other case
        // dismisses the popup, stops the recorder and switches the button background.
        if (SharepUtils.isLogin2(mActivity).equals("999") && "0".equals(SharepUtils.getUserCepingTrue(mActivity)) && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("9");//录音时间过短
            EventBus.getDefault().post(messageInfo);//用户免费评测次数已用完
        }else {
            mVoicePop.dismiss();
            //停止录音
            mAudioRecoderUtils.stopRecord();
            mVoiceRelative.setBackgroundResource(R.drawable.corners_edit_ceping_over);
        }
    }

    private void buttonDown() {
        // curtime is stamped before any branch, so the release always measures from this press
        // even when no recording starts.
        curtime = System.currentTimeMillis();
        // The first branch only changes the label and posts "1", without showing the popup or
        // starting the recorder. The second shows the popup centred on the saved view, starts
        // recording and posts "11".
        if (is_Permission && SharepUtils.isLogin2(mActivity).equals("999") && "0".equals(SharepUtils.getUserCepingTrue(mActivity)) && "0".equals(SharepUtils.getUserCepingIsbuy(mActivity))) {
            mVoiceText.setText("松开结束");
            mVoiceText.setTag("1");
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setIsCeping("1");//用户没有付款注册
            EventBus.getDefault().post(messageInfo);//用户免费评测次数已用完

        }else if (is_Permission)  {//用户已经付过款
            LogU.Le("wangkaibegincepingcishu","没有测评次数");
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
        // Set even when is_Permission is false and neither branch ran; the release then takes the
        // permission-guarded path and does nothing except reset the label.
        is_down = true;
    }

    /**
     * 显示提示授权对话框
     */
    private void showSettingDialog(List<String> permissions) {
        // Confirm opens the system permission page for the denied permissions and closes the
        // dialog; cancel only closes it. is_Permission stays false either way until a later
        // request succeeds.
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")//
                .setText(R.id.buyactivity_cancel, "取消")//
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限").show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPermission(permissions);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置录音权限
     */
    private void setPermission(List<String> permission) {
        XXPermissions.startPermissionActivity(mActivity,permission);
    }
}
