/*
 * Binds home-screen tool entries to a list item that shows a name and a remote image, and opens a
 * web page for the tapped tool. The data list is set once in the constructor and read by position
 * both at bind time and at click time, so a click handler uses whatever entry sits at that
 * position when it is tapped. Only entries whose category is "1" and whose URL is not empty open
 * X5WebActivity, and every other case shows a toast instead.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;

import java.util.List;

public class MainToolsAdapter extends ListBaseAdapter<HomeBaseBean.DataBean> {
    int ldis;

    public MainToolsAdapter(Context context, List<HomeBaseBean.DataBean>  mIconNameDataBeanList,int ldis) {
        super(context);
        setDataList(mIconNameDataBeanList);
        this.ldis = ldis;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_study_util_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView mTvUtilName =  holder.getView(R.id.tv_util_name);
        ImageView mImageView =  holder.getView(R.id.iv_util_pic);
        LinearLayout  ll_content = holder.getView(R.id.ll_content);
        mTvUtilName.setText(getDataList().get(position).getName());

        // The same grade drawable is used while loading, when the image model is null and when
        // loading fails, so the icon slot is never left blank.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.grade)//占位符
                .fallback(R.drawable.grade)
                .error(R.drawable.grade);
        GlideTry.glideTry(mContext, getDataList().get(position).getImg(),options,mImageView);


        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is dropped whenever SystemUtil.isFastClick returns false, and only a
                // true result lets the navigation below run.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                // Category is compared as a string, and calling equals on the literal sends a null
                // category to the else branch instead of throwing.
                if("1".equals(getDataList().get(position).getCategory())) {
                    if (StringUtils.isNotEmptypro(getDataList().get(position).getUrl())) {
                        Intent mIntent = new Intent(mContext, X5WebActivity.class);
                        Bundle bundle = new Bundle();
                        // The receiving activity reads these extras by key, and the keys "title"
                        // and "URL" are case-sensitive.
                        bundle.putString("title", getDataList().get(position).getName());
                        bundle.putString("URL", getDataList().get(position).getUrl());
                        mIntent.putExtras(bundle);
                        mContext.startActivity(mIntent);
                    } else {
                        ToastUtil.showShort(mContext.getApplicationContext(), "链接为空，请联系客服");
                    }
                }else {
                    ToastUtil.showShort(mContext, "请升级到最新版本使用");
                }

            }
        });
    }


}
