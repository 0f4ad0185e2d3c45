package com.jalririo.yingyudiandu.englishreading.adapter;

import static com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity.DIANDU;
import static com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity.FUDU;
import static com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity.LIANDU;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.print.PrintHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.manager.PlaybackStage;
import com.scwang.smartrefresh.layout.util.SmartUtil;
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
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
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
import java.util.Map;

/**
 * Items are page beans; the MediaPlayCallBack side receives progress of the silent gap clips
 * played by startAudioList.
 */
public class ContentNew2Adapter2 extends ListBaseAdapter<AllPageDataBean.DataBean> implements MediaPlayCallBack {
    private final Context context;
    private final String bid;
    private final int contentHeight;
    private LayoutInflater inflater;
    private List<SongInfo> songInfoList;
    private mTextView tv_kuang;
    /**
     * Drawable resource ids assigned by KuangXianShi: drawable_dian marks the box being played,
     * drawable_dian_huang marks a tapped repeat start, drawable_show_or_no is the idle style;
     * drawable_dian_huang is assigned only in the branch where b is true.
     */
    public int drawable_dian, drawable_dian_huang, drawable_show_or_no;//点读模式下指定点读文件默认样式
    private RelativeLayout fanyi_util;
    public RelativeLayout rl_util_fu;
    private TextView tv_fanyi;
    /**
     * begin and end hold song ids (parsed from a box's Audio_Ab_id) of the repeat range; after the
     * second tap they are swapped if needed so the range reads forward.
     */
    public int begin, end;
    /**
     * Pages where the repeat range starts and ends; after normalising, begin_page is never greater
     * than end_page.
     */
    private int begin_page, end_page;
    /**
     * chose is true while the user is still picking a FUDU range and is cleared by message 6; b
     * makes the number badges visible and is cleared by message 2.
     */
    public boolean chose = true, b = false;
    /**
     * first is true until the first box of a range is tapped and again after the second tap.
     */
    public boolean first = true;
    /**
     * last is set by the second tap of a range and cleared by message 2 after 1200 ms; while it is
     * set, box taps are ignored.
     */
    public boolean last = false;
    /**
     * The subset of songInfoList that fudu_show plays for the current page of a repeat range.
     */
    private final List<SongInfo> list_ok = new ArrayList<>();
    private final RelativeLayout rl_temp;

    // 加载等待框
    private Dialog loading_dialog;

    /**
     * When 1, show_kuang shrinks tall pages to fit contentHeight and reports heights to the
     * activity, and KuangXianShi reads the switch_show key instead of switch_show_zizhi.
     */
    private final int what;

    public boolean toVideoActivity = false;

    /**
     * Parts of the current page, in the same order as the song ids 0, 1, 2 … built by
     * setSongInfoList; show_kuang adds one overlay child per entry, which showFanYi relies on.
     */
    List<NotePicContentBean.Data.Pic_part> list_kuang = new ArrayList<>();

    /**
     * Box tapped last in DIANDU, so a second tap on the same box while it plays stops playback
     * instead of restarting it.
     */
    private mTextView textView2 = null;
    /**
     * Set by stopAnd; the next BUFFERING event consumes it and skips scheduling the 8 second
     * timeout once.
     */
    private Boolean isFinishBuffing = false;
    /**
     * Make the first image load and the first layout set heights regardless of the "height" value
     * already stored.
     */
    private boolean one = true;
    private boolean note_one = true;

    /**
     * Index of the current page, set through setpage; -1 until then, so setSongInfoList ignores
     * every page.
     */
    public int page = -1;
    public ImageView imageView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * How many times the current clip has played so far; PlayMode_ONE and PlayMode_FUDU compare it
     * with the sw_readnumber preference.
     */
    public int read_time = 1;

    public PlayerControl playerControl;
    private final ZoomRecycleView recyclerView;
    /**
     * Offset that BeginLianDu seeks to after starting a clip when it is not 0.
     */
    public long playingPosition = 0;
    /**
     * When true, the next PLAYING event pauses immediately so a gap can be played; set after each
     * counted completion and on SWITCH, cleared by message 10 and on stop.
     */
    private boolean needPause = false;
    /**
     * Set when a PLAYING event was paused for a gap, so the following PAUSE event starts the gap
     * with mode 2; cleared by message 12.
     */
    private boolean isnext = false;//暂停后是否继续执行间隔播放

    public MyHandler handler;
    private int mode;//间隔播放结束后的操作 0复读  1连读  2继续播放
    /**
     * Page the repeat range should play next; advanced or wrapped by the player listener and
     * compared with page by message 6.
     */
    private int linshi_page;
    public boolean upload_usedata = false;
    public boolean isSeeking = false;//是否正在拖动音频进度条
    private boolean appisenterbackground = false;//app是否进入后台
    private int width, height;
    public boolean showerror = false;//首次图片加载失败时不弹框
    /**
     * Raw resource ids of the blank clip, one entry per unit of the jiangetime preference.
     */
    private ArrayList<Integer> audioList = null;
    /**
     * Time of the last accepted tap, shared by the image click and the LIANDU box click; taps
     * within 500 ms of it are dropped.
     */
    private long oldTime;

    public ContentNew2Adapter2(Context context, ZoomRecycleView recyclerView, RelativeLayout rl_tbook_jump, int what,
                               String bid, int contentheight) {
        super(context);
        this.context = context;
        this.recyclerView = recyclerView;
        this.rl_temp = rl_tbook_jump;
        this.what = what;
        this.bid = bid;
        this.contentHeight = contentheight;
        // Runs last because init reads context and the player, which the fields above do not need.
        init();
    }

    @Override
    public void onBindViewHolder(final SuperViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Each bind overwrites the imageView and rl_util_fu fields, so they refer to the most recently
     * bound item; show_kuang and message 2 use them.
     */
    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        final AllPageDataBean.DataBean bean = mDataList.get(position);
        imageView = holder.getView(R.id.iv_content);
        rl_util_fu = holder.getView(R.id.rl_util_biao);
        RelativeLayout temp = holder.getView(R.id.rl_util);
        LinearLayout layout_nocontent = holder.getView(R.id.layout_nodianducontent);
        final String pic = bean.getPic();
        // Debounce: a tap at 1400 ms after one accepted at 1000 ms gives diff 400, which is within
        // 500, so it is ignored.
        imageView.setOnClickListener(v -> {
            long newTime = System.currentTimeMillis();
            long diff = newTime - oldTime;
            if (diff <= 500) {
                return;
            }
            oldTime = newTime;

            // In DIANDU a tap on the picture outside any box only shows a toast; in LIANDU it
            // posts message 29 to the activity.
            if (DIANDU && !"".equals(pic)) {
                ToastUtil.showShort(this.context, "此处无点读！");
            } else if (LIANDU) {
                Reading2ContentActivity.handler.sendEmptyMessage(29);
            }
        });
        pic.replaceAll("\\/", "/");
        // Overlays stay hidden here; they are drawn later by notifyallitem once the image size is
        // known.
        layout_nocontent.setVisibility(View.GONE);
        TextView tv_add_page = holder.getView(R.id.tv_autopage);
        tv_add_page.setVisibility(View.GONE);
        // Image loading also triggers setSongInfoList for this position once the bitmap arrives.
        initimg(pic, temp, rl_util_fu, position);
    }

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
     * Builds the play list for one page and draws its boxes; data for any page other than the
     * current one is dropped, and null data leaves list_kuang empty and the previous play list in
     * place.
     */
    public void setSongInfoList(NotePicContentBean.Data data, int page) {
        if (page != this.page) {
            return;
        }
        List<SongInfo> songInfoList = new ArrayList<>();

        list_kuang.clear();


        if (data == null) {
            return;
        }
        int j = 0;
        for (int i = 0; i < data.getPic_part().size(); i++) {
            SongInfo info = new SongInfo();
            NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(i);
            list_kuang.add(pic_part);


            // Song ids are the part indexes as text ("0", "1", …), so showFanYi can use a song id
            // as the index of the box child and fudu_show can compare them as numbers.
            info.setSongId("" + j++);
            info.setSongUrl(pic_part.getAudiooss());
            info.setSongName("" + pic_part.getChinese());
            Map<String, String> headdata = new HashMap<>();
            // The spoken type travels in the song's head data as text.
            headdata.put("spoken_type", pic_part.getSpoken_type() + "");
            info.setHeadData(headdata);
            songInfoList.add(info);

        }


        this.songInfoList = songInfoList;

        // Replaces the player's queue, so any earlier page's list or a repeat subset is no longer
        // queued.
        playerControl.updatePlayList(songInfoList);
        // Width is set by initimg's onResourceReady; a 0 width means the image has not loaded yet,
        // so boxes cannot be positioned.
        if (mDataList.get(page).getWidth() > 0) {
            notifyallitem(page);
        } else {
            LogU.Le("AAAAAAAAAAAAAAXXSDD", "图片还未加载完成");
            // In the background the boxes will not be drawn for now, so the mode playback that
            // show_kuang would start at its end is started here, and appisenterbackground tells
            // show_kuang to skip that step later.
            if (MyApplication.AppIsInBackground()) {
                appisenterbackground = true;
                if (LIANDU) {
                    handler.sendEmptyMessage(4);
                }
                if (FUDU && !chose) {
                    handler.sendEmptyMessage(8);
                }
            }
        }

    }

    /**
     * Starts continuous reading at the clip whose id is given as text, after stopping any current
     * clip; if there is no list or the checked entry has an empty URL, message 11 shows the load
     * failure dialog.
     */
    public void BeginLianDu(String page) {
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        if (songInfoList == null || songInfoList.get(Integer.getInteger(page, 0)).getSongUrl().isEmpty()) {
            handler.sendEmptyMessage(11);
        } else {
            // The play count for continuous reading comes from the cache value LIANDU_READTIME and
            // falls back to 1 when it is empty.
            String readtime = SharepUtils.getString_info(mContext, CacheConfig.LIANDU_READTIME);
            if (StringUtils.isNotEmpty(readtime)) {
                read_time = Integer.parseInt(readtime);
            } else {
                read_time = 1;
            }
            playerControl.playMusicById(page);
            // Resumes from a saved offset; 0 means start from the beginning.
            if (playingPosition != 0) {
                playerControl.seekTo(playingPosition, true);
            }
        }
    }

    /**
     * Plays the whole current list starting at list index page (message 4 passes 0), after
     * checking that the first entry has a URL.
     */
    public void BeginLianDuOfIndex(int page) {
        if (playerControl.isPlaying()) {
            playerControl.stopMusic();
        }
        if (songInfoList == null || songInfoList.get(0).getSongUrl().isEmpty()) {
            handler.sendEmptyMessage(11);
        } else {
            playerControl.playMusic(songInfoList, page);
        }
    }

    /**
     * Prints the page's displayed image scaled to fit; it does nothing when that page's holder is
     * not on screen or its image size is still 0.
     */
    public void getImaViewDayin(int page) {
        SuperViewHolder view = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (view == null) {
            return;
        } else {
            if (mDataList.get(page).getWidth() != 0) {
                PrintHelper printHelper = new PrintHelper(mContext);
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printHelper.printBitmap("视频打印", ACache.Utils.drawable2Bitmap(((ImageView) view.getView(R.id.iv_content)).getDrawable()));
            }
        }
    }

    /**
     * Opens the "english_dian" preferences, which hold height, sw_readnumber, jiangetime, x_yusu
     * and the display switches, and sets up the player.
     */
    private void init() {
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();

        inflater = LayoutInflater.from(context);
        // If StarrySky setup throws, the error goes to the crash log and playerControl keeps its
        // earlier value; the handler is created in any case.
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
     * Clears the overlays a recycled holder may still show, tells the activity the load state of
     * this position (message 28, arg1 position, arg2 2), then loads the picture with Glide.
     */
    private void initimg(final String pic, final RelativeLayout temp, final RelativeLayout rl_biao, final int position) {
        temp.removeAllViews();
        rl_biao.removeAllViews();
        Message message = new Message();
        message.what = 28;
        message.arg1 = position;
        message.arg2 = 2;
        Reading2ContentActivity.handler.sendMessage(message);
        Glide.with(context).load(pic).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // The first failure in the adapter's life is ignored without a dialog; later
                // failures are handled only for the current page.
                if (!showerror) {
                    showerror = true;
                    return false;
                }
                if (position == page) {
                    if (LIANDU && playerControl.isPlaying()) {
                        playerControl.stopMusic();
                    }
                    // Offline, the activity gets message 26 and playback stops; online, a dialog
                    // offers a reload, and message 28 reports arg2 3.
                    if (!Util.isConnect(mContext)) {
                        Reading2ContentActivity.handler.sendEmptyMessage(26);
                        stopAnd();
                        return false;
                    }
                    Message message = new Message();
                    message.what = 28;
                    message.arg1 = position;
                    message.arg2 = 3;
                    Reading2ContentActivity.handler.sendMessage(message);
                    final AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setContentView(R.layout.dialog_ai_diandu)
                            .setText(R.id.buyactivity_sure, "重新加载")
                            .setText(R.id.buyactivity_cancel, "取消")
                            .setText(R.id.buyactivity_sure_aler_tv1, "图片加载失败，请重新加载")
                            .show();
                    dialog.setCancelable(false);
                    dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                        // Reload rebinds every item (which reloads the image) only while still
                        // connected and still on this page; Cancel posts message 18.
                        if (Util.isConnect(mContext)) {
                            if (Util.isConnect(context)) {
                                //加载图片
                                if (position == page)
                                    notifyDataSetChanged();

                            } else {
                                if (position == page)
                                    Reading2ContentActivity.handler.sendEmptyMessage(16);
                            }
                        }
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        Reading2ContentActivity.handler.sendEmptyMessage(18);
                        dialog.dismiss();
                    });
                }
                // Returning false lets Glide continue its normal failure handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // Reads the real bitmap size; the cast requires Glide to deliver a BitmapDrawable.
                Bitmap bm = ((BitmapDrawable) resource).getBitmap();
                width = bm.getWidth();
                height = bm.getHeight();
                // Height at full screen width: for a 1080 px wide screen and an 800x1200 bitmap,
                // 1080 * 1200 / 800 = 1620.
                int temp_height = DisplayUtil.getMobileWidth(context) * height / width;
                // The jump panel rl_temp grows to the tallest page seen, and that height is stored
                // under "height" for later comparisons.
                if (one || temp_height > preferences.getInt("height", 0)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();
                    params.height = temp_height;
                    rl_temp.setLayoutParams(params);
                    editor.putInt("height", temp_height);
                    editor.apply();
                    one = false;
                }
                // Storing the size marks the page as loaded for notifyallitem and setSongInfoList.
                mDataList.get(position).setWidth(width);
                mDataList.get(position).setHeight(height);
                // Part data for a page other than the current one is passed but dropped by
                // setSongInfoList.
                if (mDataList.get(position).getPartdata() != null)
                    setSongInfoList(mDataList.get(position).getPartdata(), position);
                return false;
            }
        }).apply(new RequestOptions()
                .timeout(8000)
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter())
                .into(imageView);
    }

    /**
     * Lays out one overlay child per part in rl_kuang and a number badge per part in rl_biao,
     * scaled to the displayed image size, then starts mode playback unless that already happened
     * while in the background.
     */
    private void show_kuang(List<NotePicContentBean.Data.Pic_part> list, final RelativeLayout rl_kuang, int width, int height, RelativeLayout rl_biao) {
        Reading2ContentActivity.handler.sendEmptyMessage(18);
        rl_kuang.removeAllViews();
        rl_biao.removeAllViews();
        rl_kuang.setVisibility(View.VISIBLE);

        // Badges are visible only while b is set.
        if (b) {
            rl_biao.setVisibility(View.VISIBLE);
        } else {
            rl_biao.setVisibility(View.INVISIBLE);
        }
        int Width = DisplayUtil.getMobileWidth(context);
        // Display height at full screen width, e.g. 1080 * 1200 / 800 = 1620 for an 800x1200
        // image.
        int Height = Width * height / width;
        if (what == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // With a 2000 px contentHeight and 120 dp = 360 px at density 3, the limit is 1640; a
            // 1800 px page becomes 1640 tall and 1640 * 800 / 1200 = 1093 wide, and the scaled
            // size is written into the current page's bean.
            if (Height > contentHeight - SmartUtil.dp2px(120)) {
                Height = contentHeight - SmartUtil.dp2px(120);
                Width = Height * width / height;
                params.height = Height;
                params.width = Width;
                imageView.setLayoutParams(params);
                mDataList.get(page).setWidth(Width);
                mDataList.get(page).setHeight(Height);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.setLayoutParams(params);
            }
            // Both checks compare against the stored "height" before it is updated below, so a
            // taller page triggers message 31 and the panel resize together.
            if (note_one || Height > preferences.getInt("height", 0)) {
                note_one = false;
                Message msg = new Message();
                msg.what = 31;
                msg.arg1 = Height;
                Reading2ContentActivity.handler.sendMessage(msg);
            }
            if (one || Height > preferences.getInt("height", 0)) {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();
                params2.height = Height;
                rl_temp.setLayoutParams(params2);
                editor.putInt("height", Height);
                editor.apply();
                one = false;
            }
        }
        // Box positions below use these displayed dimensions, not the bitmap's.
        this.width = Width;
        this.height = Height;
        // Each box is the part's fractional rectangle times the displayed size, grown by 1 dp on
        // every side; with left 0.25, width 1080 and 1 dp = 3 px, left becomes 270 - 3 = 267.
        int margin_off_se = SmartUtil.dp2px(1);
        for (int i = 0; i < list.size(); i++) {
            NotePicContentBean.Data.Pic_part pic_part = list.get(i);
            int width_kuang = (int) (pic_part.getWidth() * this.width);
            int height_kuang = (int) (pic_part.getHeight() * this.height);
            int likeleft = (int) (pic_part.getLeft() * this.width);
            int liketop = (int) (pic_part.getTop() * this.height);
            int left = likeleft - margin_off_se;
            int top = liketop - margin_off_se;
            width_kuang += (margin_off_se * 2);
            height_kuang += (margin_off_se * 2);

            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);

            mTextView tv_kuang;
            RelativeLayout.LayoutParams params_kuang;

            // Type 4 parts with a color are drawn as labels sized to their text, with white title
            // text and an optional icon, instead of a transparent box sized to the rectangle.
            if (pic_part.getSpoken_type() == 4 && StringUtils.isNotEmpty(pic_part.getColor())) {//图片框点读
                tv_kuang = layout.findViewById(R.id.mtv_kuang);
                params_kuang = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_kuang.setMyBackgroundDrawable(pic_part.getColor(), 50, 0, "");

                tv_kuang.setPadding(SmartUtil.dp2px(8), SmartUtil.dp2px(4), SmartUtil.dp2px(8), SmartUtil.dp2px(4));

                tv_kuang.setText(list.get(i).getTitle());
                tv_kuang.setTextColor(context.getResources().getColor(R.color.white));
                if (StringUtils.isNotEmpty(pic_part.getIcon())) {//绘制icon
                    GlideDrawable(tv_kuang, pic_part.getIcon());
                }
                tv_kuang.setSingleLine(true);//单行显示
                // 36 dp covers the 8 dp side paddings, the 16 dp icon and the 4 dp icon gap set
                // for labels, plus 6 px more.
                int drawable_width = SmartUtil.dp2px(36) + 6;
                int textWidth = (int) tv_kuang.getPaint().measureText(tv_kuang.getText().toString()) + drawable_width;

                // Shifts the label left so it ends at the image edge: width 1080, left 900 and
                // textWidth 300 give left 780.
                if (left + textWidth > this.width) {//防止左侧距离+文字宽度大于图片宽度，显示不全
                    left = this.width - textWidth;
                }

            } else {//默认点读
                tv_kuang = layout.findViewById(R.id.mtv_kuang);
                params_kuang = new RelativeLayout.LayoutParams(width_kuang, height_kuang);

            }
            // Values stored on the box are read later by the click handler, showFanYi, diss and
            // stopAnd.
            tv_kuang.setType(pic_part.getSpoken_type());
            tv_kuang.setImg_url(pic_part.getImg());
            tv_kuang.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params_fanyi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params_fanyi1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams params_fanyi2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView tv_fanyi = layout.findViewById(R.id.tv_fanyi);
            TextView tv_fanyi1 = layout.findViewById(R.id.tv_fanyi1);
            TextView tv_fanyi2 = layout.findViewById(R.id.tv_fanyi2);

            tv_kuang.setAudio_url(pic_part.getAudiooss());
            tv_kuang.setL(left);
            tv_kuang.setT(top);
            // page_id must be numeric text or parseInt throws.
            tv_kuang.setAudio_order(Integer.parseInt(pic_part.getPage_id()));
            tv_kuang.setAudio_fanyi(pic_part.getChinese());
            tv_kuang.setAudio_Ab_id(pic_part.getSong_id());

            if (!(pic_part.getSpoken_type() == 4 && StringUtils.isNotEmpty(pic_part.getColor()))) {//默认点读
                // Keeps the tapped range start highlighted when boxes are redrawn while still
                // choosing on the start page.
                if (!first && begin == Integer.parseInt(tv_kuang.getAudio_Ab_id()) && chose && page == begin_page) {
                    tv_kuang.setBackgroundResource(drawable_dian_huang);
                } else {
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                }
            }


            tv_fanyi.setText(pic_part.getChinese());
            tv_fanyi1.setText(pic_part.getChinese());
            tv_fanyi2.setText(pic_part.getChinese());
            params_kuang.setMargins(left, top, 0, 0);
            // Three copies of the translation with left margins of left, left/2 and left/4;
            // showFanYi compares their measured sizes to place the shown translation.
            params_fanyi.setMargins(left, 0, 0, 0);
            params_fanyi1.setMargins(left / 2, 0, 0, 0);
            params_fanyi2.setMargins(left / 4, 0, 0, 0);
            tv_kuang.setLayoutParams(params_kuang);
            tv_fanyi.setLayoutParams(params_fanyi);
            tv_fanyi1.setLayoutParams(params_fanyi1);
            tv_fanyi2.setLayoutParams(params_fanyi2);

            rl_kuang.addView(layout);
            layout.bringToFront();
            // Badges are squares of width/28 (38 px for 1080) placed 15 px up and left of the
            // box's corner.
            RelativeLayout.LayoutParams params_biao = new RelativeLayout.LayoutParams(this.width / 28, this.width / 28);
            TextView tv_biao = (TextView) inflater.inflate(R.layout.biaohao, null);
            tv_biao.setText(pic_part.getPage_id());
            left -= 15;
            top -= 15;
            params_biao.setMargins(left, top, 0, 0);
            tv_biao.setLayoutParams(params_biao);
            rl_biao.addView(tv_biao);
            tv_kuang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps do nothing on a page without a picture and while a finished range waits
                    // for message 2.
                    if ("".equals(mDataList.get(page).getPic())) {
                        return;
                    }
                    if (last) {
                        return;
                    }
                    if (FUDU) {//复读
                        if (chose) {
                            // First tap of a range: highlight the box yellow and remember its song
                            // id and page as the start.
                            if (first) {
                                Reading2ContentActivity.handler.sendEmptyMessage(10);
                                if (tv_kuang.getType() != 4)
                                    tv_kuang.setBackgroundResource(drawable_dian_huang);
                                else
                                    tv_kuang.setMyBackgroundDrawable("#FFD43F", 50, 0, "");
                                begin = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                                first = false;
                                begin_page = page;
                                linshi_page = begin_page;
                            } else {
                                //开始复读
                                last = true;
                                if (tv_kuang.getType() != 4)
                                    tv_kuang.setBackgroundResource(drawable_dian_huang);
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = tv_kuang;
                                first = true;
                                end_page = page;
                                end = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                                // Normalises a range tapped backwards: start id 5 and end id 2 on
                                // page 3 become begin 2, end 5; a start on page 4 with an end on
                                // page 2 becomes pages 2 to 4, with linshi_page 2.
                                if (begin_page > end_page || (begin > end && begin_page == end_page)) {//开始页>结束页  或  开始文件ID>结束文件ID&&开始页和结束页相等==从后向前点读句子
                                    end_page = begin_page;
                                    begin_page = page;
                                    linshi_page = begin_page;
                                    int temp = begin;
                                    begin = end;
                                    end = temp;
                                }
                                Reading2ContentActivity.handler.sendEmptyMessage(6);
                                // A range on one page relies on repeat mode 200 and PlayMode_FUDU;
                                // ranges across pages are advanced by the player listener instead.
                                if (begin_page == end_page) {
                                    playerControl.setRepeatMode(200, true);
                                }
                                // After 1200 ms the activity gets message 7 and message 2 resets
                                // this box; at 1300 ms message 6 starts playing or jumps to the
                                // start page.
                                Reading2ContentActivity.handler.sendEmptyMessageDelayed(7, 1200);
                                handler.sendMessageDelayed(msg, 1200);
                                handler.sendEmptyMessageDelayed(6, 1300);
                            }
                        }
                    } else if (DIANDU) {//点读模式
                        //点读
                        if (playerControl.isPlaying() && textView2 == tv_kuang) {
                            playerControl.stopMusic();
                        } else {
                            playerControl.stopMusic();
                            try {
                                playerControl.playMusicById(tv_kuang.getAudio_Ab_id());
                            } catch (Exception e) {
                                handler.sendEmptyMessage(11);
                                e.printStackTrace();
                            }
                        }
                        textView2 = tv_kuang;
                    } else if (LIANDU) {
                        shwoDialog();
                    }

                }

                // Same 500 ms debounce as the image click, sharing oldTime with it, before posting
                // message 29 to the activity.
                private void shwoDialog() {
                    long newTime = System.currentTimeMillis();
                    long diff = newTime - oldTime;
                    if (diff <= 500) {
                        return;
                    }
                    oldTime = newTime;
                    Reading2ContentActivity.handler.sendEmptyMessage(29);
                }
            });
        }

        // If playback was already started in setSongInfoList while in the background, only message
        // 22 is sent, and only while playing; otherwise message 18 goes to the activity and LIANDU
        // (message 4) or a chosen FUDU range (message 8) starts.
        if (appisenterbackground) {
            appisenterbackground = false;
            if (playerControl.isPlaying()) {
                Reading2ContentActivity.handler.sendEmptyMessage(22);
            }
        } else {
            Reading2ContentActivity.handler.sendEmptyMessage(18);
            if (LIANDU) {
                handler.sendEmptyMessage(4);
            }
            if (FUDU && !chose) {
                handler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * Loads a label icon as a 16 dp left compound drawable with a 4 dp gap; both listener methods
     * return false so Glide handles results normally, and a failed load leaves the label without
     * an icon.
     */
    private void GlideDrawable(mTextView tv_kuang, String url) {
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        resource.setBounds(0, 0, SmartUtil.dp2px(16), SmartUtil.dp2px(16));
                        tv_kuang.setCompoundDrawables(resource, null, null, null);
                        tv_kuang.setCompoundDrawablePadding(SmartUtil.dp2px(4));
                        tv_kuang.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    //播放完成时，判断当前音频是否已达到设定的播放次数
    public boolean PlayMode_ONE() {
        boolean paywhat = false;
        int readenumber = preferences.getInt("sw_readnumber", 1);
        if (read_time >= readenumber) {
            paywhat = true;
            read_time = 1;

            playerControl.setRepeatMode(200, false);
        } else {
            paywhat = false;
            read_time += 1;

            playerControl.setRepeatMode(200, true);
        }
        needPause = true;
        return paywhat;
    }

    /**
     * Same count as PlayMode_ONE without touching repeat mode, which the second range tap already
     * set for single-page ranges.
     */
    public boolean PlayMode_FUDU() {
        boolean paywhat = false;
        if (read_time >= preferences.getInt("sw_readnumber", 1)) {
            paywhat = true;
            read_time = 1;
        } else {
            paywhat = false;
            read_time += 1;
        }
        needPause = true;
        return paywhat;
    }

    /**
     * Removes the highlight and translation of the box last set by showFanYi, stops the player,
     * posts message 15 and makes the next BUFFERING skip its timeout.
     */
    private void stopAnd() {
        if (tv_fanyi != null && tv_fanyi.getVisibility() == View.VISIBLE) {
            if (tv_kuang.getType() != 4)
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        playerControl.stopMusic();
        Reading2ContentActivity.handler.sendEmptyMessage(15);
        isFinishBuffing = true;
    }

    /**
     * Chooses the box drawables: when the display switch (switch_show, default false, for what 1;
     * otherwise switch_show_zizhi, default true) is off outside FUDU the boxes use the hidden
     * style; with b the visible style plus yellow; with the switch on the visible style; FUDU with
     * the switch off the hidden style.
     */
    private void KuangXianShi() {
        boolean b0 = false;
        if (what == 1) {
            b0 = preferences.getBoolean("switch_show", false);
        } else {
            b0 = preferences.getBoolean("switch_show_zizhi", true);
        }
        if (!b0 && !FUDU) {
            drawable_dian = R.drawable.mtextview_press;
            drawable_show_or_no = R.drawable.mtextview_yincang;
        } else if (b) {
            drawable_dian = R.drawable.mtextview_press_show;
            drawable_show_or_no = R.drawable.mtextview;
            drawable_dian_huang = R.drawable.mtextview_press_huang;
        } else if (b0) {
            drawable_dian = R.drawable.mtextview_press_show;
            drawable_show_or_no = R.drawable.mtextview;
        } else {
            drawable_dian = R.drawable.mtextview_press;
            drawable_show_or_no = R.drawable.mtextview_yincang;
        }
    }

    //复读专用播放指定音频
    private void fudu_show(int begin, int end) {
        list_ok.clear();
        for (int i = 0; i < getSongInfoList().size(); i++) {
            if (begin_page == end_page) {//开始页等于结束页
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            } else {
                //如果当前page是复读的开始页
                if (page == begin_page) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                        //获取复读开始枚举到最后
                        list_ok.add(getSongInfoList().get(i));
                    }
                } else if (page == end_page) {
                    //如果是结束页
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                        //获取复读结束页开始到结束枚举值
                        list_ok.add(getSongInfoList().get(i));
                    }
                } else {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
        }
        // An empty subset plays nothing; otherwise it replaces the queue and plays from its first
        // entry, and a failure shows the audio dialog.
        if (list_ok.size() != 0) {
            playerControl.updatePlayList(list_ok);
            try {
                playerControl.playMusic(list_ok, 0);
            } catch (Exception e) {
                handler.sendEmptyMessage(11);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts to player stage changes; the stage names are compared as text.
     */
    private void SongListener() {
        playerControl.addPlayerEventListener(new OnPlayerEventListener() {

            @Override
            public void onPlaybackStageChange(PlaybackStage stage) {

                switch (stage.getStage()) {
                    // When stopped, counters and pending timeout and resume messages are cleared;
                    // otherwise a clip has finished and the mode decides whether to repeat, go to
                    // the next clip or move pages.
                    case "IDEA":

                        Reading2ContentActivity.handler.sendEmptyMessage(20);
                        if (stage.isStop()) {
                            Reading2ContentActivity.handler.sendEmptyMessage(23);
                            needPause = false;
                            handler.removeMessages(10);
                            read_time = 1;
                            handler.removeMessages(9);
                            Reading2ContentActivity.handler.sendEmptyMessage(18);
                        } else {
                            // In DIANDU a finished count only tells the activity with message 23;
                            // repeats come from repeat mode set in PlayMode_ONE.
                            if (DIANDU) {//点读中判断播放次数
                                if (PlayMode_ONE()) {
                                    Reading2ContentActivity.handler.sendEmptyMessage(23);
                                }
                            }
                            if (FUDU) {
                                if (begin_page != end_page) {
                                    if (PlayMode_ONE()) {
                                        // At the end of the queue the range continues on the next
                                        // page, or wraps to begin_page after end_page, once the
                                        // gap (mode 0) has played and message 6 has jumped there.
                                        if (playerControl.isSkipToNextEnabled()) {
                                            try {
                                                playerControl.skipToNext();
                                            } catch (Exception e) {
                                                handler.sendEmptyMessage(11);
                                            }
                                        } else {
                                            if (page != end_page)
                                                linshi_page++;
                                            else
                                                linshi_page = begin_page;
                                            diss();
                                            mode = 0;
                                            startAudioList();
                                        }
                                    }
                                } else {
                                    // A single-page range plays list_ok with repeat mode on, so
                                    // each clip repeats until PlayMode_FUDU's count is reached,
                                    // then the next one is skipped to.
                                    if (PlayMode_FUDU()) {
                                        try {
                                            playerControl.skipToNext();
                                        } catch (Exception e) {
                                            handler.sendEmptyMessage(11);
                                        }
                                    }
                                }
                            }
                            if (LIANDU) {
                                if (PlayMode_ONE()) {
                                    if (playerControl.isSkipToNextEnabled()) {
                                        try {
                                            playerControl.skipToNext();
                                        } catch (Exception e) {
                                            handler.sendEmptyMessage(11);
                                        }
                                    } else {
                                        // After the last clip of a page, continuous reading waits
                                        // for the gap (mode 1, then message 24 to the activity) or
                                        // ends the book on the last page.
                                        if (page < mDataList.size() - 1) {
                                            diss();
                                            mode = 1;
                                            startAudioList();
                                        } else {
                                            stopAnd();
                                            diss();
                                            ToastUtil.show_center(context, "本书已经读完啦~");
                                        }
                                        needPause = false;
                                    }
                                }
                            }
                        }
                        break;
                    case "BUFFERING":

                        // Each buffering restarts the timeout: the old message 9 is removed and a
                        // new one is posted 8 s later, unless stopAnd has just run.
                        handler.removeMessages(9);
                        if (!isSeeking) {
                            Reading2ContentActivity.handler.sendEmptyMessage(23);
                        }
                        Reading2ContentActivity.handler.sendEmptyMessageDelayed(19, 2000);
                        if (songInfoList != null && songInfoList.size() != 0) {

                            if (isFinishBuffing) {
                                isFinishBuffing = false;
                                // This return leaves the whole callback, so the LIANDU song id
                                // save and the speed setting are skipped for this buffering.
                                return;
                            }
                            //缓冲超时检测
                            handler.sendEmptyMessageDelayed(9, 8000);

                        }

                        if (LIANDU) {
                            // Saves the playing song id for continuous reading so it can be
                            // resumed later.
                            SharepUtils.setString_info(mContext, playerControl.getNowPlayingSongId(), CacheConfig.LIANDU_SONGID);
                        }
                        // Applies the stored speed factor x_yusu, default 1.
                        float yusuL = preferences.getFloat("x_yusu", 1);
                        playerControl.onDerailleur(false, yusuL);
                        break;
                    case "PLAYING":

                        handler.removeMessages(9);
                        Reading2ContentActivity.handler.sendEmptyMessage(18);

                        // A start that follows a counted completion or a SWITCH is paused at once;
                        // the following PAUSE event then plays the gap with mode 2, and message 10
                        // resumes.
                        if (needPause) {
                            playerControl.pauseMusic();
                            isnext = true;
                        } else {
                            if (!isSeeking) {
                                Reading2ContentActivity.handler.sendEmptyMessage(22);
                            }
                        }
                        isSeeking = false;
                        break;
                    case "SWITCH":
                        // A track change also pauses the next track for a gap.
                        needPause = true;
                        break;
                    case "ERROR":

                        handler.removeMessages(9);
                        Reading2ContentActivity.handler.sendEmptyMessage(23);
                        // The song id is read before stopping so the retry can play the same clip;
                        // all pending messages on both handlers are cleared, timeouts included.
                        String songId = playerControl.getNowPlayingSongId();
                        playerControl.stopMusic();
                        handler.removeCallbacksAndMessages(null);
                        Reading2ContentActivity.handler.removeCallbacksAndMessages(null);
                        Reading2ContentActivity.handler.sendEmptyMessage(18);
                        if (!Util.isConnect(mContext)) {
                            Reading2ContentActivity.handler.sendEmptyMessage(26);
                            stopAnd();
                        } else {
                            final AlertDialog dialog = new AlertDialog.Builder(context)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "重新加载")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                                    .show();
                            // Logs the user id, URL, mode flags, error, page and book id to the
                            // crash log.
                            UMCrash.generateCustomLog("音频加载失败", "音频加载出错111：uid:" + SharepUtils.getUserUSER_ID(mContext) + "  url:" +
                                    playerControl.getNowPlayingSongUrl() + " DIANDU:" + DIANDU + "  LIANDU:" + LIANDU + "  message:" + stage.getErrorMsg() + "  page:" + page + "  bid:" + bid);
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Reading2ContentActivity.handler.sendEmptyMessageDelayed(19, 2000);
                                    playerControl.playMusicById(songId);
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
                        }
                        break;
                    case "PAUSE":
                        Reading2ContentActivity.handler.sendEmptyMessage(23);
                        // Only pauses made for a gap continue into the gap; isnext is cleared by
                        // message 12.
                        if (isnext) {
                            mode = 2;
                            startAudioList();
                        }
                        break;
                    default:
                        // Any other stage is only logged.
                        UMCrash.generateCustomLog("音频加载失败", "播放器内部错误222uid:" + SharepUtils.getUserUSER_ID(mContext) + "  url:" +
                                playerControl.getNowPlayingSongUrl() + " DIANDU:" + DIANDU + "  LIANDU:" + LIANDU + "  message:" + stage.getErrorMsg()
                                + "  page:" + page + "  bid:" + bid);
                        break;
                }
            }
        }, "null");
    }

    //取消当前点读框高亮并移除翻译
    public void diss() {
        if (tv_kuang != null) {
            if (tv_kuang.getType() != 4)
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            this.tv_fanyi.setVisibility(View.INVISIBLE);
        }
        if (fanyi_util != null)
            fanyi_util.removeAllViews();
    }

    /**
     * Highlights the playing clip's box on the page shown (linshi_page in FUDU, page otherwise)
     * and places its translation; nothing happens if that page's view is not laid out.
     */
    public void showFanYi(SongInfo bean) {
        if (bean != null) {
            View view = null;
            if (FUDU) {
                view = recyclerView.getLayoutManager().findViewByPosition(linshi_page);
            }
            if (LIANDU || DIANDU) {
                view = recyclerView.getLayoutManager().findViewByPosition(page);
            }
            if (view == null) {
                return;
            }
            RelativeLayout rl_text = view.findViewById(R.id.rl_util);
            fanyi_util = view.findViewById(R.id.rl_util_fanyi);
            int num = rl_text.getChildCount();

            // The song id is used as the index of the box child; with 5 children id 4 passes (5 <=
            // 5) and id 5 is skipped. list_ok keeps the original ids, so this also holds in FUDU.
            if (Integer.parseInt(bean.getSongId()) + 1 <= num) {

                RelativeLayout child = (RelativeLayout) rl_text.getChildAt(Integer.parseInt(bean.getSongId()));
                tv_kuang = child.findViewById(R.id.mtv_kuang);
                tv_fanyi = child.findViewById(R.id.tv_fanyi);
                TextView tv_fanyi1 = child.findViewById(R.id.tv_fanyi1);
                TextView tv_fanyi2 = child.findViewById(R.id.tv_fanyi2);
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                mTextView tv_fanyi_text = layout.findViewById(R.id.mtv_kuang);
                TextView tv_fanyi_tv = layout.findViewById(R.id.tv_fanyi);
                RelativeLayout kuang = (RelativeLayout) inflater.inflate(R.layout.kuang, null, false);
                TextView text_kuang = kuang.findViewById(R.id.mtv_kuang);

                RelativeLayout.LayoutParams params;
                int margin_off_se = 0;
                // Default boxes get a pressed frame of the same size and position; type 4 labels
                // get a 6 px frame in the label's color, enlarged by 6 px on every side.
                if (tv_kuang.getType() != 4) {
                    tv_kuang.setBackgroundResource(drawable_dian);
                    text_kuang.setBackgroundResource(R.drawable.mtextview_press);

                    params = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), tv_kuang.getHeight());
                    params.setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                } else {//图片框点读
                    text_kuang.setBackgroundResource(R.drawable.mtextview_press2);
                    GradientDrawable textBg = (GradientDrawable) text_kuang.getBackground();
                    int kuang_color = tv_kuang.getkuang_color();
                    margin_off_se = 6;
                    textBg.setStroke(margin_off_se, kuang_color);

                    params = new RelativeLayout.LayoutParams(tv_kuang.getWidth() + margin_off_se * 2, tv_kuang.getHeight() + margin_off_se * 2);
                    params.setMargins(tv_kuang.getL() - margin_off_se, tv_kuang.getT() - margin_off_se, 0, 0);
                }

                text_kuang.setLayoutParams(params);
                String fanyi_text = tv_kuang.getAudio_fanyi();
                fanyi_util.addView(kuang);
                if (fanyi_text == null || fanyi_text.equals("")) {
                    tv_fanyi_tv.setVisibility(View.INVISIBLE);
                } else {
                    tv_fanyi_tv.setText(fanyi_text);
                    RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The translation goes above the box when it fits: T 200, translation height
                    // 60 and offset 0 give 140, so it sits at top 140.
                    if ((tv_kuang.getT() - tv_fanyi.getHeight() - margin_off_se) < 0) {
                        //上方放不下时，翻译显示在点读框下方
                        if ((tv_kuang.getHeight() + tv_kuang.getT() + tv_fanyi.getHeight() + margin_off_se) <= mDataList.get(page).getHeight()) {
                            params_text.setMargins(tv_kuang.getL(), tv_kuang.getT() + tv_kuang.getHeight() + margin_off_se, 0, 0);
                        } else {
                            if ((tv_kuang.getHeight() + tv_kuang.getT() + tv_fanyi1.getHeight() + margin_off_se) <= mDataList.get(page).getHeight()) {
                                params_text.setMargins(tv_kuang.getL() / 2, tv_kuang.getT() + tv_kuang.getHeight() + margin_off_se, 0, 0);
                            } else {
                                if ((tv_kuang.getHeight() + tv_kuang.getT() + tv_fanyi2.getHeight() + margin_off_se) <= mDataList.get(page).getHeight()) {
                                    params_text.setMargins(tv_kuang.getL() / 4, tv_kuang.getT() + tv_kuang.getHeight() + margin_off_se, 0, 0);
                                } else {
                                    // If nothing fits, the full margin is kept when a narrower
                                    // copy measures as wide as the full one, else margin 0, and
                                    // the text shrinks to 12.
                                    if (tv_fanyi2.getWidth() == tv_fanyi.getWidth() || tv_fanyi1.getWidth() == tv_fanyi.getWidth()) {
                                        params_text.setMargins(tv_kuang.getL(), tv_kuang.getT() + tv_kuang.getHeight() + margin_off_se, 0, 0);
                                    } else {
                                        params_text.setMargins(0, tv_kuang.getT() + tv_kuang.getHeight() + margin_off_se, 0, 0);
                                    }
                                    tv_fanyi_tv.setTextSize(12);
                                }
                            }
                        }
                    } else {
                        params_text.setMargins(tv_kuang.getL(), tv_kuang.getT() - tv_fanyi.getHeight() - margin_off_se, 0, 0);
                    }
                    tv_fanyi_text.setVisibility(View.GONE);
                    tv_fanyi_tv.setVisibility(View.VISIBLE);
                    layout.setLayoutParams(params_text);
                    fanyi_util.addView(layout);

                }
            }
        }
    }


    /**
     * Refreshes the box drawables, then draws list_kuang into the holder at position; it does
     * nothing when that holder is not on screen or the page size is still 0.
     */
    public void notifyallitem(int position) {
        KuangXianShi();
        SuperViewHolder view = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (view == null || mDataList.get(position).getWidth() == 0) {
            return;
        } else {
            RelativeLayout rl_biao = view.getView(R.id.rl_util_biao);
            RelativeLayout rl_kuang = view.getView(R.id.rl_util);
            show_kuang(list_kuang, rl_kuang, mDataList.get(position).getWidth(), mDataList.get(position).getHeight(), rl_biao);

            TextView tv_add_page = view.getView(R.id.tv_autopage);
            // The page-number label shows only on the current page when add_page is "1".
            if ("1".equals(mDataList.get(position).getAdd_page()) && position == page) {
                tv_add_page.setVisibility(View.VISIBLE);
                tv_add_page.setText(mDataList.get(position).getPage());
            } else {
                tv_add_page.setVisibility(View.GONE);
            }
            // Message 28 with arg2 1 tells the activity the boxes for this position are drawn.
            Message message = new Message();
            message.what = 28;
            message.arg1 = position;
            message.arg2 = 1;
            Reading2ContentActivity.handler.sendMessage(message);
        }
    }

    /**
     * Must be set before a page's image finishes loading for its parts to be accepted by
     * setSongInfoList.
     */
    public void setpage(int page) {
        this.page = page;
    }

    @Override
    public void mediaPlayCallBack(int currentPosition, int totalPosition, int paysate) {
        // Acts when MediaPlay reports paysate equal to jiangetime (default 2) and totalPosition 3,
        // continuing by mode: 0 repeats the range page, 1 asks the activity for the next page, 2
        // resumes the paused clip.
        if (paysate == preferences.getInt("jiangetime", 2) && totalPosition == 3) {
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
     * One blank clip id per unit: jiange 2 gives two entries.
     */
    private void setAudioList(int jiange) {
        audioList = new ArrayList<>();
        for (int i = 0; i < jiange; i++) {
            audioList.add(R.raw.kongbai);
        }
    }

    /**
     * With the sleep switch on, the screen off and the current second timestamp past the
     * activity's sleep end time, playback does not continue and the activity gets message 27.
     */
    private void startAudioList() {
        if (preferences.getBoolean("sleepswitch_show", false) && (!Reading2ContentActivity.screen_ison) && (Integer.parseInt(MyApplication.getSecondTimestampTwo(new Date())) > Reading2ContentActivity.sleep_endtime)) {
            Reading2ContentActivity.handler.sendEmptyMessage(27);
            return;
        }
        int jiangetime = preferences.getInt("jiangetime", 2);
        // A gap of 0 continues immediately with the same choice mediaPlayCallBack makes after a
        // gap.
        if (jiangetime == 0) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                Reading2ContentActivity.handler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
            return;
        }
        setAudioList(jiangetime);
        MediaPlay.startMediaPlayList(mContext, this, audioList, 0);
    }

    /**
     * Clears the Glide request so a reused holder does not receive the previous page's image.
     */
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = holder.getView(R.id.iv_content);
        if (null != imageView) {
            try {
                Glide.with(context).clear(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.readenglishcontentitem2;
    }

    /**
     * Handles the adapter's own message codes on the thread that created it; some codes are also
     * sent to the activity's handler with other meanings.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6://复读模式 开始播放或跳转到复读页
                    // Choosing ends here; the range plays if the page to play is already shown,
                    // otherwise the activity is asked (message 25) to go to linshi_page.
                    chose = false;
                    if (linshi_page == page) {
                        handler.sendEmptyMessage(5);
                    } else {
                        Message msg1 = new Message();
                        msg1.what = 25;
                        msg1.arg1 = linshi_page;
                        Reading2ContentActivity.handler.sendMessage(msg1);
                    }
                    break;
                case 5://复读模式
                    // Plays only after a FUDU range has been chosen.
                    if (FUDU && !chose) {
                        fudu_show(begin, end);
                    }
                    break;
                case 2:
                    //复读模式点击图片，监听第二次触发执行这一步，此时，设置last标识符为false，这样继续播放就可以
                    last = false;
                    ((mTextView) msg.obj).setBackgroundResource(drawable_show_or_no);
                    // Removes and hides the badges of the most recently bound item, then redraws
                    // the current page's boxes without the start highlight.
                    rl_util_fu.removeAllViews();
                    b = false;
                    notifyallitem(page);
                    break;
                case 0:
                    // Message 0 shows the wait dialog and message 1 closes the one shown last.
                    loading_dialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(loading_dialog);
                    break;
                case 11://音频为空
                    // Retry posts 11 again, so the stop, connection check and dialog repeat;
                    // Cancel calls stopAnd.
                    handler.removeMessages(9);
                    UMCrash.generateCustomLog("音频为空", "音频为空---bid" + ":" + bid + "    page" + ":" + page);
                    playerControl.stopMusic();
                    Reading2ContentActivity.handler.sendEmptyMessage(18);
                    if (!Util.isConnect(mContext)) {
                        Reading2ContentActivity.handler.sendEmptyMessage(26);
                        stopAnd();
                    } else {
                        final AlertDialog dialog = new AlertDialog.Builder(context)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure, "重新加载")
                                .setText(R.id.buyactivity_cancel, "取消")
                                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                                .show();
                        dialog.setCancelable(false);
                        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                            handler.sendEmptyMessage(11);
                            dialog.dismiss();
                        });
                        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                            stopAnd();
                            dialog.dismiss();
                        });
                    }
                    break;
                case 8://跨页面复读
                    // A page without parts in the range is skipped: linshi_page advances and
                    // message 6 jumps again after 1.5 s.
                    if (mDataList.get(page).getPartdata().getPic_part().size() != 0) {
                        handler.sendEmptyMessage(5);
                    } else {
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);
                    }
                    break;
                case 9:
                    // Buffering timeout, 8 s after BUFFERING unless a PLAYING, ERROR or new
                    // BUFFERING removed it; it logs, stops and offers to replay the song id read
                    // here.
                    UMCrash.generateCustomLog("音频加载失败", "超时取消加载音频uid:" + SharepUtils.getUserUSER_ID(mContext) + "  url:" +
                            playerControl.getNowPlayingSongUrl() + " DIANDU:" + DIANDU + "  LIANDU:" + LIANDU + "  page:" + page + "  bid:" + bid);
                    playerControl.stopMusic();
                    Reading2ContentActivity.handler.sendEmptyMessage(18);
                    if (!Util.isConnect(mContext)) {
                        Reading2ContentActivity.handler.sendEmptyMessage(26);
                        stopAnd();
                    } else {
                        final String songId = playerControl.getNowPlayingSongId();
                        final AlertDialog dialog = new AlertDialog.Builder(context)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure, "重新加载")
                                .setText(R.id.buyactivity_cancel, "取消")
                                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                                .show();
                        dialog.setCancelable(false);
                        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                            playerControl.playMusicById(songId);
                            dialog.dismiss();
                        });
                        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                            stopAnd();
                            dialog.dismiss();
                        });
                    }
                    break;
                case 10:
                    // Clearing needPause first keeps the resumed start from being paused again.
                    needPause = false;
                    playerControl.restoreMusic();
                    break;
                case 12:
                    // Pausing with isnext cleared keeps the PAUSE event from starting a gap.
                    playerControl.pauseMusic();
                    isnext = false;
                    break;
                case 4:
                    // Starts the current page from its first clip, or after 1.5 s asks the
                    // activity to move on (message 24) when the page has no parts; on the last
                    // page it ends the book.
                    if (mDataList.get(page).getPartdata().getPic_part().size() != 0) {
                        BeginLianDuOfIndex(0);
                    } else {
                        if (page < mDataList.size() - 1) {
                            Reading2ContentActivity.handler.sendEmptyMessageDelayed(24, 1500);
                        } else {
                            stopAnd();
                            diss();
                            ToastUtil.show_center(context, "本书已经读完啦~");
                        }
                    }

            }
        }
    }
}
