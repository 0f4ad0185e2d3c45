/*
 * Binds the bookshelf grid, three tiles per row. A tile whose mybooktype is "1" is the select
 * tile. Tapping it opens ReadingGradeActivity, unless the list already holds 12 or more tiles, in
 * which case a limit dialog appears. Any other tile is a book, drawn either as a cover image (from
 * famous) or as a text card with edition and subject. Tapping a book opens
 * ReadingSelectUnitActivity. Tapping its delete icon opens a confirm dialog that reports the
 * position through onSwipeListener. Taps on tiles are ignored while is_show_delete is "1".
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainInfoAdapter extends ListBaseAdapter<HomeBaseBean.DataBean> {

    /**
     * Set by the owning adapter. While it is null, the delete icon does nothing.
     */
    private MainInfoAdapter.onSwipeListener mOnSwipeListener;

    public MainInfoAdapter(Context context, List<HomeBaseBean.DataBean> dataBeans) {
        super(context);
        setDataList(dataBeans);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_item;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {

        final ImageView content_icon, content_icon_delete;
        final RelativeLayout re_content;
        final RelativeLayout re_select, re_select_book;
        final TextView tv_book_name;
        final CardView cd_home_view;
        final HomeBaseBean.DataBean item = mDataList.get(position);
        content_icon = holder.getView(R.id.content_icon);
        content_icon_delete = holder.getView(R.id.content_icon_delete);
        re_content = holder.getView(R.id.re_content);
        re_select = holder.getView(R.id.re_select);
        re_select_book = holder.getView(R.id.re_select_book);
        tv_book_name = holder.getView(R.id.tv_book_name);
        cd_home_view = holder.getView(R.id.cd_home_view);

        // align items by their column in the 3-column grid
        int i = position % 3;
        // The column comes from position modulo 3. For example, position 4 gives 1, so the tile is
        // centred, and position 5 gives 2, so it is right-aligned.
        if (i == 0) {
            re_content.setHorizontalGravity(Gravity.LEFT);
        } else if (i == 1) {
            re_content.setHorizontalGravity(Gravity.CENTER);
        } else {
            re_content.setHorizontalGravity(Gravity.RIGHT);
        }
        // Only the select view is shown for a mybooktype "1" tile. The cover, the book info and
        // the card are all hidden.
        if ("1".equals(item.getMybooktype())) {
            re_select.setVisibility(View.VISIBLE);
            content_icon.setVisibility(View.GONE);
            re_select_book.setVisibility(View.GONE);
            cd_home_view.setVisibility(View.GONE);
        } else {
            re_select.setVisibility(View.GONE);
            content_icon.setVisibility(View.VISIBLE);
            re_select_book.setVisibility(View.VISIBLE);
            // The icon is hidden with INVISIBLE rather than GONE, so the tile keeps the same size
            // whether or not delete mode is on.
            if ("1".equalsIgnoreCase(item.getIs_show_delete())) {
                content_icon_delete.setVisibility(View.VISIBLE);
            } else {
                content_icon_delete.setVisibility(View.INVISIBLE);
            }
            // A non-empty famous loads a cover image, with cecizhanwei used as placeholder,
            // fallback and error image. Otherwise the text card shows the edition and subject on
            // two lines, and the image view is made invisible.
            if (StringUtils.isNotEmptypro(mDataList.get(position).getFamous())) {
                tv_book_name.setVisibility(View.GONE);
                content_icon.setVisibility(View.VISIBLE);
                cd_home_view.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.cecizhanwei)
                        .fallback(R.drawable.cecizhanwei)
                        .error(R.drawable.cecizhanwei);
                GlideTry.glideTry(mContext, mDataList.get(position).getFamous(), options, content_icon);
            } else {
                tv_book_name.setVisibility(View.VISIBLE);
                cd_home_view.setVisibility(View.VISIBLE);
                content_icon.setVisibility(View.INVISIBLE);
                tv_book_name.setText(mDataList.get(position).getEdition() + "\n" + mDataList.get(position).getSubject());
            }
        }
        re_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap proceeds only when SystemUtil.isFastClick returns true.
                if (SystemUtil.isFastClick()) {
                    if (!"1".equalsIgnoreCase(item.getIs_show_delete())) {
                        if ("1".equals(item.getMybooktype())) {
                            // The count includes every tile in the list, the select tile among
                            // them. For example, 11 books plus the select tile gives 12, which
                            // shows the limit dialog.
                            if (mDataList.size() >= 12) {
                                showDialog();
                            } else {
                                Intent i7 = new Intent(mContext, ReadingGradeActivity.class);
                                mContext.startActivity(i7);
                            }
                        } else {
                            Intent i_video = new Intent(mContext, ReadingSelectUnitActivity.class);
                            i_video.putExtra("bid", item.getId());
                            // grade_name is the grade with ceci appended when ceci is non-empty.
                            // Otherwise it is the grade alone.
                            if(StringUtils.isNotEmpty(item.getCeci())){
                                i_video.putExtra("grade_name", item.getGrade()+item.getCeci());
                            }else {
                                i_video.putExtra("grade_name", item.getGrade());
                            }
                            i_video.putExtra("book_name", item.getEdition());
                            i_video.putExtra("from", "old_book");
                            LogU.Le("MainHomeTab", "要停止MainInfoAdapter=" + item.getGrade()+item.getCeci());
                            LogU.Le("MainHomeTab", "要停止MainInfoAdapteritem.getEdition()=" + item.getEdition());
                            mContext.startActivity(i_video);
                        }
                    }
                }
            }
        });
        content_icon_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    // The position passed here was captured when the tile was bound. It stays
                    // correct only because the owner rebinds the later tiles after a removal.
                    showDeleteDialog(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // The payload list is not used to skip the full bind: the superclass bind always runs
        // first.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {

        } else {
            String colors = (String) payloads.get(0);
        }
    }

    public void setOnDelListener(MainInfoAdapter.onSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    /**
     * Called with the tile's position once the user confirms a delete.
     */
    public interface onSwipeListener {
        void onDel(int pos);
    }

    /**
     * Shows a single-button notice that the book limit has been reached. The button only dismisses
     * the dialog.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "课本数量已达上限\n可以删除不需要的课本")
                .show();
        //设置对话框监听器
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The confirm button calls onDel with pos before dismissing. The cancel button only dismisses.
     * The listener was already checked for null before this dialog was opened.
     */
    private void showDeleteDialog(int pos) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "您确定删除这本书吗？")
                .show();
        //设置对话框监听器
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogU.Le("pospospos", "pos=book_ggggggggid");
                mOnSwipeListener.onDel(pos);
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
     * The confirm button opens LoginActivityNew with isfinish set to "1". The cancel button takes
     * a different path.
     */
    private void showLoginDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "先看看")
                .setText(R.id.buyactivity_sure_aler_tv1, "登录后您选的课本才能永久保存")
                .show();
        //设置对话框监听器
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On cancel, "1" is stored under HOME_BOOK_REFRESH and a MessageInfo of type 14 is
                // posted on the default EventBus, after which the dialog closes.
                SharepUtils.setString_info(mContext, "1", CacheConfig.HOME_BOOK_REFRESH);
                MessageInfo message = new MessageInfo();
                message.setType(14);
                EventBus.getDefault().post(message);
                dialog.dismiss();
            }
        });
    }
}
