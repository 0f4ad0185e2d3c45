/*
 * Shows a book as a vertical list of page images and plays each page's audio parts through the
 * shared player control, in three modes chosen by the flags Reading2ContentActivity.DIANDU, LIANDU
 * and FUDU. setpage fixes the page being read, and setSongInfoList then turns that page's parts
 * into a playlist whose song ids are the part indices "0", "1", …. From there the player event
 * listener, the static MyHandler and startAudioList drive the modes. Single taps play one part,
 * LIANDU runs on through pages, and FUDU repeats a start-to-end range, possibly across pages.
 * Playback state is shared through fields: page, begin/end with begin_page/end_page/linshi_page,
 * read_time, needPause, isnext and mode. Many steps are handed to Reading2ContentActivity.handler
 * by message number.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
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
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.cuntomview.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlayCallBack;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Also acts as the completion callback for the gap list that startAudioList plays between passes
 * or pages.
 */
public class ContentNew2Adapter extends ListBaseAdapter<AllPageDataBean.DataBean> implements MediaPlayCallBack {
    /**
     * Part index where the FUDU range starts on begin_page, set by the first pick in message 14
     * and swapped with end when the picks come in reverse order.
     */
    public int begin;
    /**
     * Copy of the start pick that message 16 uses to clear the start stroke while the range is
     * still being chosen; it is reset to 0 there.
     */
    public int begin2;
    /**
     * Part index where the FUDU range ends on end_page, set by the second pick in message 14.
     */
    public int end;
    public int end2;
    /**
     * True while the user is picking a range. Message 14 ignores picks once it is false, and
     * message 6 sets it false when repeating starts, which enables messages 5 and 8.
     */
    public boolean chose = true;
    public boolean b = false;
    /**
     * Alternates the meaning of message 14: true means the next pick is the start, false means it
     * is the end.
     */
    public boolean first = true;
    public boolean last = false;
    /**
     * Replaced by init on every construction, so messages posted through this static reference
     * reach the most recently built adapter.
     */
    public static MyHandler handler;
    private final Context context;
    private final int what;
    AllPageDataBean.DataBean content;
    private final String bid;
    private final int contentHeight;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private final RecyclerView recyclerView;
    private final RelativeLayout rl_temp;
    private TextView tv_fanyi;
    private mTextView tv_kuang;
    private LayoutInflater inflater;
    private RecyclerView listRecyclerView;
    /**
     * Playlist of the range parts on the current page, rebuilt by fudu_show each time a page of
     * the range starts.
     */
    private final List<SongInfo> list_ok = new ArrayList<>();
    public boolean toVideoActivity = false;
    public ImageView imageView;
    public RelativeLayout rl_util_fu;
    /**
     * Background resource that stopAnd puts back on the box of the last translated part.
     */
    public int drawable_show_or_no;
    private ReadContentAdapter mitemAdapter;
    /**
     * Selects the step taken once the gap list ends. 0 sends message 6 to continue the range, 1
     * sends 24 to the activity to move on a page, and 2 sends message 10 to resume the paused
     * player.
     */
    private int mode;
    /**
     * Background resource showFanYi puts on the box of the part being translated.
     */
    public int drawable_dian;
    /**
     * Pages holding the range start and end; after the swap in message 14, begin_page is never
     * after end_page.
     */
    private int begin_page;
    private int end_page;
    /**
     * Page the repeat is currently on, moved forward or wrapped back to begin_page when a range
     * page finishes, and compared with page in message 6.
     */
    private int linshi_page;
    private int height;
    private int width;
    private RelativeLayout fanyi_util;
    private Dialog loading_dialog;

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    public PlayerControl playerControl;
    private List<SongInfo> songInfoList;
    /**
     * Parts of the current page, refilled in step with the playlist by setSongInfoList.
     */
    List<NotePicContentBean.Data.Pic_part> list_kuang = new ArrayList<>();
    /**
     * Id of the last tapped part in message 13, so a second tap on a playing part stops it instead
     * of restarting it.
     */
    private String allsongid = "";
    private mTextView textView2 = null;

    private boolean one = true;
    private boolean note_one = true;
    /**
     * Page being read; -1 until setpage is called, and every page-indexed lookup here uses it.
     */
    public int page = -1;


    /**
     * Number of the current pass, starting at 1, compared against the "sw_readnumber" setting by
     * the PlayMode_ methods.
     */
    public int read_time = 1;
    /**
     * When not 0, BeginLianDu seeks to this position right after starting the song.
     */
    public long playingPosition = 0;
    /**
     * When true, the next PLAYING stage pauses at once and sets isnext, so the PAUSE stage plays
     * the gap list. It is set by the PlayMode_ methods and by SWITCH, and cleared by message 10
     * and by a stop.
     */
    private boolean needPause = false;
    /**
     * Marks a pause made by the listener for the gap, so only those pauses start startAudioList;
     * message 12 clears it for a user pause.
     */
    private boolean isnext = false;
    public boolean upload_usedata = false;
    /**
     * While true, BUFFERING keeps the current highlight and PLAYING does not redraw it; the
     * PLAYING stage clears it.
     */
    public boolean isSeeking = false;
    private boolean appisenterbackground = false;
    public boolean showerror = false;
    private ArrayList<Integer> audioList = null;


    /**
     * The RecyclerView passed in is the outer page list, and every page lookup by position goes
     * through it; init then prepares settings, the player listener and a new static handler.
     */
    public ContentNew2Adapter(Context context, RecyclerView recyclerView, RelativeLayout rl_temp_show, int what, String bid, int contentHeight) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
        this.rl_temp = rl_temp_show;
        this.what = what;
        this.bid = bid;
        this.contentHeight = contentHeight;
        init();
    }

    @Override
    public void onBindViewHolder(final SuperViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder viewHolder, int position) {
        // content, imageView, rl_util_fu, listRecyclerView and mitemAdapter are overwritten on
        // every bind. The helpers that use them act on the last bound page, but diss and show_brc
        // look up the page being read.
        content = mDataList.get(position);
        imageView = viewHolder.getView(R.id.iv_content);
        rl_util_fu = viewHolder.getView(R.id.rl_util_biao);
        RelativeLayout rl_util = viewHolder.getView(R.id.rl_util);
        listRecyclerView = viewHolder.getView(R.id.list);
        LinearLayout layout_nodianducontent = viewHolder.getView(R.id.layout_nodianducontent);
        TextView nocontent_title = viewHolder.getView(R.id.nocontent_title);
        LinearLayout ll_topaizhao = viewHolder.getView(R.id.ll_topaizhao);
        content.getPic();

        new LinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(final RecyclerView arg0, RecyclerView.State arg1, final int positon) {
                LinearSmoothScroller linearSmooth = new LinearSmoothScroller(arg0.getContext()) {
                    // 设置滚动速度
                    @Override
                    protected float calculateSpeedPerPixel(
                            DisplayMetrics displayMetrics) {
                        LogU.Le("AAAAAAAAAAA", "MyHandle点读=displayMetrics.densityDpi=" + displayMetrics.densityDpi);
                        return (150f / displayMetrics.densityDpi);
                    }
                };
                linearSmooth.setTargetPosition(positon);
                startSmoothScroll(linearSmooth);
            }
        };
        // The inner list of parts gets a plain LinearLayoutManager; show_brc and the message
        // handlers rely on it for findViewByPosition.
        listRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mitemAdapter = new ReadContentAdapter(context, 1);
        listRecyclerView.setAdapter(mitemAdapter);
        // A page without part data gets an empty inner list and no play trigger.
        if (content.getPartdata() != null) {
            mitemAdapter.setDataList(content.getPartdata().getPic_part());
            Reading2ContentActivity.handler.sendEmptyMessage(18);

            // Message 4 plays from part 0 of the page in the field page, which is the page being
            // read rather than the position being bound.
            if (Reading2ContentActivity.LIANDU) {
                handler.sendEmptyMessage(4);
            }
            // A new page bound while a range is already repeating continues it through message 8.
            if (Reading2ContentActivity.FUDU && !chose) {
                handler.sendEmptyMessage(8);

            }
        }
        // The no-content layout and the auto-page label are hidden for every page.
        layout_nodianducontent.setVisibility(View.GONE);
        TextView tv_autopage = viewHolder.getView(R.id.tv_autopage);
        tv_autopage.setVisibility(View.GONE);
    }


    /**
     * Null until setSongInfoList has built a playlist for the page being read.
     */
    public List<SongInfo> getSongInfoList() {
        return songInfoList;
    }


    /**
     * Registers the player event listener again through SongListener.
     */
    public void refPlaySkyListener() {
        SongListener();
    }


    /**
     * 获取列表，并给播放控制器
     *
     * @param ppart 当前页的点读数据
     * @param pos   页码
     */
    public void setSongInfoList(NotePicContentBean.Data ppart, int pos) {
        // Data for any page other than the one being read is dropped, so setpage must come first.
        if (pos != page) {
            return;
        }
        //准备播放的音频列表
        List<SongInfo> song_list = new ArrayList<>();
        //准备显示框对象
        list_kuang.clear();
        int p_id = 0;

        // list_kuang is already cleared at this point, so a null page leaves it empty while the
        // old playlist stays in place.
        if (ppart == null) {
            return;
        }
        for (int i = 0; i < ppart.getPic_part().size(); i++) {
            SongInfo songInfo = new SongInfo();
            NotePicContentBean.Data.Pic_part part = ppart.getPic_part().get(i);
            list_kuang.add(part);

            // Song ids are the part positions as strings, so a page with 3 parts yields "0", "1"
            // and "2"; diss, show_brc and fudu_show parse them back into indices.
            songInfo.setSongId(p_id++ + "");
            songInfo.setSongUrl(part.getAudiooss());
            songInfo.setSongName(part.getChinese() + "");
            HashMap<String, String> map = new HashMap<>();
            // spoken_type goes into the head data as text, so a null value becomes "null".
            map.put("spoken_type", part.getSpoken_type() + "");
            songInfo.setHeadData(map);
            song_list.add(songInfo);
        }

        // The same list is kept here and handed to the player, so later lookups by id match the
        // player's order.
        songInfoList = song_list;
        playerControl.updatePlayList(song_list);
        // A width above 0 marks the page image as loaded, and then every part's is_fudu flag is
        // cleared and the inner list is redrawn.
        if (mDataList.get(pos).getWidth() > 0) {
            notifyallitem(pos);
        } else {
            LogU.Le("AAAAAAAAAAAAAAXXSDD", "图片还未加载完成");
            // While the image is not loaded, play is started from here only if the app is in the
            // background. Otherwise binding the page in onBindItemHolder does it.
            if (MyApplication.AppIsInBackground()) {
                appisenterbackground = true;
                if (Reading2ContentActivity.LIANDU) {
                    handler.sendEmptyMessage(4);
                }
                if (Reading2ContentActivity.FUDU && !chose) {
                    handler.sendEmptyMessage(8);

                }
            }
        }
    }


    /**
     * Stops any playing song, then reads the pass count from the LIANDU_READTIME setting, using 1
     * if it is empty. The song is started by id and resumed at playingPosition when set. Without a
     * playlist, or when the URL is empty, message 11 shows the reload dialog.
     */
    public void BeginLianDu(String songid) {
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        if ((songInfoList != null)&&!songInfoList.get(Integer.getInteger(songid,0)).getSongUrl().isEmpty()) {
            String read_time = SharepUtils.getString_info(mContext, CacheConfig.LIANDU_READTIME);

            if (StringUtils.isNotEmpty(read_time)) {
                // A non-numeric saved value makes parseInt throw here.
                this.read_time = Integer.parseInt(read_time);
            } else {
                this.read_time = 1;
            }
            playerControl.playMusicById(songid);
            if (playingPosition != 0) {
                playerControl.seekTo(playingPosition, true);
            }
        }else {
            LogU.Le("CCCCCCCCCCCC", "111111111111111+1");
            handler.sendEmptyMessage(11);
        }
    }

    /**
     * Plays the page playlist from the given index. Only the first entry's URL is checked, and a
     * null list goes to message 11 instead.
     */
    public void BeginLianDuOfIndex(int index) {
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        if ((songInfoList != null)&&!songInfoList.get(0).getSongUrl().isEmpty()) {
            playerControl.playMusic(songInfoList,index);
        }else {
            LogU.Le("CCCCCCCCCCC", "2222222222222222222222+1");
            handler.sendEmptyMessage(11);
        }
    }

    /**
     * 打印指定页的图片
     */
    public void getImaViewDayin(int pos) {
        SuperViewHolder viewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null) {
            if (mDataList.get(pos).getWidth() != 0) {
                PrintHelper photoPrinter = new PrintHelper(mContext);
                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                Bitmap bitmap_deal = ACache.Utils.drawable2Bitmap(((ImageView) viewHolder.getView(R.id.iv_content)).getDrawable());
                photoPrinter.printBitmap("视频打印", bitmap_deal);
            }

        }
    }

    /**
     * Settings come from the "english_dian" preferences. If getting the player throws, the error
     * goes to the crash log and playerControl stays null. The handler is created afterwards in
     * either case.
     */
    @SuppressLint("HandlerLeak")
    private void init() {

        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
        inflater = LayoutInflater.from(context);
        try {
            playerControl = StarrySky.with();
            SongListener();
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "StarrySky初始化出错" + e.getMessage());
            e.printStackTrace();
        }
        handler = new MyHandler();
    }


    /**
     * Advances the pass count for one part against "sw_readnumber", which defaults to 1. With 3
     * passes, calls on read_time 1 and 2 return false with repeat on. The call at 3 resets to 1,
     * turns repeat off and returns true, meaning the part is done. needPause is set either way so
     * the next PLAYING stage stops for the gap.
     */
    public boolean PlayMode_ONE() {
        boolean b;
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            read_time = 1;
            playerControl.setRepeatMode(200, false);
            b = true;
        } else {
            read_time++;
            playerControl.setRepeatMode(200, true);
            b = false;
        }
        needPause = true;
        return b;
    }

    /**
     * Same pass counting as PlayMode_ONE, without touching the repeat mode, for a range that stays
     * on one page.
     */
    public boolean PlayMode_FUDU() {
        boolean b;
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            read_time = 1;
            b = true;
        } else {
            read_time++;
            b = false;
        }
        needPause = true;
        return b;
    }

    /**
     * Hides the last translation popup and restores the box background unless the box is type 4.
     * It then stops the player and tells the activity with message 15.
     */
    private void stopAnd() {
        int type;
        if (tv_fanyi != null) {
            if (tv_fanyi.getVisibility() == View.VISIBLE) {
                type = tv_kuang.getType();
                if (type != 4) {
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                }
                tv_fanyi.setVisibility(View.INVISIBLE);
            }
        }
        playerControl.stopMusic();
        Reading2ContentActivity.handler.sendEmptyMessage(15);

        // Makes the next BUFFERING stage return early, so no load timeout is armed after a stop.
        isFinishBuffing = true;
    }

    /**
     * The parameters shadow the fields, and both callers pass the fields begin and end.
     */
    private void fudu_show(int begin, int end) {
        list_ok.clear();
        for (int i = 0; i < getSongInfoList().size(); i++) {
            // With begin 2 and end 4 on one page of 6 parts, ids 2, 3 and 4 are kept. Across
            // pages, ids from begin onward are kept on begin_page, ids up to end on end_page, and
            // every id on pages between.
            if (begin_page == end_page) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            } else {
                if (page == begin_page) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                } else if (page == end_page) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                } else {
                    list_ok.add(getSongInfoList().get(i));
                }
            }


        }

        // An empty selection plays nothing, and the repeat does not advance from here.
        if (list_ok.size() != 0) {
            playerControl.updatePlayList(list_ok);
            // A player failure while starting is reported through message 11.
            try {
                playerControl.playMusic(list_ok, 0);
            } catch (Exception e) {
                LogU.Le("CCCCCCCCCCC", "44444444444444444444444444+1");
                handler.sendEmptyMessage(11);
                e.printStackTrace();
            }
        }
    }


    /**
     * One listener drives every mode. Each stage either clears or draws the part highlight, arms
     * or cancels the load timeout (message 9), and decides after each song whether to repeat, skip
     * to the next part, play the gap or finish.
     */
    private void SongListener() {
        playerControl.addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(PlaybackStage stage) {
                switch (stage.getStage()) {
                    case PlaybackStage.BUFFERING:
                        LogU.Le("CCCCCCCCC", "缓冲");
                        // A timeout still pending from an earlier load is dropped before a new one
                        // is armed.
                        handler.removeMessages(9);
                        if (!isSeeking) {
                            String id1 = playerControl.getNowPlayingSongId();
                            LogU.Le("CCCCCCCCC", "diss——1——id-=" + id1);
                            diss(id1);
                        }
                        Reading2ContentActivity.handler.sendEmptyMessageDelayed(19, 2000);

                        if ((songInfoList != null) && (songInfoList.size() != 0)) {
                            // After stopAnd, the first BUFFERING only consumes the flag and
                            // returns, so no timeout is armed and the speed and saved id below are
                            // skipped.
                            if (isFinishBuffing) {
                                isFinishBuffing = false;
                                return;
                            } else {
                                //加载超时检测
                                handler.sendEmptyMessageDelayed(9, 8000);
                            }
                        }
                        if (Reading2ContentActivity.LIANDU) {
                            // The current song id is saved under LIANDU_SONGID, so a later
                            // BeginLianDu can start from it.
                            SharepUtils.setString_info(mContext, playerControl.getNowPlayingSongId(), CacheConfig.LIANDU_SONGID);
                        }
                        // Playback speed comes from the "x_yusu" setting, default 1, and is
                        // applied on every buffering.
                        float rate = preferences.getFloat("x_yusu", 1f);
                        playerControl.onDerailleur(false, rate);
                        break;
                    //缓冲完毕后下一个流程就是播放，所以直接在这里修改 UI 即可
                    case PlaybackStage.PLAYING:
                        LogU.Le("CCCCCCCCC", "正在播放");
                        handler.removeMessages(9);
                        Reading2ContentActivity.handler.sendEmptyMessage(18);

                        // A song that started while a pass is finishing is paused at once, and the
                        // PAUSE stage then plays the gap.
                        if (needPause) {
                            playerControl.pauseMusic();
                            isnext = true;
                        } else {
                            if (!isSeeking) {
                                LogU.Le("CCCCCCCCC", "playerControl.getNowPlayingSongId()=" + playerControl.getNowPlayingSongId());
                                show_brc(playerControl.getNowPlayingSongId());
                            }
                        }
                        isSeeking = false;
                        break;
                    //暂停之后的状态，一样的在这里修改 UI 即可
                    case PlaybackStage.PAUSE:
                        LogU.Le("CCCCCCCCC", "暂停");
                        String id = playerControl.getNowPlayingSongId();
                        LogU.Le("CCCCCCCCC", "diss——4——id-=" + id);
                        diss(id);
                        // Only listener-made pauses continue through the gap (mode 2, then message
                        // 10 restores playback). User pauses go through message 12, which clears
                        // isnext.
                        if (isnext) {
                            mode = 2;
                            startAudioList();
                        }
                        break;
                    case PlaybackStage.SWITCH:
                        // When the player moves to the next song, the next PLAYING stage pauses it
                        // so the gap plays between parts.
                        needPause = true;
                        LogU.Le("CCCCCCCCC", "切换到下一个");
                        break;
                    //这个状态表示已经暂停或者停止播放了
                    case PlaybackStage.IDEA:
                        LogU.Le("CCCCCCCCC", "播放完成");
                        LogU.Le("AAAAAAAAAAA", "MyHandler出songid=" + playerControl.getNowPlayingSongId());
                        String songid = playerControl.getNowPlayingSongId();
                        Reading2ContentActivity.handler.sendEmptyMessage(20);
                        // A stop clears the highlight, the pass count and the pending resume and
                        // timeout messages, and ends the chain.
                        if (stage.isStop()) {
                            LogU.Le("CCCCCCCCC", "diss——2——id-=" + songid);
                            diss(songid);
                            needPause = false;
                            handler.removeMessages(10);
                            read_time = 1;
                            handler.removeMessages(9);
                            Reading2ContentActivity.handler.sendEmptyMessage(18);
                        } else {

                            // The three mode blocks below are checked one after another, so with
                            // more than one flag set, read_time advances once in each block.
                            if (Reading2ContentActivity.DIANDU) {
                                //判断循环次数决定是否退出
                                if (PlayMode_ONE()) {

                                    LogU.Le("BBBBBBB", "Reading2ContentActivity.DIANDU");
                                    diss(songid);
                                    LogU.Le("CCCCCCCCC", "diss——3——id-=" + songid);

                                }

                            }
                            if (Reading2ContentActivity.FUDU) {
                                // For a range over several pages, a finished part that has no next
                                // track ends this page. linshi_page moves forward, or wraps to
                                // begin_page on end_page, and the gap then leads to message 6.
                                if (begin_page != end_page) {
                                    if (PlayMode_ONE()) {
                                        //跨页复读
                                        if (!playerControl.isSkipToNextEnabled()) {
                                            //判断是否播放到结尾页
                                            if (page != end_page) {
                                                linshi_page++;
                                            } else {
                                                linshi_page = begin_page;
                                            }
                                            LogU.Le("BBBBBBB", "Reading2ContentActivity.FUDU_1");
                                            diss(songid);
                                            mode = 0;
                                            startAudioList();
                                        } else {
                                            try {
                                                LogU.Le("CCCCCCCCCCC", "try.getNowPlayingSongId()=" + songid);
                                                diss(songid);
                                                playerControl.skipToNext();
                                            } catch (Exception e) {
                                                LogU.Le("CCCCCCCCCCC", "5555555555555555555555+1");
                                                handler.sendEmptyMessage(11);

                                            }

                                        }
                                    }
                                } else {
                                    //循环一页
                                    if (PlayMode_FUDU()) {
                                        try {
                                            LogU.Le("CCCCCCCCCCC", "try.复读()=" + songid);
                                            diss(songid);
                                            playerControl.skipToNext();
                                        } catch (Exception e) {
                                            LogU.Le("CCCCCCCCCCC", "66666666666666666666666+1");
                                            handler.sendEmptyMessage(11);
                                        }

                                    }
                                }
                            }
                            if (Reading2ContentActivity.LIANDU) {
                                if (PlayMode_ONE()) {

                                    // When the page's last part is done, the reader moves to the
                                    // next page after the gap (mode 1, activity message 24). On
                                    // the final page it stops and shows the book-finished toast.
                                    if (!playerControl.isSkipToNextEnabled()) {
                                        //判断是否播放到结尾页
                                        if (page < (mDataList.size() - 1)) {
                                            LogU.Le("BBBBBBB", "Reading2ContentActivity.LIANDU_1");
                                            diss(songid);
                                            mode = 1;
                                            startAudioList();
                                        } else {
                                            //全文完毕
                                            stopAnd();
                                            LogU.Le("BBBBBBB", "Reading2ContentActivity.LIANDU_2");
                                            diss(songid);
                                            ToastUtil.show_center(context, "本书已经读完啦~");
                                        }

                                        needPause = false;
                                    } else {

                                        try {
                                            LogU.Le("CCCCCCCCC", "diss——5——id-=" + songid);
                                            diss(songid);
                                            playerControl.skipToNext();
                                        } catch (Exception e) {
                                            LogU.Le("CCCCCCCCCCC", "77777777777777777+1");
                                            handler.sendEmptyMessage(11);
                                        }

                                    }
                                }
                            }

                        }
                        break;
                    //错误消息，弹出重新加载的提示
                    case PlaybackStage.ERROR:
                        LogU.Le("CCCCCCCCC", "播放出错");
                        handler.removeMessages(9);
                        LogU.Le("CCCCCCCCC", "diss——5");
                        String ii = playerControl.getNowPlayingSongId();
                        diss(ii);
                        playerControl.stopMusic();
                        LogU.Le("AAAAAAAAAAA", "MyHandler出4444+3songid=PlaybackStage.ERROR");
                        // Every pending message of both handlers is dropped, so no queued timeout,
                        // resume or page step runs after the error.
                        handler.removeCallbacksAndMessages(null);
                        Reading2ContentActivity.handler.removeCallbacksAndMessages(null);
                        Reading2ContentActivity.handler.sendEmptyMessage(18);
                        // With no network the activity is told through message 26 and playback
                        // stops, with no retry dialog.
                        if (!Util.isConnect(mContext)) {
                            Reading2ContentActivity.handler.sendEmptyMessage(26);
                            stopAnd();
                            return;
                        }
                        // The dialog cannot be dismissed by back or outside touch; retry replays
                        // the failed song by id, and cancel stops everything.
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure, "重新加载")
                                .setText(R.id.buyactivity_cancel, "取消")
                                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                                .show();
                        // The crash log carries the user id, song URL, mode flags, player message,
                        // page and bid.
                        UMCrash.generateCustomLog("音频加载失败", "音频加载出错111：uid:" + SharepUtils.getUserUSER_ID(mContext) + "  url:" + playerControl.getNowPlayingSongUrl() +
                                " DIANDU:" + Reading2ContentActivity.DIANDU + "  LIANDU:" + Reading2ContentActivity.LIANDU + "  message:" + stage.getErrorMsg() + "  page:" + page + "  bid:" + bid);
                        dialog.setCancelable(false);
                        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Reading2ContentActivity.handler.sendEmptyMessageDelayed(19, 2000);
                                playerControl.playMusicById(ii);
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                stopAnd();
                                dialog.dismiss();
                            }
                        });
                        break;

                    // Any other stage is only written to the crash log.
                    default:
                        UMCrash.generateCustomLog("音频加载失败", "播放器内部错误222uid:" + SharepUtils.getUserUSER_ID(mContext) + "  url:" + playerControl.getNowPlayingSongUrl() +
                                " DIANDU:" + Reading2ContentActivity.DIANDU + "  LIANDU:" + Reading2ContentActivity.LIANDU + "  message:" + stage.getErrorMsg() + "  page:" + page + "  bid:" + bid);
                        break;
                }


            }
        }, "null");
    }

    /**
     * The highlight and is_fudu are reset only when the item of the page being read is laid out.
     * For an off-screen id nothing changes.
     */
    public void diss(String songid) {
        // The id must parse as an int part index; on the page being read it clears the card fill,
        // the stroke and the part's is_fudu flag.
        int id = Integer.parseInt(songid);
        RecyclerView list = pageList();
        RelativeLayout relativeLayout = list == null ? null : (RelativeLayout) getRecyclerViewItem(list, id);
        if (relativeLayout != null) {
            MaterialCardView cv_diandu = relativeLayout.findViewById(R.id.cv_diandu);//隐藏框
            cv_diandu.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            mDataList.get(page).getPartdata().getPic_part().get(id).setIs_fudu(0);
            cv_diandu.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
        }
    }

    /** The inner list of the page being read (not of the page bound last), null when it is not laid out. */
    private RecyclerView pageList() {
        // Looks up the page item in the outer list by the field page.
        View pageView = getRecyclerViewItem(recyclerView, page);
        return pageView == null ? null : pageView.findViewById(R.id.list);
    }

    /**
     * Highlights the part whose id is given on the page being read. It returns when the page or
     * the part is not laid out.
     */
    public void show_brc(String csongid) {
        int songid = Integer.parseInt(csongid);
        RecyclerView list = pageList();
        if (list == null) {
            return;
        }

        View viewByPosition = Objects.requireNonNull(list.getLayoutManager()).findViewByPosition(songid);

        if (viewByPosition != null) {
            LogU.Le("AAAAAAAAAAA", "MyHands显示背景viewByPosition.getTop()=" + viewByPosition.getTop());
        }
        // In FUDU and LIANDU the part's top offset inside the page list goes to the activity as
        // message 32.
        if ((viewByPosition != null) && (Reading2ContentActivity.FUDU || Reading2ContentActivity.LIANDU)) {
            Message msg = new Message();
            msg.what = 32;
            msg.arg1 = viewByPosition.getTop();
            Reading2ContentActivity.handler.sendMessage(msg);
        }
        LogU.Le("AAAAAAAAAAA", "MyHands显示背景csongid=" + csongid);
        RelativeLayout relativeLayout = (RelativeLayout) getRecyclerViewItem(list, songid);
        if (relativeLayout == null) {
            LogU.Le("AAAAAAAAAAA", "MyHandshow_brcsongid=" + csongid);
            return;
        }

        MaterialCardView cv_diandu = relativeLayout.findViewById(R.id.cv_diandu);//高亮框

        cv_diandu.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.dinadu_ACEEFF)));
        cv_diandu.setCardBackgroundColor(mContext.getResources().getColor(R.color.dinadu_ACEEFF));
        list.getChildAt(songid).getMeasuredHeight();
    }

    /**
     * Draws a copy of the playing part's box and, when the part has a translation, a popup with
     * it. Both go onto the rl_util_fanyi layer of the page. tv_kuang and tv_fanyi are kept so
     * stopAnd can hide them later.
     */
    public void showFanYi(SongInfo songInfo) {
        int childcount;
        if (null != songInfo) {

            View childViewt = null;
            // In FUDU the page is linshi_page. LIANDU or DIANDU chooses page, and that wins when
            // both kinds of flag are set.
            if (Reading2ContentActivity.FUDU) {
                childViewt = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(linshi_page);
            }
            if (Reading2ContentActivity.LIANDU || Reading2ContentActivity.DIANDU) {
                childViewt = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(page);
            }
            if (childViewt == null) {
                return;
            }
            RelativeLayout rl_util_jupping = (RelativeLayout) childViewt.findViewById(R.id.rl_util);
            fanyi_util = (RelativeLayout) childViewt.findViewById(R.id.rl_util_fanyi);

            childcount = rl_util_jupping.getChildCount();
            // The song id doubles as the child index in rl_util, so id 3 needs at least 4
            // children.
            if (Integer.parseInt(songInfo.getSongId()) + 1 <= childcount) {
                RelativeLayout rl_kuang_fa = (RelativeLayout) rl_util_jupping.getChildAt(Integer.parseInt(songInfo.getSongId()));
                tv_kuang = rl_kuang_fa.findViewById(R.id.mtv_kuang);
                tv_fanyi = rl_kuang_fa.findViewById(R.id.tv_fanyi);
                TextView tv_fanyi1 = rl_kuang_fa.findViewById(R.id.tv_fanyi1);
                TextView tv_fanyi2 = rl_kuang_fa.findViewById(R.id.tv_fanyi2);
                RelativeLayout rl_fanyi_xin = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                mTextView ktv_kuang = (mTextView) rl_fanyi_xin.findViewById(R.id.mtv_kuang);
                TextView tv_fanyi_xin = (TextView) rl_fanyi_xin.findViewById(R.id.tv_fanyi);

                RelativeLayout rl_kuang_xin = (RelativeLayout) inflater.inflate(R.layout.kuang, null, false);
                TextView kuang = rl_kuang_xin.findViewById(R.id.mtv_kuang);
                RelativeLayout.LayoutParams layoutParam_kuang;
                int heightfixed = 0;
                int type = tv_kuang.getType();
                // Boxes of type 4 get a 6 px stroke in their own colour and grow by 6 on every
                // side. A 100×40 box at (20, 50) becomes 112×52 at (14, 44).
                if (type != 4) {
                    tv_kuang.setBackgroundResource(drawable_dian);
                    kuang.setBackgroundResource(R.drawable.mtextview_press);
                    layoutParam_kuang = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
                    layoutParam_kuang.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                } else {
                    heightfixed = 6;
                    kuang.setBackgroundResource(R.drawable.mtextview_press2);
                    GradientDrawable myGrad = (GradientDrawable) kuang.getBackground();

                    myGrad.setStroke(heightfixed, tv_kuang.getkuang_color());
                    layoutParam_kuang = new RelativeLayout.LayoutParams(tv_kuang.getWidth() + heightfixed * 2, tv_kuang.getHeight() + heightfixed * 2);
                    layoutParam_kuang.setMargins(tv_kuang.getL() - heightfixed, tv_kuang.getT() - heightfixed, 0, 0);
                }
                kuang.setLayoutParams(layoutParam_kuang);


                String fanyi = tv_kuang.getAudio_fanyi();
                fanyi_util.addView(rl_kuang_xin);
                if ((fanyi != null) && (!fanyi.equals(""))) {


                    tv_fanyi_xin.setText(fanyi);
                    RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //上方放不下时，依次尝试放到下方的不同位置
                    if (tv_kuang.getT() - tv_fanyi.getHeight() - heightfixed < 0) {
                        if (tv_fanyi.getHeight() + tv_kuang.getHeight() + tv_kuang.getT() + heightfixed > mDataList.get(page).getHeight()) {
                            if (tv_fanyi1.getHeight() + tv_kuang.getHeight() + tv_kuang.getT() + heightfixed > mDataList.get(page).getHeight()) {
                                if (tv_fanyi2.getHeight() + tv_kuang.getHeight() + tv_kuang.getT() + heightfixed > mDataList.get(page).getHeight()) {

                                    // If nothing fits, the popup stays below with smaller text,
                                    // keeping the left margin only when one of the other popup
                                    // widths matches tv_fanyi.
                                    if ((tv_fanyi2.getWidth() == tv_fanyi.getWidth()) || (tv_fanyi1.getWidth() == tv_fanyi.getWidth())) {
                                        layoutParam2.setMargins(tv_kuang.getL(), tv_kuang.getT() + tv_kuang.getHeight() + heightfixed, 0, 0);
                                    } else {
                                        layoutParam2.setMargins(0, tv_kuang.getT() + tv_kuang.getHeight() + heightfixed, 0, 0);
                                    }
                                    tv_fanyi_xin.setTextSize(12);
                                } else {
                                    layoutParam2.setMargins(tv_kuang.getL() / 4, tv_kuang.getT() + tv_kuang.getHeight() + heightfixed, 0, 0);
                                }
                            } else {
                                layoutParam2.setMargins(tv_kuang.getL() / 2, tv_kuang.getT() + tv_kuang.getHeight() + heightfixed, 0, 0);
                            }

                        } else {
                            layoutParam2.setMargins(tv_kuang.getL(), tv_kuang.getT() + tv_kuang.getHeight() + heightfixed, 0, 0);
                        }
                    } else {
                        layoutParam2.setMargins(tv_kuang.getL(), tv_kuang.getT() - tv_fanyi.getHeight() - heightfixed, 0, 0);
                    }

                    ktv_kuang.setVisibility(View.GONE);
                    tv_fanyi_xin.setVisibility(View.VISIBLE);
                    rl_fanyi_xin.setLayoutParams(layoutParam2);
                    fanyi_util.addView(rl_fanyi_xin);
                } else {
                    tv_fanyi_xin.setVisibility(View.INVISIBLE);
                }
            }
        }


    }


    /**
     * Works only if the page at pos is laid out. It then clears is_fudu on every part of the last
     * bound page and redraws its inner list.
     */
    public void notifyallitem(int pos) {
        LogU.Le("AAAAAAAAAAA", "MyHandler出notifyallitem2pos=" + pos);
        SuperViewHolder viewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null) {
            LogU.Le("AAAAAAAAAAA", "MyHandler出notifyallitem2");

            for (int i = 0; i < content.getPartdata().getPic_part().size(); i++) {
                content.getPartdata().getPic_part().get(i).setIs_fudu(0);
            }
            mitemAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Must be called before setSongInfoList for the new page, which drops data for any other page.
     */
    public void setpage(int page) {
        this.page = page;
    }

    /**
     * Set by stopAnd and consumed by the next BUFFERING stage.
     */
    private Boolean isFinishBuffing = false;

    @Override
    public void mediaPlayCallBack(int index, int state, int index_id) {
        // The gap length comes from the "jiangetime" setting, default 2.
        int jiangetime = preferences.getInt("jiangetime", 2);

        // The step chosen by mode runs only when the callback reports state 3 with index_id equal
        // to jiangetime.
        if ((index_id == jiangetime) && (state == 3)) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                Reading2ContentActivity.handler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Builds a list of jiangetime copies of R.raw.kongbai; a setting of 2 gives two entries.
     */
    private void setAudioList(int jiangetime) {
        audioList = new ArrayList<>();
        for (int i = 0; i < jiangetime; i++) {
            audioList.add(R.raw.kongbai);
        }
    }

    /**
     * Runs on the Looper of the thread that built the adapter. Each case number is a step in the
     * playback and range flow, posted by this class and its callers.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String songid;
            switch (msg.what) {
                case 0:
                    // The dialog is kept in loading_dialog so that message 1 closes the one opened
                    // here.
                    loading_dialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(loading_dialog);
                    break;
                case 4:
                    //循环全书
                    LogU.Le("AAAAAAAAAAA", "MyHandler出4444");
                    // A page with parts plays from index 0. An empty page waits 1.5 s and asks the
                    // activity to turn the page, or stops with the finished toast on the last
                    // page.
                    if (mDataList.get(page).getPartdata().getPic_part().size() != 0) {
                        LogU.Le("AAAAAAAAAAA", "MyHandler出4444+2");
                        BeginLianDuOfIndex(0);
                    } else {
                        LogU.Le("AAAAAAAAAAA", "MyHandler出4444+3");
                        if (page < (mDataList.size() - 1)) {
                            Reading2ContentActivity.handler.sendEmptyMessageDelayed(24, 1500);
                        } else {
                            //全文完毕
                            stopAnd();
                            ToastUtil.show_center(context, "本书已经读完啦~");
                        }
                    }
                    break;
                case 5:
                    LogU.Le("AAAAAAAAAAA", "My准备开始复读=chose5");


                    // Repeating starts only once the range is chosen and FUDU is on.
                    if (Reading2ContentActivity.FUDU && !chose) {
                        LogU.Le("AAAAAAAAAAA", "MyHMy准备开始复读=chose6");

                        fudu_show(begin, end);
                    }

                    break;
                case 6: {
                    //清除起止框的选中状态，开始复读
                    chose = false;
                    if (linshi_page == page) {
                        RelativeLayout beginLayout = (RelativeLayout) getRecyclerViewItem(listRecyclerView, begin);
                        if (beginLayout != null) {
                            MaterialCardView cv_begin = beginLayout.findViewById(R.id.cv_diandu);
                            cv_begin.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
                        }
                        mitemAdapter.notifyItemChanged(begin);
                        content.getPartdata().getPic_part().get(begin).setIs_fudu(0);
                        RelativeLayout endLayout = (RelativeLayout) getRecyclerViewItem(listRecyclerView, end);
                        if (endLayout != null) {
                            MaterialCardView cv_end = endLayout.findViewById(R.id.cv_diandu);
                            cv_end.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
                        }
                        mitemAdapter.notifyItemChanged(end);
                        content.getPartdata().getPic_part().get(end).setIs_fudu(0);
                        View beginView = listRecyclerView.getLayoutManager().findViewByPosition(begin);
                        if (beginView != null) {
                            LogU.Le("AAAAAAAAAAA", "MyHands显示背景viewByPosition.getTop()=" + beginView.getTop());
                            handler.sendEmptyMessage(5);
                            Message scrollMessage = new Message();
                            scrollMessage.what = 32;
                            scrollMessage.arg1 = beginView.getTop();
                            Reading2ContentActivity.handler.sendMessage(scrollMessage);
                        }
                        LogU.Le("AAAAAAAAAAAB", "Mycase=66+3songidddddddddddd=chose6");
                    } else {
                        LogU.Le("AAAAAAAAAAAB", "Mycase=66+5555555555555556");
                        Message pageMessage = new Message();
                        pageMessage.what = 25;
                        pageMessage.arg1 = linshi_page;
                        Reading2ContentActivity.handler.sendMessage(pageMessage);
                    }
                    break;
                }
                case 8:
                    //首先判断第page页是否为空
                    if (mDataList.get(page).getPartdata().getPic_part().size() != 0) {
                        handler.sendEmptyMessage(5);
                    } else {
                        linshi_page++;
                        ToastUtil.showShort(mContext, ("此页无点读,即将自动跳过"));
                        handler.sendEmptyMessageDelayed(6, 1500);
                    }
                    break;
                case 9:
                    // Reached when no PLAYING or other progress came within 8 s of buffering; the
                    // dialog retries the same song id.
                    UMCrash.generateCustomLog("音频加载失败", "超时取消加载音频uid:" + SharepUtils.getUserUSER_ID(mContext) + "  url:" + playerControl.getNowPlayingSongUrl() +
                            " DIANDU:" + Reading2ContentActivity.DIANDU + "  LIANDU:" + Reading2ContentActivity.LIANDU + "  page:" + page + "  bid:" + bid);
                    LogU.Le("CCCCCCCCC", "case 9  url:" + playerControl.getNowPlayingSongUrl());
                    playerControl.stopMusic();
                    Reading2ContentActivity.handler.sendEmptyMessage(18);
                    if (!Util.isConnect(mContext)) {
                        Reading2ContentActivity.handler.sendEmptyMessage(26);
                        stopAnd();
                        return;
                    }
                    LogU.Le("CCCCCCCCC", "播放出错  url:" + playerControl.getNowPlayingSongUrl());
                    final String playingSongId = playerControl.getNowPlayingSongId();
                    AlertDialog dialog2 = new AlertDialog.Builder(context)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure, "重新加载")
                            .setText(R.id.buyactivity_cancel, "取消")
                            .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                            .show();
                    dialog2.setCancelable(false);
                    dialog2.setOnClickListener(R.id.buyactivity_sure, v -> {
                        playerControl.playMusicById(playingSongId);
                        dialog2.dismiss();
                    });
                    dialog2.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        stopAnd();
                        dialog2.dismiss();
                    });

                    break;
                case 10:
                    LogU.Le("CCCCCCCCCCCCCC", "MyHandler出10000");
                    // Ends the gap: needPause is cleared so the restored song is not paused again.
                    needPause = false;
                    playerControl.restoreMusic();
                    break;
                case 11:
                    // Handles an empty or failed audio start. It stops playback and, when online,
                    // shows the reload dialog, whose retry posts 11 again.
                    handler.removeMessages(9);
                    UMCrash.generateCustomLog("音频为空", "音频为空---bid:" + bid + "    page:" + page);
                    playerControl.stopMusic();
                    Reading2ContentActivity.handler.sendEmptyMessage(18);
                    if (!Util.isConnect(mContext)) {
                        Reading2ContentActivity.handler.sendEmptyMessage(26);
                        stopAnd();
                        return;
                    }
                    LogU.Le("CCCCCCCCC", "播放出错  url:" + playerControl.getNowPlayingSongUrl());
                    AlertDialog dialog1 = new AlertDialog.Builder(context)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure, "重新加载")
                            .setText(R.id.buyactivity_cancel, "取消")
                            .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                            .show();
                    dialog1.setCancelable(false);
                    dialog1.setOnClickListener(R.id.buyactivity_sure, v -> {
                        LogU.Le("CCCCCCCCCCC", "9999999999999+1");
                        handler.sendEmptyMessage(11);
                        dialog1.dismiss();
                    });
                    dialog1.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        stopAnd();
                        dialog1.dismiss();
                    });

                    break;
                case 12:
                    // Clearing isnext keeps the PAUSE stage from starting the gap for a pause the
                    // user asked for.
                    playerControl.pauseMusic();
                    isnext = false;
                    break;
                case 16:
                    LogU.Le("AAAAAAAAAAA", "MyHandlecase 16");
                    // While still choosing, drops the start pick: its red stroke is cleared and
                    // begin2 returns to 0.
                    if (chose) {
                        RelativeLayout relativeLayout2 = (RelativeLayout) getRecyclerViewItem(listRecyclerView, begin2);
                        if (relativeLayout2 != null) {
                            MaterialCardView cv_diandu2 = relativeLayout2.findViewById(R.id.cv_diandu);//隐藏框
                            cv_diandu2.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.white)));
                        }
                        mitemAdapter.notifyItemChanged(begin2);
                        begin2 = 0;
                    }
                    break;
                case 13:
                    //自由点读
                    songid = (String) msg.obj;
                    LogU.Le("CCCCCCCCCCC", "MyHandler出4444+3songid点读=" + songid);
                    // Taps are only handled in DIANDU. A tap on the part that is playing stops it;
                    // any other tap stops the player and plays the tapped id.
                    if (Reading2ContentActivity.DIANDU) {
                        if (playerControl.isPlaying() && Objects.equals(allsongid, songid)) {
                            playerControl.stopMusic();
                        } else {

                            playerControl.stopMusic();
                            LogU.Le("CCCCCCCCCCC", "00000000000000 playerControl.getPlayList().size()=" + playerControl.getPlayList().size());
                            int count = playerControl.getPlayList().size();
                            playerControl.playMusicById(songid);

                        }
                        allsongid = songid;

                    }
                    break;
                case 14:
                    songid = (String) msg.obj;
                    LogU.Le("AAAAAAAAAAA", "MyHandler出4444+3songid=Reading2ContentActivity.songid2");
                    // Picks are accepted only while chose is true; afterwards this message does
                    // nothing.
                    if (chose) {
                        LogU.Le("AAAAAAAAAAA", "MyHandler出4444+3songid=Reading2ContentActivity.chose=" + chose);
                    } else {
                        break;
                    }
                    if (first) {
                        //选择复读起点
                        Reading2ContentActivity.handler.sendEmptyMessage(10);
                        begin = Integer.parseInt(songid);
                        begin2 = Integer.parseInt(songid);
                        LogU.Le("AAAAAAAAAAA", "MyHandle7777999999999999999999998877d2begin=" + begin);
                        LogU.Le("AAAAAAAAAAA", "MyHandle7777999999999999999999998877d2begin2=" + begin2);
                        RelativeLayout relativeLayout = (RelativeLayout) getRecyclerViewItem(listRecyclerView, begin);
                        if (relativeLayout == null) {
                            LogU.Le("AAAAAAAAAAA", "MyHandd2begin2=" + begin2);
                        } else {

                            LogU.Le("AAAAAAAAAAA", "My=" + relativeLayout.toString());
                            MaterialCardView cv_diandu = relativeLayout.findViewById(R.id.cv_diandu);
                            cv_diandu.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.main_diandu_red)));

                        }
                        // The start part is flagged with is_fudu 1 on the last bound page, so a
                        // redraw keeps the start mark.
                        content.getPartdata().getPic_part().get(begin2).setIs_fudu(1);

                        first = false;
                        // The range starts on the page being read, which is also where the repeat
                        // will begin.
                        begin_page = page;
                        linshi_page = begin_page;
                    } else {
                        //选择复读终点
                        last = true;
                        Message message = new Message();
                        message.what = 2;
                        message.obj = tv_kuang;
                        first = true;

                        end_page = page;
                        end = Integer.parseInt(songid);
                        RelativeLayout relativeLayout = (RelativeLayout) getRecyclerViewItem(listRecyclerView, end);
                        if (relativeLayout != null) {
                            MaterialCardView cv_diandu = relativeLayout.findViewById(R.id.cv_diandu);
                            cv_diandu.setStrokeColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.main_diandu_red)));
                        }

                        //终点在起点之前时交换起止
                        if (begin_page > end_page || (begin > end && begin_page == end_page)) {
                            end_page = begin_page;
                            begin_page = page;
                            linshi_page = begin_page;
                            int e = begin;
                            begin = end;
                            end = e;

                        }
                        Reading2ContentActivity.handler.sendEmptyMessage(6);
                        // A one-page range uses the player's repeat, while ranges over several
                        // pages step through pages from the IDEA stage.
                        if (begin_page == end_page) {
                            playerControl.setRepeatMode(200, true);
                        }
                        LogU.Le("AAAAAAAAAAA", "MyHandler---case 14——1");
                        Reading2ContentActivity.handler.sendEmptyMessageDelayed(7, 1200);
                        handler.sendMessageDelayed(message, 1200);
                        // Message 6 runs 1.3 s later, after the 1.2 s messages, and starts the
                        // repeat.
                        handler.sendEmptyMessageDelayed(6, 1300);
                        LogU.Le("AAAAAAAAAAA", "MyHandler---case 14——2");
                    }
                    break;


                case 15:
                    shwoDialog();
                    break;
                case 18:
                    break;
            }
        }


    }

    /**
     * Sends message 29 to the activity at most once per 500 ms. Calls at 1000, 1300 and 1600 ms
     * send at 1000 and 1600 only.
     */
    private void shwoDialog() {

        long newtime = System.currentTimeMillis();

        if (newtime - oldTime > 500) {
            oldTime = newtime;
            Reading2ContentActivity.handler.sendEmptyMessage(29);
        }
    }

    private long oldTime;

    /**
     * When the sleep switch is on, the screen is off and the current second timestamp is past
     * sleep_endtime, the activity gets message 27 and the chain stops. Otherwise a gap of 0 runs
     * the mode step at once, and any other gap plays the gap list first.
     */
    private void startAudioList() {
        if (preferences.getBoolean("sleepswitch_show", false) && !Reading2ContentActivity.screen_ison && (Integer.parseInt(MyApplication.getSecondTimestampTwo(new Date())) > Reading2ContentActivity.sleep_endtime)) {
            Reading2ContentActivity.handler.sendEmptyMessage(27);
            return;
        }
        int jiangetime = preferences.getInt("jiangetime", 2);

        if (jiangetime == 0) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                Reading2ContentActivity.handler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        } else {
            setAudioList(jiangetime);
            // The mode step for a non-zero gap arrives later through mediaPlayCallBack.
            MediaPlay.startMediaPlayList(mContext, this, audioList, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.readenglishcontentitem;
    }

    /**
     * A recycled page drops its image request so the bitmap is released; errors from the clear are
     * only printed.
     */
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        //回收时清除图片，避免内存溢出
        super.onViewRecycled(holder);
        ImageView iv_pic = holder.getView(R.id.iv_content);
        if (iv_pic != null) {

            try {
                Glide.with(context).clear(iv_pic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取item视图
     *
     * @param llm      列表
     * @param position 位置
     * @return 对应位置的视图，未显示时为null
     */
    public View getRecyclerViewItem(RecyclerView llm, int position) {
        return llm.getLayoutManager().findViewByPosition(position);
    }
}
