/*
 * Shows reading sentences as cards with English and Chinese text and plays each sentence's audio
 * through the StarrySky PlayerControl. The two-argument constructor runs init, which gets the
 * player and registers one playback listener. setSongInfoList then loads the play list, and a card
 * tap or BeginLianDuOfIndex starts playback. The listener and the tap handler share the needPause
 * flag: a SWITCH stage sets it so that the next PLAYING stage pauses, and a tap clears it so the
 * chosen sentence keeps playing. On IDEA, the static DIANDU and LIANDU flags of
 * ReadContentActivity choose between setting repeat mode and skipping to the next sentence.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.manager.PlaybackStage;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.ReadContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.bean.ReadContentBean;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadContentAdapter2 extends ListBaseAdapter<ReadContentBean.Data.PicPart> {
    private RecyclerView recyclerView;
    private UnitItemNewAdapter madapter;
    /**
     * Assigned only in init, and only the two-argument constructor calls init. It stays null if
     * StarrySky.with() throws, so the play methods need an instance built that way.
     */
    public PlayerControl playerControl;
    private List<SongInfo> songInfoList;
    /**
     * Set on a SWITCH stage so that the following PLAYING stage pauses. Cleared by a card tap, by
     * a stopped IDEA stage and by the LIANDU branch.
     */
    private boolean needPause = false;
    private int from;
    private MaterialCardView cv_diandu;

    public ReadContentAdapter2(Context context, int from) {
        super(context);
        this.from=from;
        init();
    }

    /**
     * Does not call init, so playerControl and the playback listener are left unset.
     */
    public ReadContentAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.read_content_activity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        //绑定数据
        final ReadContentBean.Data.PicPart picPart = mDataList.get(position);
        TextView tv_en = holder.getView(R.id.info_text_en);
        TextView tv_cn = holder.getView(R.id.info_text_cn);
        MaterialCardView cv_diandu = holder.getView(R.id.cv_diandu);
        // needPause is cleared before playing so that the PLAYING stage does not pause the tapped
        // sentence.
        cv_diandu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needPause=false;
                BeginLianDu(picPart.getSong_id());
            }
        });

        tv_en.setText(picPart.getEnglish());
        tv_cn.setText(picPart.getChinese());

    }

    //设置播放列表
    public void setSongInfoList(ReadContentBean.Data data) {
        List<SongInfo> mSongInfoList = new ArrayList<>();
        // Null data returns early and leaves songInfoList and the player's list as they were.
        if(data==null){
            return;
        }
        // Ids are the list positions as strings, so three parts get ids "0", "1" and "2", in the
        // same order that BeginLianDuOfIndex indexes.
        int songId=0;
        for (int i = 0; i <data.getPic_part().size(); i++) {
            SongInfo songInfo = new SongInfo();
            ReadContentBean.Data.PicPart picPart = data.getPic_part().get(i);
            songInfo.setSongId(songId+"");
            songInfo.setSongUrl(picPart.getAudiooss());
            songInfo.setSongName(picPart.getChinese()+"");
            mSongInfoList.add(songInfo);
            songId++;
        }
        // songInfoList keeps the same list so that BeginLianDuOfIndex can pass it back to
        // playMusic.
        songInfoList = mSongInfoList;
        playerControl.updatePlayList(mSongInfoList);
    }

    //课内电读开始
    public void BeginLianDu(String voice_url) {
        // Stops any sentence that is playing before the requested one starts.
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        //如果设置了播放列表，则可以通过id播放某一条音频
        playerControl.playMusicById(voice_url);
    }

    public void BeginLianDuOfIndex(int position) {
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }

        // Plays from songInfoList starting at position. Only setSongInfoList fills songInfoList,
        // so it must run first.
        playerControl.playMusic(songInfoList, position);
    }

    private void init() {
        // A failure while getting the player or adding the listener is reported to UMCrash and
        // printed rather than thrown, so the adapter is still built.
        try {
            playerControl = StarrySky.with();
            SongListener();
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "StarrySky初始化出错" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void SongListener() {
        //播放状态变化监听
        playerControl.addPlayerEventListener(new OnPlayerEventListener() {


            @Override
            public void onPlaybackStageChange(PlaybackStage stage) {
                // Stage names are matched as plain strings, and any value not listed falls to
                // default.
                switch (stage.getStage()) {
                    case "SWITCH":
                        LogU.Le("AAAAAAAAAAAA","666666666666");
                        needPause = true;
                        break;
                    case "IDEA":

                        // A stopped IDEA stage only clears needPause. Any other IDEA stage applies
                        // the DIANDU and LIANDU rules below.
                        if (stage.isStop()) {
                            needPause = false;
                            LogU.Le("AAAAAAAAAAAA","555555555555");
                        } else {
                            if (ReadContentActivity.DIANDU) {
                                //课内电读，播放自己，不循环
                                playerControl.setRepeatMode(200, false);
                            }

                            // In LIANDU mode the player moves to the next sentence when skipping
                            // is enabled. Otherwise nothing further plays, and needPause is
                            // cleared.
                            if (ReadContentActivity.LIANDU) {
                                ToastUtil.showShort(mContext,"继续连读1111"+playerControl.isSkipToNextEnabled());
                                if (playerControl.isSkipToNextEnabled()){
                                    ToastUtil.showShort(mContext,"继续连读2222222");
                                    LogU.Le("AAAAAAAAAAAA","222222222222");
                                    needPause = false;
                                    playerControl.skipToNext();
                                }
                                else {
                                    LogU.Le("AAAAAAAAAAAA","333333333333");
                                    ToastUtil.showShort(mContext,"继续连读");
                                    needPause = false;

                                }
                            }
                        }
                        break;
                    case "PLAYING":
                        // needPause is true here only after a SWITCH that no tap or other reset
                        // has followed, and in that case the new track is paused as soon as it
                        // plays.
                        if (needPause) {
                            LogU.Le("AAAAAAAAAAAA","111111111111");
                            playerControl.pauseMusic();
                        } else {
                            LogU.Le("AAAAAAAAAAAA","4444444444444");
                        }
                        break;
                    case "BUFFERING":

                        break;
                    case "PAUSE":
                        break;
                    case "ERROR":
                        playerControl.getNowPlayingSongId();
                        // Stops the player and drops all pending messages on
                        // Reading2ContentActivity.handler before sending what 18, so that older
                        // queued messages never follow it. It then logs the user id, the URL, both
                        // mode flags and the error text to UMCrash.
                        playerControl.stopMusic();
                        Reading2ContentActivity.handler.removeCallbacksAndMessages(null);
                        Reading2ContentActivity.handler.sendEmptyMessage(18);
                        UMCrash.generateCustomLog("音频加载失败", "音频加载出错：uid:" + SharepUtils.getUserUSER_ID(mContext)
                                + "  url:" + playerControl.getNowPlayingSongUrl()
                                +" DIANDU:" + Reading2ContentActivity.DIANDU
                                +"  LIANDU:" + Reading2ContentActivity.LIANDU
                                +"  message:" + stage.getErrorMsg());

                        break;
                    default:
                        // Any other stage is reported with the same fields as ERROR, but no stop
                        // is issued and the activity is not messaged.
                        UMCrash.generateCustomLog("音频加载失败", "播放器内部错误uid:" + SharepUtils.getUserUSER_ID(mContext)
                                + "  url:" + playerControl.getNowPlayingSongUrl()
                                +" DIANDU:" + Reading2ContentActivity.DIANDU
                                +"  LIANDU:" + Reading2ContentActivity.LIANDU
                                +"  message:" + stage.getErrorMsg());

                        break;
                }
            }
        }, "null");
    }

}
