/*
 * Runs a read-aloud practice screen: it turns the "dianduData" extra into a list of items, shows
 * one item at a time as a chat list, records the user reading it with the iFlytek SpeechEvaluator
 * and posts the parsed score as a chat bubble. Button and adapter actions arrive as EventBus
 * MessageInfo events, each carrying a code in getIsCeping; MessageEventBus starts or ends a
 * recording for each code, and mEvaluatorListener.onResult turns the XML result into text and a
 * score. From that result it may call GetXfExplain (explanation audio, downloaded by downloadFile
 * and played in order by playExplain), updateOss then GetXfExplainRank (upload and rank record),
 * and Buyspokentest (usage count). messageInfos is kept in step with chatAdapter, and async
 * callbacks address its entries by index, so any code that clears or removes from one list must do
 * the same to the other. recover() re-enables the controls that each flow disables, and destroy_2
 * tears everything down when the activity finishes.
 */
package com.jalririo.yingyudiandu.iflytek;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.IntegralBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.CepingUser;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.iflytek.bean.DianduJiuyinBean;
import com.jalririo.yingyudiandu.iflytek.bean.JiuYinBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.bean.UploadBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingvipListActivity;
import com.jalririo.yingyudiandu.iflytek.util.PopupWindowFactory;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.iflytek.widget.EmotionInputDetector;
import com.jalririo.yingyudiandu.iflytek.xml.Result;
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.Base64Coder;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.FileCallBack;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 口语评测界面
 */
public class IfiytekMainActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "IfiytekMainActivity";
    /**
     * Set back to true in onCreate and destroy_2; onResult requests explanation audio only while
     * this is true, together with the is_jiuyin and score checks.
     */
    public static Boolean isOpenExplain = true;
    private EasyRecyclerView chatList;
    private SpeechEvaluator mIse;// 语音评测对象
    private ImageView mImageView;
    private TextView mTextView;
    private TextView mPopVoiceText;
    private PopupWindowFactory mVoicePop;
    private String pub_path;
    /**
     * Animation drawable picked in onVoiceClick from the tapped message type; rightres is the
     * still icon put back on a right-side bubble when its animation stops.
     */
    private int animationRes = 0;
    private int rightres = 0;
    /**
     * Which kind of playback setanimView must undo: 1 for a left-side or explanation item (tracked
     * through messageInfos flags and pos_temp), 2 for a right-side bubble (tracked through
     * animView), 0 for none.
     */
    private int iswhodu = 0;
    private ChatAdapter chatAdapter;
    /**
     * Set from the current item's spoken type when a recording starts ("1" read_word, "2"
     * read_sentence, "3" read_chapter), then read by setParams, by onResult when it parses and
     * picks the explanation type, and by GetXfExplain and playExplainData when they build the
     * audio lists.
     */
    private String category = "read_word";
    /**
     * Mirrors the rows of chatAdapter one to one; the pos values passed between GetXfExplain,
     * downloadFile, playExplainData and timeJiuYinUtils are indexes into this list, so it must
     * only be changed together with the adapter.
     */
    private List<MessageInfo> messageInfos;
    private OSSAsyncTask<PutObjectResult> task = null;
    private TextView tv_ceping_en;
    private TextView tv_ceping_ch;
    private TextView tv_page;
    private ImageView ivCepingFor;
    private ImageView ivCepingNext;
    private TextView tvIntegral;
    /**
     * Items parsed from dianduData; currentPage indexes it and wraps around in onClick.
     */
    private LinkedList<DianduData> resultData;
    /**
     * Cleared when an OSS upload starts, and set again on upload failure, on a rank-upload error,
     * on a rank-upload code 2000, and on page changes.
     */
    private boolean iscanable = true;
    private String dianduData;
    private LinearLayout liRank;
    private LinearLayout liExplain;
    private Button reCepingDiandu;
    /**
     * Set by UserScore before its request goes out; downloadFile and playExplain use it as the
     * folder name for per-item explanation audio under pub_path.
     */
    private String mCurrentspoken_id;
    /**
     * Read from the UserScore response; explanation audio is requested only when it is non-null
     * and not "1", and the close switch is shown only when it is not "1".
     */
    private String is_jiuyin;
    private boolean tologin = false;
    /**
     * True when the last count lookup found zero or fewer remaining uses; it is passed to
     * CepingvipListActivity.
     */
    private Boolean is_buy = false;
    private String integral = "0";
    private String vnum;
    /**
     * Counts recordings on the current page and names the audio file: after the third start,
     * setParams and startCeping both use pub_path + "msc/ise3.wav". update() resets it to 0 only
     * when it clears a non-empty chat.
     */
    private int num = 0;
    private long time;
    private int mCurrentPosition = 0;
    private TextView closePingce;
    private long uploadtime;
    /**
     * Score of the latest evaluation; selfscore and score_ranklast come from UserScore, and a new
     * score must reach both of them and also 60 before the recording is uploaded.
     */
    private int score = 0;
    private int selfscore = 0;
    private int score_ranklast;
    private boolean is_huiyuan = false;
    private long startTime;
    private OSS oss;
    /**
     * Set on the "1" start event so that startCeping runs once per recording, whichever comes
     * first: the "3" release event or the SDK's onEndOfSpeech. The one that comes second finds it
     * false.
     */
    private boolean is_stop = true;
    /**
     * Set by onError so the "3" event it posts also calls recover() and re-enables the record
     * button.
     */
    private boolean is_error = false;
    private int currentPage = 0;
    private Boolean is_login = true;
    /**
     * Index of the message whose is_playing flag setanimView must clear; playExplainData sets it,
     * and the playNetdata completion listener resets it to 0.
     */
    private int pos_temp = 0;
    /**
     * Set when the explanation timeout fires. While it is set, playExplainData only calls
     * recover(), and a later GetXfExplain success reuses the existing placeholder at pos instead
     * of adding a new one.
     */
    private boolean isRetry = false;
    private String SOUNDS_PATH;
    private String ceping_text;
    /**
     * Closes the "too short" popup one second after code "9"; the "1" and "11" events and
     * destroy_2 cancel it so that it cannot close a popup that is showing again.
     */
    private CountDownTimer timer;
    /**
     * One-second delay in recover() before the page, rank and integral buttons are enabled again;
     * page changes and destroy_2 cancel it.
     */
    private CountDownTimer timerRecover;
    private LinearLayout liIntegral;
    /**
     * Reused for every analytics event; the "ZhuanTai" entry is overwritten with the outcome of
     * each evaluation.
     */
    private Map<String, Object> pingce;

    /**
     * Returns true only when the path is an existing regular file and the delete succeeds; for a
     * directory or a missing path it returns false and deletes nothing.
     */
    public boolean deleteFile(File dirFile) {
        dirFile.listFiles();
        if (dirFile.isFile() && dirFile.exists()) {
            return dirFile.delete();
        }
        return false;

    }

    /**
     * 字节数组转为base64字符串
     */
    private String newStringByBase64(byte[] b) throws UnsupportedEncodingException {
        // Null or empty input returns null instead of an encoded string. The flag 2 is passed
        // through to Base64Coder as given, and the resulting bytes become a String in the platform
        // charset.
        String encode = null;
        if (b != null && b.length != 0) {
            byte[] encode2 = Base64Coder.encode(b, 2);
            encode = new String(encode2);
        }
        return encode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //设置状态栏的颜色
        window.setStatusBarColor(getResources().getColor(R.color.color_354054));
        setContentView(R.layout.activity_ifiytek_main);
        MyApplication.getInstance().addCepingActivity(this);
        isOpenExplain = true;
        // Without the "dianduData" extra, resultData is never filled and initdata is skipped.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("dianduData")) {
                dianduData = bundle.getString("dianduData");
            }
        }
        initView();
        // 录音弹窗
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mVoicePop = new PopupWindowFactory(this, view);
        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
        mPopVoiceText = (TextView) view.findViewById(R.id.tv_recording_text);
        // Root folder for this screen's audio: recordings go under msc/, and explanation clips go
        // under a subfolder named after the spoken_id.
        pub_path = FileUtils.getUserPath(mContext, "/yingyu/jiuyin/");
        //每次进到该界面的时候清除jiuyin下的所有文件
        FileUtils.deleteDirWihtFile(new File(pub_path));
        mIse = SpeechEvaluator.createEvaluator(IfiytekMainActivity.this, new InitListener() {
            @Override
            public void onInit(int code) {
            }
        });
        // 新建mediaPlayer
        mediaPlayer = new MediaPlayer();
        // mediaPlayer, created just above, gets a completion listener below that calls playExplain
        // with ++mCurrentPosition, so an explanation list plays clip after clip. mediaPlayer2 has
        // no such chain and is used for single clips by playNetdata.
        mediaPlayer2 = new MediaPlayer();
        // 播放完毕后播放下一条纠音音频
        mediaPlayer.setOnCompletionListener(mp -> playExplain(++mCurrentPosition));
        EventBus.getDefault().register(this);
        messageInfos = new ArrayList<>();
        initWidget();
        // initdata calls update(), which needs messageInfos and chatAdapter, so it must run after
        // both are created above.
        if (dianduData != null) {
            initdata();
        }
        // The record button starts disabled; the first recover(), reached from the getUserIntegral
        // response or a dialog button, enables it.
        reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
        reCepingDiandu.setEnabled(false);
        closePingce.setEnabled(false);
        getUserIntegral();
        // The OSS client is kept for updateOss; getUserIntegral starts before it is built, but
        // only its network reply uses the result.
        oss = OssUtils.initOss(this);
        pingce = new HashMap<>();
    }

    private void initView() {
        chatList = findViewById(R.id.chat_list);
        tv_ceping_en = findViewById(R.id.tv_ceping_en);
        tv_ceping_ch = findViewById(R.id.tv_ceping_ch);
        tv_page = findViewById(R.id.tv_page);
        ivCepingFor = findViewById(R.id.iv_ceping_for);
        ivCepingNext = findViewById(R.id.iv_ceping_next);
        tvIntegral = findViewById(R.id.tv_integral);
        liRank = findViewById(R.id.li_rank);
        liExplain = findViewById(R.id.li_explain);
        reCepingDiandu = findViewById(R.id.re_ceping_diandu);
        closePingce = findViewById(R.id.close_ceping);
        TextView tvCepingOpen = findViewById(R.id.tv_ceping_open);
        liIntegral = findViewById(R.id.li_integral);
        iv_integral_buy = findViewById(R.id.iv_integral_buy);
        ImageView iv_back = findViewById(R.id.iv_web_back);
        ivCepingFor.setOnClickListener(this);
        ivCepingNext.setOnClickListener(this);
        liRank.setOnClickListener(this);
        liExplain.setOnClickListener(this);
        tvCepingOpen.setOnClickListener(this);
        liIntegral.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // tologin is set when the login screen is opened from here; on return the adapter is
        // redrawn once so its rows can re-check the user's state.
        if (tologin) {
            tologin = false;
            //刷新适配器进行权限判断
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化数据以及设置点读录音播放路径的处理
     */
    private void initdata() {
        SOUNDS_PATH = FileUtils.getUserPath(mContext, "/Music/");
        Type type = new TypeToken<LinkedList<DianduData>>() {
        }.getType();
        // The JSON must be an array of DianduData objects; Gson builds a LinkedList in that order,
        // and currentPage indexes into it.
        resultData = new Gson().fromJson(dianduData, type);
        // Sets the flag that blocks evaluation ("1"); MessageEventBus only starts evaluating when
        // the flag is not "1", and a UserScore response or a positive count from getUserIntegral
        // sets it to "0".
        SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
        rightres = R.drawable.icon_voice_right3;
        update();
    }

    @SuppressLint("SetTextI18n")
    private void update() {
        // Both players are stopped and reset so that audio from the previous item does not keep
        // playing over the new page.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.reset();
        }
        // Clearing happens only when the chat has rows; num is reset only in that branch, and
        // setanimView then runs while iswhodu still points at the cleared state.
        if (messageInfos.size() > 0) {
            messageInfos.clear();
            chatAdapter.clear();
            chatAdapter.notifyDataSetChanged();
            num = 0;
            setanimView();
        }
        // Refreshes the user's score, thresholds and is_jiuyin for the new item, and sets
        // mCurrentspoken_id before anything is downloaded for it.
        UserScore();
        switch (resultData.get(currentPage).getSpoken_type()) {
            case "1":
                tv_ceping_ch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv_ceping_en.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case "2":
                tv_ceping_ch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv_ceping_en.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case "3":
                tv_ceping_ch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv_ceping_en.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            default:
                tv_ceping_ch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv_ceping_en.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
        }
        tv_ceping_ch.setText(resultData.get(currentPage).getChinese());
        tv_ceping_en.setText(resultData.get(currentPage).getEnglish());
        // Integer addition runs before the string join: on page index 0 of 5 items this shows
        // "1/5".
        tv_page.setText(currentPage + 1 + "/" + resultData.size());
        MessageInfo messageInfo = new MessageInfo();
        // Each page starts with one left-side row (type 1) whose file path is the item's source1;
        // onVoiceClick plays it through playNetdata.
        messageInfo.setFilepath(resultData.get(currentPage).getSource1());
        messageInfo.setVoiceTime(3000);//硬编码3s
        messageInfo.setType(1);
        messageInfos.add(messageInfo);
        chatAdapter.addAll(messageInfos);
    }

    private void initWidget() {
        // EmotionInputDetector is bound to the list, the close switch and the record button; the
        // MessageInfo events handled by MessageEventBus are posted elsewhere.
        EmotionInputDetector.with(this)
                .bindToContent(chatList)
                .bindToExplainSwitch(closePingce)
                .bindToVoiceText(reCepingDiandu)
                .build();
        chatAdapter = new ChatAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置列表的布局
        chatList.setLayoutManager(linearLayoutManager);
        //关闭刷新状态
        chatList.setRefreshing(false);
        // The item click listener is added after setAdapter; onVoiceClick reads messageInfos by
        // the row position it receives, which relies on the adapter rows matching that list.
        chatList.setAdapter(chatAdapter);
        //设置列表里面Item的点击事件
        chatAdapter.addItemClickListener(itemClickListener);
    }

    /**
     * 停止播放动画并恢复图标
     */
    private void setanimView() {
        // Exceptions here are only logged, so a stale index or missing view cannot stop playback
        // control.
        try {
            //先停止上一次播放的声音图片
            if (iswhodu == 1) {
                // Item 0 is always cleared as well, because playback of the first row from
                // onVoiceClick marks item 0 and not pos_temp.
                if (messageInfos.size() != 0) {
                    messageInfos.get(0).setIs_playing(false);
                    // With an out-of-range pos_temp it returns before iswhodu is reset to 0.
                    if (pos_temp >= messageInfos.size()) {
                        return;
                    }
                    messageInfos.get(pos_temp).setIs_playing(false);
                    chatAdapter.notifyItemChanged(0);
                    chatAdapter.notifyItemChanged(pos_temp);
                }
            } else if (iswhodu == 2) {
                // Puts the still icon back on the right-side bubble that was animating and forgets
                // the view so that a later call does nothing.
                if (animView != null) {
                    animView.setImageResource(rightres);
                    animView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iswhodu = 0;
    }

    /**
     * 录音按钮的监听，用于开始评测(.evaluating)
     *
     * @param messageInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        // mIse is null after destroy_2, so late events that arrive then are ignored.
        if (mIse == null) {
            return;
        }
        // 开始评测
        if ("1".equals(messageInfo.getIsCeping())) {
            // Start of a recording: is_stop is rearmed so that the next release or end-of-speech
            // creates exactly one user bubble through startCeping.
            is_stop = true;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mVoicePop.dismiss();
            isRetry = false;
            // Start time for the elapsed-time label that onVolumeChanged updates.
            startTime = System.currentTimeMillis();
            // 适配上一次
            setanimView();

            // All playback is stopped and the page, integral, rank and explanation controls are
            // disabled until recover() runs.
            stopMediaPlayAll();
            LogU.Ld("AAAAAAAAAAAAAAAAXXXX", "enable:false");
            ivCepingFor.setEnabled(false);
            ivCepingNext.setEnabled(false);
            liIntegral.setEnabled(false);
            liRank.setEnabled(false);
            tvIntegral.setEnabled(false);
            liExplain.setEnabled(false);
            View viewRoot = getWindow().getDecorView();
            mVoicePop.showAtLocation(viewRoot, Gravity.CENTER, 0, 0);
            mImageView.setImageResource(R.drawable.record_microphone);
            mPopVoiceText.setText("松开结束");
            mTextView.setText("00:00");
            // For read_word the text gets a "[word]\n" line before the English word; sentences and
            // chapters are sent as they are. An unknown spoken type keeps the previous category
            // and text.
            switch (resultData.get(currentPage).getSpoken_type()) {
                case "1":
                    // 设置评测题型
                    category = "read_word";
                    ceping_text = "[word]\n" + resultData.get(currentPage).getEnglish();
                    break;
                case "2":
                    category = "read_sentence";
                    ceping_text = resultData.get(currentPage).getEnglish();
                    break;
                case "3":
                    category = "read_chapter";
                    ceping_text = resultData.get(currentPage).getEnglish();
                    break;
                default:
                    break;
            }
            // num must be incremented before setParams so that ise_audio_path and the path in
            // startCeping name the same file.
            num++;
            reCepingDiandu.setBackgroundResource(R.drawable.recording_yellow);
            reCepingDiandu.setText("录音中...松开结束");
            // Evaluation only starts when the login state is "999" and the flag is not "1";
            // otherwise the popup and "recording" label appear, but the SDK is not started and no
            // result will follow.
            if (SharepUtils.isLogin2(IfiytekMainActivity.this).equals("999") && !"1".equals(SharepUtils.getUserCepingTrue(IfiytekMainActivity.this))) {
                // 设置参数
                setParams();
                // 开始录音
                int ret = mIse.startEvaluating(ceping_text, null, mEvaluatorListener);
                LogU.Le("IfiytekMainActivity", "设置测评文本ret:" + ret);
            }
        }
        // 结束评测
        else if ("3".equals(messageInfo.getIsCeping())) {
            // Release of the button: if onEndOfSpeech has not created the user bubble yet, create
            // it now; otherwise only restore the controls.
            if (is_stop) {
                startCeping();
                is_stop = false;
            } else {
                recover();
            }
            if (mVoicePop != null) {
                mVoicePop.dismiss();
            }
            // 如果评测出错了的话，恢复录音按钮
            if (is_error) {
                // After an evaluation error, onError posts this same code, so the controls are
                // restored here and the flag is cleared.
                recover();
                is_error = false;
            }
        }
        //录音真正结束-->判断网络情况
        else if ("13".equals(messageInfo.getIsCeping())) {
            // When the network is unreachable, the last row (the user bubble just added) is
            // removed from both the adapter and messageInfos so they stay the same length.
            if (!ConnectNet.isNetworkReachable(this)) {
                chatAdapter.remove(messageInfos.size() - 1);
                messageInfos.remove(messageInfos.size() - 1);
                chatAdapter.notifyDataSetChanged();
                ToastUtil.showShort(this, "网络连接发生异常");
                recover();
                chatList.scrollToPosition(chatAdapter.getCount() - 1);
            }
        }
        // 结束评测
        else if ("7".equals(messageInfo.getIsCeping())) {
            // The incoming message is shown as a right-side row, and the delayed hint from
            // timeUtils follows.
            mVoicePop.dismiss();
            messageInfo.setType(2);
            messageInfo.setHeader(SharepUtils.getAvatar(this));
            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            // 使得要显示的位置能够在当前的视线范围内
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            LogU.Le("IfiytekMainActivity", "messageInfo.getIsCeping()=AAAA");
            // 延时提示购买
            timeUtils();
        }
        //终止评测
        else if ("11".equals(messageInfo.getIsCeping())) {
            // Stop from the detector: playback and any "too short" timer are cancelled, but the
            // record button keeps its recording label.
            isRetry = false;
            stopMediaPlayAll();
            setanimView();
            reCepingDiandu.setBackgroundResource(R.drawable.recording_yellow);
            reCepingDiandu.setText("录音中...松开结束");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mVoicePop.dismiss();
        }
        /**
         * 积分不足
         */
        else if ("8".equals(messageInfo.getIsCeping())) {
            // The dialog's buttons call recover() again, but the controls are restored at once as
            // well.
            showIntegralDialog();
            recover();
        }
        /**
         * 你说话的时间太短
         */
        else if ("9".equals(messageInfo.getIsCeping())) {
            // Recording too short: the SDK evaluation is cancelled so no result arrives; the popup
            // shows a hint and closes after one second, and the controls come back right away.
            mIse.cancel();
            mPopVoiceText.setText("说话时间太短");
            mImageView.setImageResource(R.drawable.record_bottom_can);
            mTextView.setVisibility(View.INVISIBLE);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // A one-second timer with one tick; only onFinish matters, and it closes the popup.
            timer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    mVoicePop.dismiss();
                }
            };
            timer.start();
            recover();
        }
        /**
         * 展示评测提示信息
         */
        else if ("10".equals(messageInfo.getIsCeping())) {
            // The stored text is the msg that Buyspokentest saved for codes 2003 and 2004. The
            // incoming message is added as a right-side row and that text as a left-side reply.
            String ceping = SharepUtils.getCeping(IfiytekMainActivity.this);
            mVoicePop.dismiss();
            messageInfo.setType(2);
            messageInfo.setHeader(SharepUtils.getAvatar(IfiytekMainActivity.this));
            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            // A new MessageInfo with word "1" is added as a left-side reply so that the stored
            // text is shown after the user's row.
            MessageInfo messageInfo2 = new MessageInfo();
            messageInfo2.setContent(ceping);
            messageInfo2.setWord("1");
            messageInfo2.setType(1);
            messageInfos.add(messageInfo2);
            chatAdapter.add(messageInfo2);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
        }
        /**
         * 重新获取纠音
         */
        else if ("12".equals(messageInfo.getIsCeping())) {
            // 已经在超时啦
            if (mJiuYinTimer != null) {
                // A pending timeout means a request is already in progress, and any playing audio
                // also blocks a retry.
                return;
            }
            // 存在正在播放的音频。
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return;
            }
            if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                return;
            }
            // The placeholder row at pos gets the waiting text again while the request runs.
            messageInfos.get(messageInfo.getPos()).setContent(getString(R.string.iflytek_think));
            chatAdapter.notifyItemChanged(messageInfo.getPos());
            // 禁用录音及其他按钮
            LogU.Ld("AAAAAAAAAAAAAAAAXXXX", "enable:false");
            reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
            reCepingDiandu.setEnabled(false);
            closePingce.setEnabled(false);
            ivCepingFor.setEnabled(false);
            ivCepingNext.setEnabled(false);
            liIntegral.setEnabled(false);
            liRank.setEnabled(false);
            tvIntegral.setEnabled(false);
            liExplain.setEnabled(false);
            // 去api调数据。
            MessageInfo messageInfo2 = messageInfos.get(messageInfo.getPos() - 1);
            //禁用切换按钮
            ivCepingFor.setEnabled(false);
            ivCepingNext.setEnabled(false);
            // The row just before pos is the result message that onResult filled with score,
            // spoken_id, word type and resultbase. With two rows before the result, pos is 3, the
            // result sits at index 2 and the placeholder at index 3.
            GetXfExplain(messageInfo2.getScore(), messageInfo2.getSpoken_id(), messageInfo2.getWordtype(), "", messageInfo2.getResultbase(), messageInfo.getPos());
        }
        /**
         * 提示登录
         */
        else if ("14".equals(messageInfo.getIsCeping())) {
            // The same not-logged-in dialog that the "8" code and the open button use.
            showIntegralDialog();
        }
    }

    /**
     * 开始评测
     */
    @SuppressLint("IntentReset")
    private void startCeping() {
        mVoicePop.dismiss();
        //每次录音前调动评测，要停掉上次正在进行的评测
        if (mIse.isEvaluating()) {
            // Stopping a running evaluation ends recording so that the SDK delivers its result;
            // the analytics event counts these stops.
            MobclickAgent.onEvent(this, "Ifiytek_num");
            mIse.stopEvaluating();
        }
        // The right-side bubble for the user's own recording points at the same file that
        // setParams gave the SDK.
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setHeader(SharepUtils.getAvatar(this));
        messageInfo.setType(2);
        //录音中
        messageInfo.setSendState(5);
        String path = pub_path + "msc/ise" + num + ".wav";
        messageInfo.setFilepath(path);
        // time was last set by onVolumeChanged during this recording, so it holds the elapsed
        // milliseconds.
        messageInfo.setVoiceTime(time);
        messageInfos.add(messageInfo);
        chatAdapter.add(messageInfo);
        // 使得要显示的位置能够在当前的视线范围内
        chatList.scrollToPosition(chatAdapter.getCount() - 1);
        // The recording state is set again and that row is redrawn, so the adapter shows the added
        // row in state 5.
        messageInfo.setSendState(5);
        chatAdapter.notifyItemChanged(chatAdapter.getCount() - 1);
    }

    /**
     * 参数设置
     */
    @SuppressLint("SdCardPath")
    private void setParams() {
        mIse.setParameter("sub", "ise");
        // 设置评测语言版本
        mIse.setParameter("ent", "en_vip");
        mIse.setParameter("plev", "0");
        // 语言
        mIse.setParameter("language", "en_us");
        // 评测题型 read_syllable（单字 -中英文）、read_word（词语 -英文）、read_sentence（句子 -中英文）
        // read_chapter（篇章 -中英）、simple_expression（英文 -只能鉴定）、read_choice（选择 -中英）
        // topic（情景 -中英）、retell（英文 -只对内）、picture_talk（看图说话 -中英）、oral_translation（英汉翻译 -中英）
        mIse.setParameter("category", category);
        mIse.setParameter("text_encoding", "utf-8");
        // 设置开始录音后的前端点超时值，即允许的首个有效音频的静音时长
        mIse.setParameter("vad_bos", "5000");
        // 设置录音后的后端点超时值，即允许的最后一个有效音频后的静音时长
        mIse.setParameter("vad_eos", "1800");
        // 设置识别等待的超时值。如果在设置时间内引擎还未开始返回识别结果，则引擎会提示超时错误并停止识别
        mIse.setParameter("speech_timeout", "-1");
        // 设置结果返回的结果等级。取值包括“plain，“complete，即无细节和有细节的XML
        mIse.setParameter("result_level", "complete");
        // 设置音频保存路径，保存音频格式支持pcm、wav。
        mIse.setParameter("audio_format", "wav");
        // Same formula as in startCeping; both depend on num, which the start event has already
        // incremented.
        String path = pub_path + "msc/ise" + num + ".wav";
        mIse.setParameter("ise_audio_path", path);
    }

    @Override
    public void onClick(View view) {
        // Page changes go through the same teardown: the evaluator is cancelled, audio stops, both
        // explanation timers are cancelled and "getxf"-tagged requests are cancelled. This keeps
        // late explanation callbacks from writing into the chat that update() clears.
        switch (view.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_for:
                if (mIse != null) {
                    mIse.cancel();
                }
                iscanable = true;
                stopMediaPlayAll();
                // The page index wraps: with 5 items, going back from 0 gives 4, and going forward
                // from 4 gives 0.
                if (currentPage > 0) {
                    currentPage--;
                } else {
                    currentPage = resultData.size() - 1;
                }
                if (mJiuYinTimer != null) {
                    LogU.Le("mJiuYinTimer", "mJiuYinTimer");
                    mJiuYinTimer.cancel();
                    mJiuYinTimer = null;
                }
                if (timerRecover != null) {
                    timerRecover.cancel();
                    timerRecover = null;
                }
                //取消网络请求
                OkHttpUtils.getInstance().cancelTag(getLocalClassName() + "getxf");
                // recover() runs before update(), so the record button comes back at once, and the
                // page buttons come back after recover's one-second delay.
                recover();
                update();
                break;
            case R.id.iv_ceping_next:
                if (mIse != null) {
                    mIse.cancel();
                }
                iscanable = true;
                stopMediaPlayAll();
                if (currentPage < resultData.size() - 1) {
                    currentPage = currentPage + 1;
                } else currentPage = 0;
                if (mJiuYinTimer != null) {
                    LogU.Le("mJiuYinTimer", "mJiuYinTimer");
                    mJiuYinTimer.cancel();
                    mJiuYinTimer = null;
                }
                if (timerRecover != null) {
                    timerRecover.cancel();
                    timerRecover = null;
                }
                recover();
                //取消网络请求
                OkHttpUtils.getInstance().cancelTag(getLocalClassName() + "getxf");
                // Same teardown as the back button, with recover() called before the cancel
                // instead of after it.
                update();
                break;
            case R.id.li_integral:
                stopMediaPlayAll();
                //如果动画播放了，先停止动画
                setanimView();
                LogU.Ld("AAAAAAAAAAAAAAAXXXXXXXWWWW", "li_integral点击了");
                // A login state of "999" opens the package list with the current integral and
                // is_buy; any other state opens login and sets tologin so onResume refreshes the
                // list.
                if (SharepUtils.isLogin2(IfiytekMainActivity.this).equals("999")) {
                    Intent intent = new Intent(IfiytekMainActivity.this, CepingvipListActivity.class);
                    //用Bundle携带数据
                    Bundle bundle = new Bundle();
                    bundle.putString("integral", integral);
                    bundle.putBoolean("is_buy", is_buy);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    tologin = true;
                    Intent intent = new Intent(IfiytekMainActivity.this, LoginActivityNew.class);
                    //用Bundle携带数据
                    Bundle bundle = new Bundle();
                    bundle.putString("isfinish", "1");
                    bundle.putString("is_need_resfresh", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_ceping_open:
                if (SharepUtils.isLogin2(IfiytekMainActivity.this).equals("999")) {
                    Intent intent = new Intent(IfiytekMainActivity.this, CepingvipListActivity.class);
                    //用Bundle携带数据
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_buy", is_buy);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (SharepUtils.isLogin2(IfiytekMainActivity.this).equals("2")) {
                    // State "2" leads to the login dialog; any other state that is not "999" gets
                    // the not-logged-in dialog.
                    showLoginDialog();
                } else {
                    showIntegralDialog();
                }
                break;
            default:
                break;
        }
    }

    private ImageView iv_integral_buy;

    private void getUserIntegral() {
        // uid and key come from shared preferences; the request uses the plain activity tag, so
        // destroy_2 can cancel it.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        // 获取最新次数和v
        String url = NetConfig.SPOKENTEST_RESIDUALTIMES;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .tag(getLocalClassName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        IntegralBean integral = new Gson().fromJson(arg0, IntegralBean.class);
                        int code = integral.getCode();
                        // Only code 2000 updates vnum, the integral and the labels; 2099 starts
                        // the single re-login, and 1001 only changes the label.
                        if (code == 2000) {
                            vnum = integral.getData().getV();
                            IfiytekMainActivity.this.integral = integral.getData().getIntegral();
                            // A positive expire_time is treated as a time-limited plan: the label
                            // shows days, and both flags are set to "0" so that evaluation is
                            // allowed.
                            if (integral.getData().getExpire_time() > 0) {
                                is_buy = false;
                                String left_time = SharepUtils.getString_info(IfiytekMainActivity.this.mContext, "svip_left_time");
                                // When judgeSVipInfo is true and the stored svip_left_time equals
                                // expire_time, the "vip" label is used. The stored value must
                                // parse as an integer, or parseInt throws.
                                if (GetSVipInfo.judgeSVipInfo(mContext)) {
                                    if (Integer.parseInt(left_time) == integral.getData().getExpire_time()) {
                                        tvIntegral.setText("vip剩余" + integral.getData().getExpire_time() + "天");
                                    } else {
                                        tvIntegral.setText("剩余天数：" + integral.getData().getExpire_time());
                                    }
                                } else {
                                    tvIntegral.setText("剩余天数：" + integral.getData().getExpire_time());
                                }
                                iv_integral_buy.setVisibility(View.VISIBLE);
                                is_huiyuan = true;
                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                            } else {
                                tvIntegral.setText("剩余次数：" + integral.getData().getCur_count());
                                iv_integral_buy.setVisibility(View.VISIBLE);
                                String cur_count = integral.getData().getCur_count();
                                int i = 0;
                                try {
                                    // A count that does not parse stays 0 and is handled as used
                                    // up: the label changes to the exchange text and is_buy
                                    // becomes true.
                                    i = Integer.parseInt(cur_count);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // Used up, with zero or fewer left: the isbuy flag is set to "1",
                                // and the flag that blocks evaluation is left as it was.
                                if (i <= 0) {
                                    tvIntegral.setText("兑换评测包");
                                    iv_integral_buy.setVisibility(View.VISIBLE);
                                    is_buy = true;
                                    SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                } else {
                                    is_buy = false;
                                    SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                    SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                }
                                is_huiyuan = false;
                            }
                        } else if (code == 2099) {
                            AgainLogin();
                        } else if (code == 1001) {
                            tvIntegral.setText("去登录");
                        }
                        // Runs after every parsed response, whatever its code, so this reply is
                        // the first that enables the record button; a failed request only shows a
                        // toast.
                        recover();
                    }
                });
    }

    public void AgainLogin() {
        // is_login lets HttpUtils.AgainLogin run once; onRestart sets it back to true so that
        // another re-login can happen after the user returns.
        if (is_login) {
            tvIntegral.setText("去登录");
            iv_integral_buy.setVisibility(View.INVISIBLE);
            LogU.Le("okhttpurl", "is_login=" + is_login);
            HttpUtils.AgainLogin();
            is_login = false;
        }
    }

    /**
     * 解决登陆后不刷新界面
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back, for example from login or the purchase list, both the
        // remaining uses and the current item's score data are fetched again.
        is_login = true;
        // 重新登录后要确认是否是vip或者超过有效使用次数
        getUserIntegral();
        UserScore();
    }

    // 获取纠音讲解数据
    public void GetXfExplain(int score, String spoken_id, int type, String oss_url, String record, int pos) {
        // isDestroy is set by destroy_2; without this check a late retry or result could start a
        // request after teardown.
        if (isDestroy) {
            return;
        }
        // The record value is the base64 JSON of word and score pairs built in onResult; oss_url
        // is sent empty from both callers.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("score", score + "");
        params.put("spoken_id", spoken_id);
        params.put("type", type + "");
        params.put("oss_url", oss_url);
        params.put("record", record);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.SPOKENTEST_GETEXPLAINXF;
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .headers(headers)
                .tag(getLocalClassName() + "getxf")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled call (page change or teardown) does nothing. Any other
                        // failure starts the 8-second timer, so the placeholder later shows the
                        // retry text and the controls are restored.
                        if (call.isCanceled()) {
                            LogU.Le("aaaa", "用户取消了这次请求");
                            return;
                        }
                        try {
                            timeJiuYinUtils(pos);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        DianduJiuyinBean dianduJiuyin = new Gson().fromJson(arg0, DianduJiuyinBean.class);
                        int code = dianduJiuyin.getCode();
                        // The data is stored before the code is checked; timeJiuYinUtils attaches
                        // whatever is stored to the row when it fires.
                        DiandujiuyinData = dianduJiuyin.getData();
                        if (code == 2000) {
                            /**
                             * 如果第一次失败了，为了防止用户再次点击不出名堂情况，需要改变控件
                             */
                            if (!isRetry) {
                                // On a first request, the placeholder is added at the end of both
                                // lists, where it takes index pos, as onResult computed it. On a
                                // retry the existing placeholder is reused.
                                MessageInfo messageInfo = new MessageInfo();
                                messageInfo.setWord("1");
                                messageInfo.setContent(getString(R.string.iflytek_think));
                                reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                                reCepingDiandu.setEnabled(false);
                                closePingce.setEnabled(false);
                                messageInfo.setType(1);
                                messageInfo.setScore(score);
                                messageInfo.setWordtype(type);
                                messageInfo.setSpoken_id(spoken_id);
                                messageInfo.setResultbase(record);
                                messageInfo.setPos(pos);
                                chatAdapter.add(messageInfo);
                                chatList.scrollToPosition(chatAdapter.getCount() - 1);
                                messageInfos.add(messageInfo);
                            }
                            // The data is kept on the placeholder row so that tapping it later
                            // replays the same explanation through playExplainData.
                            messageInfos.get(pos).setAudiolist(DiandujiuyinData);
                            list = new ArrayList<>();
                            // Only the file names after the last "/" are kept; playExplainData
                            // uses them as the first and middle entries of the play list, and
                            // playExplain resolves them in the guding folder.
                            tongxuenihao = dianduJiuyin.getData().getAudio_start().substring(dianduJiuyin.getData().getAudio_start().lastIndexOf("/") + 1);
                            bubiaozhun = dianduJiuyin.getData().getAudio_end().substring(dianduJiuyin.getData().getAudio_end().lastIndexOf("/") + 1);
                            // Download order: start clip, end clip, then the item's explanation
                            // clip (word) or audio (sentence) when it is present, then each
                            // entry's audio and explain_audio when present. Indexes 0 and 1 are
                            // stored under SOUNDS_PATH/guding, and the rest under the spoken_id
                            // folder.
                            list.add(dianduJiuyin.getData().getAudio_start());
                            list.add(dianduJiuyin.getData().getAudio_end());
                            if ("read_word".equals(category)) {
                                if (StringUtils.isNotEmptypro(dianduJiuyin.getData().getExplain_audio())) {
                                    list.add(dianduJiuyin.getData().getExplain_audio());
                                }
                            } else if ("read_sentence".equals(category)) {
                                if (StringUtils.isNotEmptypro(dianduJiuyin.getData().getAudio())) {
                                    list.add(dianduJiuyin.getData().getAudio());
                                }
                            }
                            itemList = new ArrayList<>();
                            itemList = dianduJiuyin.getData().getList();
                            for (int i = 0; i < itemList.size(); i++) {
                                if (StringUtils.isNotEmptypro(itemList.get(i).getAudio())) {
                                    list.add(itemList.get(i).getAudio());
                                }
                                if (StringUtils.isNotEmptypro(itemList.get(i).getExplain_audio())) {
                                    list.add(itemList.get(i).getExplain_audio());
                                }
                            }
                            // The timeout is started before the downloads, so if any download
                            // stalls or fails, the row switches to the retry text after 8 seconds.
                            iswhodu = 1;
                            timeJiuYinUtils(pos);
                            downloadFile(0, pos);
                        } else if (code == 2099) {
                            // Non-2000 codes leave no placeholder; they only restore the controls,
                            // and 2099 also starts re-login.
                            recover();
                            AgainLogin();
                        } else {
                            recover();
                        }
                    }
                });
    }

    /**
     * 上传排行记录
     */
    public void GetXfExplainRank(int score, String spoken_id, String type, String oss_url, String record, int pos) {
        // Sent only after a successful OSS upload; oss_url is the uploaded object path with a
        // leading "/".
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("score", score + "");
        params.put("spoken_id", spoken_id);
        params.put("type", type);
        params.put("oss_url", oss_url);
        params.put("record", record);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");
        String url = NetConfig.SPOKENTEST_UPLOADRANKLOG;
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .tag(getLocalClassName())
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogU.Le("syd_123", "id=" + id + "e=" + e.getMessage());
                        // Both an error and a 2000 reply set the flag again; other codes leave it
                        // cleared until the next page change.
                        iscanable = true;
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        GsonResultok toosBean = new Gson().fromJson(arg0, GsonResultok.class);
                        LogU.Le("syd_123", "response=" + arg0);
                        int code = toosBean.getCode();
                        // Set on every parsed reply, whatever its code.
                        uploadtime = System.currentTimeMillis();
                        if (code == 2000) {
                            iscanable = true;
                        }
                    }
                });
    }

    public void Buyspokentest() {
        // Called from onResult only for users for whom judgeSVipInfo is false; vnum comes from the
        // last count lookup, so a lookup must have finished first.
        if (isDestroy) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("v", vnum);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.KouJiFen;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .tag(getLocalClassName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int id) {
                        // Cancelled calls are ignored. Any other failure sets the flag to "1",
                        // which blocks evaluation until a UserScore reply or a positive count sets
                        // it back to "0".
                        if (arg0.isCanceled()) {
                            return;
                        }
                        SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        recover();
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        IntegralBean integral = new Gson().fromJson(arg0, IntegralBean.class);
                        int code = integral.getCode();
                        String msg = integral.getMsg();
                        // Code 2000 handles the reply the same way getUserIntegral does, updating
                        // vnum, the labels and both flags.
                        if (code == 2000) {
                            vnum = integral.getData().getV();
                            if (integral.getData().getExpire_time() > 0) {
                                is_buy = false;
                                String left_time = SharepUtils.getString_info(IfiytekMainActivity.this.mContext, "svip_left_time");
                                if (GetSVipInfo.judgeSVipInfo(mContext)) {
                                    if (Integer.parseInt(left_time) == integral.getData().getExpire_time()) {
                                        tvIntegral.setText("vip剩余" + integral.getData().getExpire_time() + "天");
                                    } else {
                                        tvIntegral.setText("剩余天数：" + integral.getData().getExpire_time());
                                    }
                                } else {
                                    tvIntegral.setText("剩余天数：" + integral.getData().getExpire_time());
                                }
                                iv_integral_buy.setVisibility(View.VISIBLE);
                                is_huiyuan = true;
                                SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                            } else {
                                tvIntegral.setText("剩余次数：" + integral.getData().getCur_count());
                                iv_integral_buy.setVisibility(View.VISIBLE);
                                String cur_count = integral.getData().getCur_count();
                                int i = 0;
                                try {
                                    i = Integer.parseInt(cur_count);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (i <= 0) {
                                    tvIntegral.setText("兑换评测包");
                                    iv_integral_buy.setVisibility(View.VISIBLE);
                                    is_buy = true;
                                    SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                } else {
                                    is_buy = false;
                                    SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                                    SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                                }
                                is_huiyuan = false;
                            }
                        } else if (code == 2001) {
                            // 2001 only shows the server message; 2002 sets both flags to "0" so
                            // that evaluation can continue.
                            ToastUtil.showShort(IfiytekMainActivity.this, integral.getMsg());
                        } else if (code == 2002) {
                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                            SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "0");
                        } else if (code == 2003) {
                            // 2003: a user marked as member gets a fresh count lookup and loses
                            // the mark; otherwise the isbuy flag is set and the server message is
                            // stored for the "10" event.
                            if (is_huiyuan) {
                                getUserIntegral();
                                is_huiyuan = false;
                            } else {
                                SharepUtils.setUserCepingIsbuy(IfiytekMainActivity.this, "1");
                                SharepUtils.setCeping(IfiytekMainActivity.this, msg);
                            }
                        } else if (code == 2004) {
                            // 2004 blocks further evaluation and stores the message that the "10"
                            // event shows.
                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                            SharepUtils.setCeping(IfiytekMainActivity.this, msg);
                        } else if (code == 2099) {
                            IfiytekMainActivity.this.AgainLogin();
                        }
                        // Runs after every parsed reply; the daily bonus request is sent only
                        // while its per-user flag is false.
                        ShowReward();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    public void UserScore() {
        //获取当前用户在该题的分数
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // Returns with no request when there are no items; mCurrentspoken_id then keeps its old
        // value.
        if (resultData.size() <= 0)
            return;
        // An index past the end is clamped to the last item for both the request and
        // mCurrentspoken_id.
        if (currentPage > resultData.size() - 1) {
            params.put("spoken_id", "" + resultData.get(resultData.size() - 1).getSpoken_id());
            mCurrentspoken_id = "" + resultData.get(resultData.size() - 1).getSpoken_id();
        } else {
            params.put("spoken_id", "" + resultData.get(currentPage).getSpoken_id());
            mCurrentspoken_id = "" + resultData.get(currentPage).getSpoken_id();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.JuFenShu;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .tag(getLocalClassName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception arg1, int id) {
                        // A failed lookup sets the flag that blocks evaluation, disables the
                        // record button and hides the close switch until a later lookup succeeds.
                        if (call.isCanceled()) {
                            LogU.Le("aaaa", "用户取消了这次请求");
                            return;
                        }
                        try {
                            SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "1");
                            ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                            reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_on);
                            reCepingDiandu.setEnabled(false);
                            closePingce.setVisibility(View.GONE);
                            closePingce.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        CepingUser integral = new Gson().fromJson(arg0, CepingUser.class);
                        int code = integral.getCode();
                        // Any parsed reply sets the flag to "0", whatever its code, so that
                        // evaluation can start on this page.
                        SharepUtils.setUserCepingTrue(IfiytekMainActivity.this, "0");
                        try {
                            closePingce.setVisibility(View.GONE);
                            if (code == 2000) {
                                selfscore = (integral.getData().getScore());
                                is_jiuyin = integral.getData().getIs_jiuyin();
                                LogU.Le("is_jiuyinokhttp", "is_jiuyin=" + is_jiuyin);
                                score_ranklast = integral.getData().getScore_ranklast();
                                // The close switch is shown only when is_jiuyin is not "1";
                                // onResult uses the same value to decide whether to fetch
                                // explanation audio.
                                if (!"1".equals(is_jiuyin)) {
                                    closePingce.setVisibility(View.VISIBLE);
                                } else {
                                    closePingce.setVisibility(View.GONE);
                                }
                            } else if (code == 2001) {
                                // 2001 resets both thresholds to 0, so any non-repeated score of
                                // 60 or more is uploaded.
                                score_ranklast = 0;
                                selfscore = 0;
                            } else if (code == 2099) {
                                AgainLogin();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 恢复录音按钮及其他按钮为可用状态
    private void recover() {
        //页面有可能已被销毁
        if (reCepingDiandu != null && closePingce != null) {
            // The record button and the switches are enabled at once; the page, rank and integral
            // buttons wait one second on timerRecover, which a repeated call restarts.
            reCepingDiandu.setBackgroundResource(R.drawable.corners_edit_ceping_over);
            reCepingDiandu.setEnabled(true);
            reCepingDiandu.setText("按住跟读");
            closePingce.setEnabled(true);
            tvIntegral.setEnabled(true);
            liExplain.setEnabled(true);
            if (timerRecover != null) {
                timerRecover.cancel();
                timerRecover = null;
            }
            timerRecover = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // Exceptions are swallowed because the views may already be gone when the
                    // timer finishes.
                    runOnUiThread(() -> {
                        try {
                            ivCepingFor.setEnabled(true);
                            ivCepingNext.setEnabled(true);
                            liRank.setEnabled(true);
                            liIntegral.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            };
            timerRecover.start();
        }
    }

    public void showLoginDialog() {
        // HttpUtils.AgainLogin2 is called before the dialog is shown; cancel only closes the
        // dialog.
        HttpUtils.AgainLogin2();
        final AlertDialog permissionDialog = new AlertDialog.Builder(IfiytekMainActivity.this).create();
        permissionDialog.show();
        permissionDialog.getWindow().setContentView(R.layout.ceping_prompt_explain);
        permissionDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_ceping_prompt = permissionDialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        tv_ceping_prompt.setText("检测到账号在其他设备登录，请重新登录");
        // The confirm button opens login with both the finish and refresh extras, and does not set
        // tologin.
        permissionDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
            Intent intent = new Intent(IfiytekMainActivity.this, LoginActivityNew.class);
            //用Bundle携带数据
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            permissionDialog.dismiss();
        });
        permissionDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            permissionDialog.dismiss();
        });
    }

    public void showIntegralDialog() {
        final AlertDialog permissionDialog = new AlertDialog.Builder(IfiytekMainActivity.this).create();
        permissionDialog.show();
        permissionDialog.getWindow().setContentView(R.layout.ceping_prompt_explain);
        permissionDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_ceping_prompt = permissionDialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        TextView buyactivity_sure = permissionDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_cancel = permissionDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        // The dialog cannot be dismissed by back or by an outside tap; both buttons call recover()
        // so the controls taken away by the "8" code or the open button come back.
        permissionDialog.setCancelable(false);
        tv_ceping_prompt.setText("您还没有登录，请先登录");
        // Confirm sets tologin so that onResume redraws the list after login.
        buyactivity_sure.setOnClickListener(v -> {
            tologin = true;
            Intent intent = new Intent(IfiytekMainActivity.this, LoginActivityNew.class);
            //用Bundle携带数据
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            recover();
            permissionDialog.dismiss();
        });
        buyactivity_cancel.setOnClickListener(v -> {
            recover();
            permissionDialog.dismiss();

        });
    }

    /**
     * isDestroyed makes destroy_2 run only once; isDestroy is what the network methods and
     * onResult check.
     */
    private boolean isDestroyed = false;
    private boolean isDestroy = false;

    /**
     * Called from onPause when finishing. It cancels both request tags, then releases the
     * evaluator, cancels all four timers, stops and releases both players, unregisters from
     * EventBus and cancels the upload task.
     */
    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        isDestroy = true;
        // 释放内存并取消提交任务
        /**
         * 退出的时候干掉所有的请求
         */
        OkHttpUtils.getInstance().cancelTag(getLocalClassName());
        // The "getxf" tag covers explanation requests and their file downloads, which use a
        // different tag from the other calls.
        OkHttpUtils.getInstance().cancelTag(getLocalClassName() + "getxf");
        // 取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mIse != null) {
            mIse.destroy();
            mIse = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (timerRecover != null) {
            timerRecover.cancel();
            timerRecover = null;
        }
        if (mJiuYinTimer != null) {
            mJiuYinTimer.cancel();
            mJiuYinTimer = null;
        }
        // Playback is stopped before release; both players are released but their fields are kept.
        stopMediaPlayAll();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
        isOpenExplain = true;
        if (EventBus.getDefault().isRegistered(IfiytekMainActivity.this)) {
            EventBus.getDefault().removeStickyEvent(IfiytekMainActivity.this);
            EventBus.getDefault().unregister(IfiytekMainActivity.this);
        }
        // task holds only the latest OSS upload, so only that one is cancelled here.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause stops playback and animation; the full teardown runs only when the activity
        // is finishing.
        stopMediaPlayAll();
        setanimView();
        if (isFinishing()) {
            destroy_2();
        }
    }

    /**
     * A Timer that starts after 500 ms with a 1000 ms period, whose UI runnable cancels the Timer
     * on its first run, so the buy hint is added once about half a second after the "7" event.
     */
    public void timeUtils() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            Runnable updateUI = new Runnable() {
                public void run() {
                    MessageInfo messageInfos_1 = null;
                    messageInfos_1 = new MessageInfo();
                    // 引导购买的地方。
                    messageInfos_1.setContent(getString(R.string.iflytek_buy));
                    messageInfos_1.setWord("1");
                    messageInfos_1.setType(1);
                    messageInfos.add(messageInfos_1);
                    chatAdapter.add(messageInfos_1);
                    chatList.scrollToPosition(chatAdapter.getCount() - 1);
                    stopMediaPlayAll();
                    chatAdapter.notifyDataSetChanged();
                    // The hint also restores the controls that the recording disabled.
                    recover();
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            };

            public void run() {
                runOnUiThread(updateUI);
            }
        };
        mTimer.schedule(task, 500, 1000);
    }

    /**
     * Builds the object key from the direct prefix, "online/10", a date path in "yyyy/MM/dd/"
     * form, "android/" and the file name; for example "storage/spoken_test/" and "a.wav" give
     * "storage/spoken_test/online/10<yyyy>/<MM>/<dd>/android/a.wav".
     */
    public static String getOssPath1(String direct, String webfile) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd/", Locale.getDefault());
        return direct + "online/10" + sdf.format(new Date()) + "android/" + webfile;
    }

    /**
     * 使用异步上传方法,上传录音文件到OSS
     *
     * @param text 本地录音文件路径
     */
    private void updateOss(String text, int score, String spoken_id, String type, String xf_record, int pos) {
        // Called from onResult only when the score reaches 60, both thresholds, and the reading is
        // not a repeat. text is the local recording path.
        if (isDestroy) {
            return;
        }
        iscanable = false;
        // The key includes the uid, spoken_id and current millis, so repeated uploads of one item
        // get separate names.
        String web_file = getOssPath1("storage/spoken_test/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + spoken_id + "_" + System.currentTimeMillis() + ".wav");
        PutObjectRequest request = new PutObjectRequest("qdduploads", web_file, text);
        // 进度管理, 设置上传进度
        request.setProgressCallback((request1, currentSize, totalSize) -> LogU.Le("syd_123" + "PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize));
        // 调用异步上传接口
        task = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // A successful upload records the rank entry with the key prefixed by "/".
                GetXfExplainRank(score, spoken_id, type, "/" + web_file, xf_record, pos);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure only sets the flag again and writes custom crash logs for whichever
                // exception is present; nothing is shown to the user.
                iscanable = true;
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                    UMCrash.generateCustomLog("纠音音频上传失败", "oss上传失败" + "uid:" + SharepUtils.getUserUSER_ID(IfiytekMainActivity.this) + "   score:" + score + "   spoken_id:" + spoken_id + "    type:" + type + "   xf_record:" + xf_record + "" + "clientExcepion" + "message:" + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    UMCrash.generateCustomLog("纠音音频上传失败", "oss上传失败" + "uid:" + SharepUtils.getUserUSER_ID(IfiytekMainActivity.this) + "   score:" + score + "   spoken_id:" + spoken_id + "    type:" + type + "   xf_record:" + xf_record + "" + "serviceException" + "message:" + serviceException.getMessage());
                }

            }
        });
    }

    private void GetIntegral() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        // Sends the fixed type "128" and score "1" parameters as given.
        params.put("type", "128");
        params.put("score", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .tag(this.getLocalClassName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1, int id) {
                        if (arg0.isCanceled()) {
                            return;
                        }
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String arg0, int arg1) {
                        GsonResultok gsonResultok = new Gson().fromJson(arg0, GsonResultok.class);
                        int code = gsonResultok.getCode();
                        if (code == 2000) {
                            // The per-user flag stops ShowReward from sending this request again;
                            // the home-refresh flag is also set, and a custom toast is shown.
                            SharepUtils.setBoolean(mContext, "ifiytektaskfinish" + SharepUtils.getUserUSER_ID(mContext), true);
                            SharepUtils.setString_info(IfiytekMainActivity.this, "1", CacheConfig.HOME_USERINFO_REFRESH);
                            Toast toast = new Toast(mContext);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            View inflate = LayoutInflater.from(IfiytekMainActivity.this).inflate(R.layout.activity_me_task_get, null);
                            ImageView imageView = inflate.findViewById(R.id.iv_toast);
                            TextView tvExplain = inflate.findViewById(R.id.tv_toast_explain);
                            tvExplain.setText("今日口语评测任务已完成");
                            TextView tvScore = inflate.findViewById(R.id.tv_toast_score);
                            tvScore.setText("积分+1");
                            toast.setView(inflate);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });
    }

    private void ShowReward() {
        // The key includes the uid, so each account on the device has its own flag.
        boolean aBoolean = SharepUtils.getBoolean(mContext, "ifiytektaskfinish" + SharepUtils.getUserUSER_ID(mContext), false);
        if (!aBoolean) {
            GetIntegral();
        }
    }

    private MediaPlayer mediaPlayer;
    private MediaPlayer mediaPlayer2;
    /**
     * The explanation data from the latest GetXfExplain response, whatever its code; tapping a row
     * or a timeout may attach it to a message.
     */
    private DianduJiuyinBean.DataBean DiandujiuyinData;
    /**
     * tongxuenihao and bubiaozhun are file names, not URLs; they are looked up in the guding
     * folder.
     */
    private String tongxuenihao;
    private String bubiaozhun;
    /**
     * The bubble image view that is animating; setanimView and the playNetdata completion listener
     * clear it.
     */
    private ImageView animView;
    /**
     * URLs to download, in the order GetXfExplain builds them; downloadFile walks it by index.
     */
    private List<String> list;
    private List<DianduJiuyinBean.DataBean.ListBean> itemList;
    /**
     * The play order built by playExplainData; type 1 entries come from the guding folder and type
     * 2 entries from the spoken_id folder.
     */
    private List<JiuYinBean> jiuyinList;
    /**
     * Explanation timeout; while it is non-null, the "12" retry event is ignored.
     */
    private Timer mJiuYinTimer;

    /**
     * Downloads list[index], then calls itself with index + 1 until the list is done, then plays.
     * Indexes 0 and 1 go to SOUNDS_PATH + "guding", and the rest to pub_path + mCurrentspoken_id,
     * each saved under the URL's last path segment.
     */
    public void downloadFile(int index, int pos) {
        String url = list.get(index);
        int nextIndex = index + 1;
        String path = url.substring(url.lastIndexOf("/") + 1);
        String path_pub = pub_path + mCurrentspoken_id;
        if (nextIndex <= 2) {
            path_pub = SOUNDS_PATH + "guding";
        }
        boolean filepd = false;
        // A file that already exists is not fetched again, so the two guding clips are usually
        // downloaded once across items.
        filepd = initFiles(path_pub + "/" + path);
        if (!filepd) {
            OkHttpUtils.get()
                    .tag(getLocalClassName() + "getxf")
                    .url(url)
                    .build()
                    .execute(new FileCallBack(path_pub + "/", path) {
                        @Override
                        public void onResponse(File response, int arg1) {
                            int size = list.size();
                            LogU.Le("IfiytekMainActivity", "syd_123onError :****成功=" + response.getAbsolutePath());
                            // When this was the last entry, the placeholder text is cleared, the
                            // timeout is cancelled and playback starts for row pos.
                            if (size > nextIndex) {
                                downloadFile(nextIndex, pos);
                            } else {
                                isRetry = false;
                                messageInfos.get(pos).setContent("");
                                if (mJiuYinTimer != null) {
                                    mJiuYinTimer.cancel();
                                    mJiuYinTimer = null;
                                }
                                // 处理播放逻辑。
                                playExplainData(DiandujiuyinData, pos);
                            }
                        }

                        @Override
                        public void onBefore(Request request, int arg1) {
                            super.onBefore(request, arg1);
                        }

                        @Override
                        public void inProgress(float progress, long total, int arg2) {
                            super.inProgress(progress, total, arg2);
                            LogU.Lw("IfiytekMainActivity", "syd_123onError :" + progress + "****" + total + "**" + pos);
                        }

                        // A failed download ends the chain; the timeout from GetXfExplain then
                        // marks the row for retry and restores the controls.
                        @Override
                        public void onError(Call arg0, Exception arg1, int arg2) {
                        }
                    });
        } else {
            // Same next-step logic as the network callback, run synchronously when the file
            // already exists.
            int size = list.size();
            if (size > nextIndex) {
                downloadFile(nextIndex, pos);
            } else {
                isRetry = false;
                messageInfos.get(pos).setContent("");
                if (mJiuYinTimer != null) {
                    mJiuYinTimer.cancel();
                    mJiuYinTimer = null;
                }
                // 处理播放逻辑。
                playExplainData(DiandujiuyinData, pos);
            }
        }
    }

    /**
     * Returns true only when something exists at the path; the result decides whether downloadFile
     * fetches the file.
     */
    private Boolean initFiles(String name) {
        Boolean file_path = false;
        File soundsdir = new File(name);
        if (!soundsdir.exists()) {

        } else {
            file_path = true;
        }
        return file_path;
    }

    /**
     * Timer for the one-time buy hint scheduled by timeUtils.
     */
    private Timer mTimer;

    /**
     * 拼接并播放纠音的音频
     */
    private void playExplainData(DianduJiuyinBean.DataBean data, int pos) {
        // After a timeout (isRetry), a late download end plays nothing and only restores the
        // controls.
        if (data != null && !isRetry) {
            // The row is marked as playing and stored in pos_temp so that setanimView can clear
            // the mark later.
            messageInfos.get(pos).setIs_playing(true);
            pos_temp = pos;
            chatAdapter.notifyItemChanged(pos);
            jiuyinList = new ArrayList<>();
            JiuYinBean jiuYinBean;
            jiuYinBean = new JiuYinBean();
            jiuYinBean.setType(1);
            // The list starts with the guding start clip and then each entry's audio.
            if (resultData.get(currentPage).getSpoken_type().equals("1")) {
                jiuYinBean.setPath(tongxuenihao);
            } else if (resultData.get(currentPage).getSpoken_type().equals("2")) {
                jiuYinBean.setPath(tongxuenihao);
            }
            jiuyinList.add(jiuYinBean);

            // With two entries the finished list has 7 clips: start, two audios, end, two
            // explain_audios, and then the item's explanation clip.
            for (int i = 0; i < data.getList().size(); i++) {
                jiuYinBean = new JiuYinBean();
                jiuYinBean.setType(2);
                jiuYinBean.setPath(data.getList().get(i).getAudio());
                jiuyinList.add(jiuYinBean);
            }

            // The guding end clip comes before the explain_audio of each entry.
            jiuYinBean = new JiuYinBean();
            jiuYinBean.setType(1);
            if (resultData.get(currentPage).getSpoken_type().equals("1")) {
                jiuYinBean.setPath(bubiaozhun);
            } else if (resultData.get(currentPage).getSpoken_type().equals("2")) {
                jiuYinBean.setPath(bubiaozhun);
            }
            jiuyinList.add(jiuYinBean);

            for (int i = 0; i < data.getList().size(); i++) {
                jiuYinBean = new JiuYinBean();
                jiuYinBean.setType(2);
                jiuYinBean.setPath(data.getList().get(i).getExplain_audio());
                jiuyinList.add(jiuYinBean);
            }
            // The last clip is the word's explain_audio or the sentence's audio, according to the
            // category set by the last recording.
            jiuYinBean = new JiuYinBean();
            jiuYinBean.setType(2);
            if ("read_word".equals(category)) {
                jiuYinBean.setPath(data.getExplain_audio());
            } else if ("read_sentence".equals(category)) {
                jiuYinBean.setPath(data.getAudio());
            }
            jiuyinList.add(jiuYinBean);
            // Any single clip playing is stopped before the sequence starts from index 0; the
            // completion listener set in onCreate then advances mCurrentPosition.
            stopMediaPlayAll();//停止获取纠音音频的时候直接进行语音播报
            iswhodu = 1;
            mCurrentPosition = 0;
            playExplain(mCurrentPosition);
            // The controls come back as soon as the sequence starts, without waiting for it to
            // end.
            recover();
        } else {
            recover();
        }
    }

    /**
     * 播放纠音音频
     *
     * @param currentPosition
     */
    private void playExplain(int currentPosition) {
        // 将curIndex重置成0，保证程序的容错性
        if (currentPosition < 0) {
            // A negative index is reset to 0 for both the argument and the field, so playback
            // restarts from the first clip.
            currentPosition = 0;
            mCurrentPosition = 0;
        } else if (currentPosition >= jiuyinList.size()) {
            // Past the end, the list has finished: the row's playing mark is cleared and the
            // player is reset, which ends the completion chain.
            setanimView();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            return;
        }
        // mediaPlayer2 is stopped so that a single clip and the sequence never play at the same
        // time.
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.reset();
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            String url = jiuyinList.get(currentPosition).getPath();
            // Only the file name after the last "/" is used, resolved in the folder that
            // downloadFile used for that entry type.
            String path = url.substring(url.lastIndexOf("/") + 1);
            String filepd = pub_path + mCurrentspoken_id + "/" + path;
            if (1 == jiuyinList.get(currentPosition).getType()) {
                filepd = SOUNDS_PATH + "guding" + "/" + path;
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // prepare() is synchronous, and local files prepare quickly; on IOException the
            // controls are restored and the sequence stops at that clip.
            mediaPlayer.setDataSource(filepd);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            recover();
            e.printStackTrace();
        }
    }

    /**
     * Plays one clip on mediaPlayer2 after stopping the explanation player. prepare() is
     * synchronous here too, so a network URL is fetched on the calling thread.
     */
    private void playNetdata(String url) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
        }
        try {
            if (mediaPlayer2 != null) {
                mediaPlayer2.stop();
                mediaPlayer2.reset();
            }
            if (mediaPlayer2 == null) {
                mediaPlayer2 = new MediaPlayer();
            }
            mediaPlayer2.setDataSource(url);
            mediaPlayer2.prepare();
            // When the clip ends, a left-side playback also resets pos_temp to 0 before
            // setanimView runs, so only item 0's mark is cleared.
            mediaPlayer2.setOnCompletionListener(mp -> {
                if (animView != null) {
                    if (iswhodu == 1) {
                        pos_temp = 0;
                    }
                    setanimView();
                    animView = null;
                }
            });
            mediaPlayer2.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopMediaPlayer1() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    public void stopMediaPlayer2() {
        if (mediaPlayer2 != null) {
            mediaPlayer2.stop();
            mediaPlayer2.reset();
        }
    }

    /**
     * Each player is stopped only if it is playing, so an idle or unprepared player is not
     * touched.
     */
    private void stopMediaPlayAll() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopMediaPlayer1();
        }
        if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
            stopMediaPlayer2();
        }
    }

    // 纠音超时：8秒后仍未完成则提示重试
    public void timeJiuYinUtils(int pos) {
        // A new call replaces any pending timeout. The task starts after 8000 ms, and its 1000 ms
        // period never repeats because the UI runnable cancels the Timer.
        if (mJiuYinTimer != null) {
            mJiuYinTimer.cancel();
            mJiuYinTimer = null;
        }
        mJiuYinTimer = new Timer();
        TimerTask task = new TimerTask() {
            Runnable updateUI = new Runnable() {
                public void run() {
                    stopMediaPlayAll();
                    // isRetry makes a late download end do nothing, and makes the next
                    // GetXfExplain success reuse this row.
                    isRetry = true;
                    // The bounds check covers a chat that a page change cleared before the timer
                    // fired.
                    if (pos < messageInfos.size()) {
                        messageInfos.get(pos).setContent(getString(R.string.iflytek_again));
                        // The latest stored data is attached, so tapping the row can play it if it
                        // was downloaded; otherwise the retry text invites code "12".
                        messageInfos.get(pos).setAudiolist(DiandujiuyinData);
                        chatAdapter.notifyItemChanged(pos);
                    }
                    if (mJiuYinTimer != null) {
                        mJiuYinTimer.cancel();
                        mJiuYinTimer = null;
                    }
                    // The controls that were disabled for the explanation request are restored
                    // here.
                    recover();
                }
            };

            public void run() {
                runOnUiThread(updateUI);
            }
        };
        mJiuYinTimer.schedule(task, 8000, 1000);
    }

    // 评测结果监听
    private final EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final callback is handled; partial results are ignored.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                    // 解析xml--StringBuilder builder不为空
                    XmlResultParser resultParser = new XmlResultParser();
                    Result resultss;
                    if ("0".equals(is_jiuyin)) {
                        resultss = resultParser.parse(builder.toString(), false);
                    } else {
                        resultss = resultParser.parse(builder.toString(), false);
                    }
                    MessageInfo messageInfo = new MessageInfo();
                    Boolean isJuYin = false;
                    //检验是否登陆正常(2代表串号强制登录)
                    if ("2".equals(SharepUtils.isLogin2(IfiytekMainActivity.this))) {
                        // A login state of "2" replaces the score with a re-login message, and
                        // skips uploads, explanation and usage updates.
                        messageInfo.setContent("请重新登录");
                        //代表这条数据展示的是简评
                        messageInfo.setWord("1");
                    } else {
                        String results = resultss.toString();
                        // The parser's text is split on "*": the first part is shown to the user
                        // and used for the score; a second part, if present, is kept in
                        // resultsfinal.
                        String[] split = results.split("\\*");
                        String results_1 = split[0];
                        String resultsfinal = null;
                        if (split.length == 2) {
                            resultsfinal = split[1];
                        }
                        LogU.Le("onResult", "results_1=" + results_1);
                        LogU.Le("onResult", "results=" + results);
                        LogU.Le("onResult", "results=" + builder.toString());
                        String substring = "";
                        // When the text contains the system-check marker, a word keeps what
                        // follows the first "~", while other types keep what comes before the
                        // marker, minus one more character.
                        if (results_1.contains("系统检测")) {
                            if ("read_word".equals(category)) {
                                substring = results_1.substring(results_1.indexOf("~") + 1, results_1.length());
                            } else {
                                substring = results_1.substring(0, results_1.indexOf("系统检测") - 1);
                            }
                        } else {
                            substring = results_1;
                        }
                        List<UploadBean> uploadData = new ArrayList<>();
                        // The kept text is split on spaces. For a word, pairs are taken from index
                        // 5: with 9 tokens this gives (5,6) and (7,8). For a sentence, the first
                        // two of every three are taken from index 3: with 9 tokens this gives
                        // (3,4) and (6,7).
                        String[] array2 = substring.split(" ");
                        if ("read_word".equals(category) && resultss.is_normal_jiuyin) {
                            for (int i = 5; i < array2.length; i += 2) {
                                LogU.Le("onResult", "array2_" + i + "=" + array2[i]);
                                String xfChinese = array2[i];
                                String xfScore = array2[i + 1];
                                uploadData.add(new UploadBean(xfChinese, xfScore));
                            }
                        } else {
                            if ("read_sentence".equals(category) && resultss.is_normal_jiuyin) {
                                for (int i = 3; i < array2.length; i += 3) {
                                    LogU.Le("onResult", "array2_" + i + "=" + array2[i]);
                                    String xfChinese = array2[i];
                                    String xfScore = array2[i + 1];
                                    uploadData.add(new UploadBean(xfChinese, xfScore));
                                }
                            }
                        }
                        // After teardown, nothing more is added or sent.
                        if (isDestroy) {
                            return;
                        }
                        // The pairs become a JSON array, and then base64; that string is sent as
                        // "record" to both the explanation and rank requests.
                        String json_res = new Gson().toJson(uploadData);
                        LogU.Le("onResult", "json_res=" + json_res);
                        String resultbase = "";
                        try {
                            resultbase = newStringByBase64(json_res.getBytes());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The score is the average Utils reads from the text. If that fails,
                            // total_score times 20 is floored: 4.37 gives 87.
                            score = Integer.parseInt(Utils.getScoreAverage(results_1));
                        } catch (Exception e) {
                            score = (int) Math.floor(resultss.total_score * 20);
                        }
                        messageInfo.setContent(results_1);
                        // A rejected reading is shown with its text but gets word "" from setWord
                        // nowhere, no explanation and no upload.
                        if (!resultss.is_rejected) {
                            String path = pub_path + "msc/ise" + num + ".wav";
                            if ("read_word".equals(category)) {
                                isJuYin = Utils.getIs_Need_jiuyin(results_1, 1);
                            } else if ("read_sentence".equals(category)) {
                                isJuYin = Utils.getIs_Need_jiuyin(results_1, 2);
                            }
                            // pos is one past the index this result will take: with 2 rows already
                            // present, the result becomes row 2 and the placeholder row 3.
                            int pos = messageInfos.size() + 1;
                            String spoken_id = resultData.get(currentPage).getSpoken_id() + "";
                            if ("read_word".equals(category)) {
                                // Word results are marked "2", sentence results "3", and other
                                // categories "1"; a request for explanation disables the page
                                // controls, and the request fields are stored on the message so
                                // that the "12" retry can reuse them.
                                messageInfo.setWord("2");
                                // 判断是否需要纠音
                                if (isJuYin && IfiytekMainActivity.isOpenExplain && !"1".equals(is_jiuyin) && is_jiuyin != null && resultss.is_normal_jiuyin) {
                                    //提交服务器进行纠音，防止重复提交
                                    LogU.Ld("AAAAAAAAAAAAAAAAXXXX", "enable:false");
                                    ivCepingFor.setEnabled(false);
                                    ivCepingNext.setEnabled(false);
                                    liIntegral.setEnabled(false);
                                    liRank.setEnabled(false);
                                    liExplain.setEnabled(false);
                                    GetXfExplain(score, spoken_id, 1, "", resultbase, pos);
                                    // 还要准备一条数据，设置当前msg
                                    messageInfo.setScore(score);
                                    messageInfo.setSpoken_id(spoken_id);
                                    messageInfo.setWordtype(1);
                                    messageInfo.setPos(pos);
                                    messageInfo.setResultbase(resultbase);
                                }
                                // A recording is uploaded only when the score reaches the user's
                                // own best, the last rank score and 60, and the reading is not
                                // flagged as repeated.
                                if (score >= selfscore && score >= score_ranklast && score >= 60 && !resultss.is_zengdu) {
                                    updateOss(path, score, spoken_id, "1", resultbase, pos);
                                }
                            } else if ("read_sentence".equals(category)) {
                                messageInfo.setWord("3");
                                // 判断是否需要纠音
                                if (isJuYin && IfiytekMainActivity.isOpenExplain && !"1".equals(is_jiuyin) && is_jiuyin != null && resultss.is_normal_jiuyin) {
                                    LogU.Ld("AAAAAAAAAAAAAAAAXXXX", "enable:false");
                                    ivCepingFor.setEnabled(false);
                                    ivCepingNext.setEnabled(false);
                                    liIntegral.setEnabled(false);
                                    liRank.setEnabled(false);
                                    liExplain.setEnabled(false);
                                    GetXfExplain(score, spoken_id, 2, "", resultbase, pos);
                                    messageInfo.setScore(score);
                                    messageInfo.setSpoken_id(spoken_id);
                                    messageInfo.setWordtype(2);
                                    messageInfo.setResultbase(resultbase);
                                    messageInfo.setPos(pos);
                                }
                                if (score >= selfscore && score >= score_ranklast && score >= 60 && !resultss.is_zengdu) {
                                    updateOss(path, score, spoken_id, "2", resultbase, pos);
                                }
                            } else {
                                messageInfo.setWord("1");
                            }
                        }
                        // 设置答题次数
                        String uid = SharepUtils.getUserUSER_ID(IfiytekMainActivity.this);
                        if (StringUtils.isNotEmpty(uid)) {
                            UserRecord userRecord = new UserRecord();
                            userRecord.setUid(uid);
                            userRecord.setType("3");
                            userRecord.setValue("1");
                            userRecord.setDatetime(Utils.getCurrentTimeByPattern("yyyyMMdd"));
                            userRecord.setVersion(SystemUtil.getAppVersion(mContext));
                            userRecord.setSetting("online");
                            userRecord.setApp_name("yingyu");
                            userRecord.setCv(SystemUtil.getAppCodeVersion() + "");
                            userRecord.setFrom("android");
                        }
                        //当前不是会员查询是否还有可被使用的次数
                        if (!GetSVipInfo.judgeSVipInfo(mContext)) {
                            // Only users for whom judgeSVipInfo is false spend a use; that reply
                            // also updates the remaining count and may block the next evaluation.
                            Buyspokentest();
                        }
                        pingce.put("ZhuanTai", "评测成功");
                        MobclickAgent.onEventObject(IfiytekMainActivity.this, "GenDuPingCe", pingce);
                    }
                    // Every final result, including the re-login message, is added as a left-side
                    // row at the end of both lists.
                    messageInfo.setType(1);
                    messageInfos.add(messageInfo);
                    chatAdapter.add(messageInfo);
                    chatList.scrollToPosition(chatAdapter.getCount() - 1);
                    // When explanation was requested, the controls stay disabled until
                    // playExplainData, a failure or the timeout calls recover().
                    if (isJuYin && IfiytekMainActivity.isOpenExplain && !"1".equals(is_jiuyin) && is_jiuyin != null && resultss.is_normal_jiuyin) {
                        return;
                    }
                    if (isDestroy) {
                        return;
                    }
                    // Otherwise the controls are restored right after the result is shown.
                    recover();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // 评测错误
            is_error = true;
            // The error is reported to the crash service with the uid, the SDK error code and the
            // description.
            CrashReport.postCatchedException(new Throwable("口语评测错误  => uid:" + SharepUtils.getUserUSER_ID(mContext) + " code:" + error.getErrorCode() + " Description=" + error.getErrorDescription()));
            MessageInfo messageInfo = new MessageInfo();
            // A microphone start failure gets a permission hint; other errors show the SDK
            // description as given.
            if ("启动录音失败".equals(error.getErrorDescription())) {
                messageInfo.setContent("评测需要访问你的麦克风，请在系统的设置中打开录音权限或者关闭其他的占用麦克风的程序！");
            } else {
                messageInfo.setContent(error.getErrorDescription());
            }
            // Posting code "3" goes through MessageEventBus: it dismisses the popup, adds the user
            // bubble if none was added, and, because is_error is set, restores the controls.
            MessageInfo messageInfo_3 = new MessageInfo();
            messageInfo_3.setIsCeping("3");
            EventBus.getDefault().post(messageInfo_3);
            messageInfo.setType(1);
            messageInfos.add(messageInfo);
            chatAdapter.add(messageInfo);
            chatList.scrollToPosition(chatAdapter.getCount() - 1);
            pingce.put("ZhuanTai", "评测失败");
            MobclickAgent.onEventObject(IfiytekMainActivity.this, "GenDuPingCe", pingce);
        }

        @Override
        public void onEndOfSpeech() {
            // When the SDK detects the end of speech before the user releases, the user bubble is
            // added here, and the later release only restores the controls.
            if (is_stop) {
                startCeping();
                is_stop = false;
            }
            if (mVoicePop != null) {
                mVoicePop.dismiss();
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Elapsed milliseconds since the start event; startCeping stores this as the bubble's
            // voice time.
            time = System.currentTimeMillis() - startTime;
            mTextView.setText(Utils.long2String(time));
            mTextView.setVisibility(View.VISIBLE);
            // The microphone icon's level follows the volume: volume 10 gives level 6000 on the 0
            // to 10000 Drawable level scale.
            mImageView.getDrawable().setLevel(volume * 600);
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }
    };

    /**
     * Handles taps on chat rows; only voice taps do anything.
     */
    private final ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onImageClick(View view, int postion) {
        }

        @Override
        public void onVoiceClick(ImageView iamgeView, int position) {
            // Any earlier animation is stopped first; then the row type picks the animation (left
            // for type 1, right for type 2) and sets iswhodu.
            setanimView();

            switch (messageInfos.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_left;
                    iswhodu = 1;
                    LogU.Le("syd_1231111", "老师读");
                    break;
                case 2:
                    animationRes = R.drawable.voice_right;
                    iswhodu = 2;
                    LogU.Le("syd_1231111", "学生读");
                    break;
            }
            animView = iamgeView;

            // A tap while the explanation sequence plays acts as stop: both players are stopped
            // and nothing new starts.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopMediaPlayer1();
                stopMediaPlayer2();
                return;
            }
            // A tap while a single clip plays also only stops playback; only an idle tap starts a
            // clip.
            if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                stopMediaPlayer1();
                stopMediaPlayer2();
            } else {
                // Left-side rows need the network. Rows with stored explanation data replay that
                // sequence from the start, and other rows play their file path with the left
                // animation.
                if (messageInfos.get(position).getType() == 1) {
                    if (ConnectNet.isNetworkReachable(IfiytekMainActivity.this)) {
                        if (messageInfos.get(position).getAudiolist() != null) {
                            mCurrentPosition = 0;
                            playExplainData(messageInfos.get(position).getAudiolist(), position);
                        } else if (messageInfos.get(position).getFilepath() != null) {
                            animView.setImageResource(animationRes);
                            AnimationDrawable mAnimationDrawable;
                            mAnimationDrawable = (AnimationDrawable) iamgeView.getDrawable();
                            mAnimationDrawable.start();
                            // The playing mark goes on item 0, which is the row that setanimView
                            // always clears.
                            messageInfos.get(0).setIs_playing(true);
                            chatAdapter.notifyItemChanged(0);
                            playNetdata(messageInfos.get(position).getFilepath());
                        }
                    } else {
                        ToastUtil.showShort(IfiytekMainActivity.this, "网络出问题了，请检查网络");
                    }
                } else if (messageInfos.get(position).getType() == 2) {
                    LogU.Le("syd_1231111", "AAAAAAAA3");
                    // Right-side rows play the user's local recording, with the right animation.
                    animView.setImageResource(animationRes);
                    AnimationDrawable mAnimationDrawable;
                    mAnimationDrawable = (AnimationDrawable) iamgeView.getDrawable();
                    mAnimationDrawable.start();
                    //播放声音
                    playNetdata(messageInfos.get(position).getFilepath());
                }
            }
        }

        //头像点击事件
        @Override
        public void onHeaderClick(int postion) {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only single-pointer events reach the views; multi-touch events are consumed here, so two
        // controls cannot be pressed at once.
        if (ev.getPointerCount() == 1) {
            return super.dispatchTouchEvent(ev);
        } else {
            return true;
        }
    }
}
