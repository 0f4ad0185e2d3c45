/*
 * Binds feedback conversation entries, each drawn either on the left, with nickname and avatar, or
 * on the right, depending on getIsuser. Every bind builds two nested wrapping Flexbox lists, each
 * with a fresh ChatImgAdapter. It then fills only the side that matches the entry with its text,
 * images and avatar, and hides or blanks the other side. The entry's creation time is shown on
 * both sides.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.MessageListBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class FankuiAdapter extends ListBaseAdapter<MessageListBean.Data> {

    public FankuiAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fankuiitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RecyclerView recylerview=holder.getView(R.id.rv_contentimg);
        // The layout manager and adapter are created anew on each bind rather than reused from the
        // recycled row, so the nested list starts with no images from a previous entry.
        FlexboxLayoutManager linearLayoutManager = new FlexboxLayoutManager(mContext);
        // 设置 RecyclerView 布局管理器为 FlexboxLayoutManager，水平布局，自动换行，居中对齐
        linearLayoutManager.setFlexDirection(FlexDirection.ROW);
        // FLEX_START packs thumbnails from the start of the row, and WRAP starts a new row when
        // the next thumbnail does not fit.
        linearLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        linearLayoutManager.setFlexWrap(FlexWrap.WRAP);
        linearLayoutManager.setAlignItems(AlignItems.CENTER);
        recylerview.setLayoutManager(linearLayoutManager);
        ChatImgAdapter contentImgAdapter = new ChatImgAdapter(mContext);
        recylerview.setAdapter(contentImgAdapter);


        LinearLayout linearLayout_right=holder.getView(R.id.layout_right);

        FlexboxLayoutManager linearLayoutManager_left = new FlexboxLayoutManager(mContext);
        // 设置 RecyclerView 布局管理器为 FlexboxLayoutManager，水平布局，自动换行，居中对齐
        linearLayoutManager_left.setFlexDirection(FlexDirection.ROW);
        linearLayoutManager_left.setJustifyContent(JustifyContent.FLEX_START);
        linearLayoutManager_left.setFlexWrap(FlexWrap.WRAP);
        linearLayoutManager_left.setAlignItems(AlignItems.CENTER);
        RecyclerView recylerview_left=holder.getView(R.id.rv_contentimg_left);
        recylerview_left.setLayoutManager(linearLayoutManager_left);
        ChatImgAdapter contentImgAdapter_left = new ChatImgAdapter(mContext);
        recylerview_left.setAdapter(contentImgAdapter_left);

        LinearLayout linearLayout_left=holder.getView(R.id.layout_left);
        TextView tv_left=holder.getView(R.id.tv_contentleft);
        TextView tv_right=holder.getView(R.id.tv_contentright);
        TextView tv_nicheng=holder.getView(R.id.tv_nicheng);
        ImageView imageView_touxiang_left=holder.getView(R.id.iv_touxiangleft);
        ImageView imageView_touxiang_right=holder.getView(R.id.iv_touxiangright);
        RelativeLayout relativeLayoutTouxinagLeft=holder.getView(R.id.rl_touxiang_left);
        RelativeLayout relativeLayoutTouxinagRight=holder.getView(R.id.rl_touxiang_right);
        ImageView imageView_dengjitouxiang_right=holder.getView(R.id.iv_me_photo_dengji_right);

        TextView textView_time=holder.getView(R.id.tv_time);
        // Set before the branch, so the time shows for both left and right entries.
        textView_time.setText(mDataList.get(position).getCreate_time());

        // Avatars are circle-cropped with both the disk and memory caches skipped, so each bind
        // fetches the avatar again rather than showing a cached copy.
        RequestOptions options = RequestOptions.circleCropTransform()
                // 禁用磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                // 禁用内存缓存
                .skipMemoryCache(true);

        // An isuser of 0 selects the left-hand layout; any other value selects the right-hand one.
        if(mDataList.get(position).getIsuser()==0){
            linearLayout_left.setVisibility(View.VISIBLE);
            tv_left.setText(mDataList.get(position).getText());
            linearLayout_right.setVisibility(View.GONE);
            // getImgs must not return null here; an empty list hides the left image grid so it
            // takes no space.
            if(mDataList.get(position).getImgs().size()==0){
                recylerview_left.setVisibility(View.GONE);
            }else {
                recylerview_left.setVisibility(View.VISIBLE);
            }
            // Data is set even when the list is empty, which leaves the hidden grid with no items.
            contentImgAdapter_left.setDataList(mDataList.get(position).getImgs());
            // INVISIBLE hides the unused avatar but keeps its space in the row, unlike GONE, which
            // removes it from the layout.
            relativeLayoutTouxinagLeft.setVisibility(View.VISIBLE);
            relativeLayoutTouxinagRight.setVisibility(View.INVISIBLE);
            GlideTry.glideTry(mContext,getDataList().get(position).getAvatar(),options,imageView_touxiang_left);
            tv_nicheng.setVisibility(View.VISIBLE);
            tv_nicheng.setText(mDataList.get(position).getNickname());
            // The right-side level badge is hidden on left entries but still holds its place in
            // the layout.
            imageView_dengjitouxiang_right.setVisibility(View.INVISIBLE);
        }else {
            linearLayout_left.setVisibility(View.GONE);
            linearLayout_right.setVisibility(View.VISIBLE);
            tv_right.setText(mDataList.get(position).getText());
            // Same rule as the left side: an empty image list hides the right grid.
            if(mDataList.get(position).getImgs().size()==0){
                recylerview.setVisibility(View.GONE);
            }else {
                recylerview.setVisibility(View.VISIBLE);
            }
            contentImgAdapter.setDataList(mDataList.get(position).getImgs());
            relativeLayoutTouxinagLeft.setVisibility(View.INVISIBLE);
            relativeLayoutTouxinagRight.setVisibility(View.VISIBLE);
            GlideTry.glideTry(mContext,getDataList().get(position).getAvatar(),options,imageView_touxiang_right);
            // Right-side entries show no nickname, and GONE frees its space.
            tv_nicheng.setVisibility(View.GONE);
            imageView_dengjitouxiang_right.setVisibility(View.VISIBLE);
        }

    }
}
