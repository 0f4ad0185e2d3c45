/*
 * Binds image Uris for the feedback editor. A null entry stands for the add tile, and every other
 * entry shows a loaded image with an iv_del icon. Taps on the add tile and on the icon are not
 * handled here; they become messages to the EditFankuiActivity handler given at construction.
 * Tapping an image opens ImgFangdaActivity with the Uri as text.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.activity.EditFankuiActivity;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.LogU;

public class SelectImgAdapter extends ListBaseAdapter<Uri> {

    /**
     * Receives what 1 for the add tile and what 2 with the position for the iv_del icon; the
     * handler decides what each one means.
     */
    private EditFankuiActivity.MyHandler myHandler;

    public SelectImgAdapter(Context context, EditFankuiActivity.MyHandler handler){
        super(context);
        myHandler=handler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectimg;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ImageView imageView = holder.getView(R.id.iv_del);
        RelativeLayout relativeLayout = holder.getView(R.id.rl_addbook);
        RoundedImageView roundedImageView = holder.getView(R.id.iv_mybook);


        Bitmap[] bitmap = new Bitmap[3];

        // A null entry marks the add tile, so the image and the iv_del icon are hidden and only
        // the add layout shows.
        if (mDataList.get(position) == null) {
            LogU.Le("AAAAAAAAAAAAAAZZZZZZZZZZZZZSSS","HAHAHAKONGposs:"+position);
            //加号添加
            imageView.setVisibility(View.INVISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            roundedImageView.setVisibility(View.GONE);

        } else {
            //正常加载图片
            imageView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            roundedImageView.setVisibility(View.VISIBLE);

            // Glide loads the Uri straight into the rounded view. The listener only reads the
            // bitmap size for logging and returns false, so Glide still sets the drawable or
            // handles the failure.
            Glide.with(mContext).load(mDataList.get(position)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Drawables that are not BitmapDrawable are passed on to Glide without reading
                    // a size.
                    if (!(resource instanceof BitmapDrawable)) {
                        return false;
                    }
                    bitmap[position] = ((BitmapDrawable) resource).getBitmap();
                    LogU.Le("wwwwwwwwwwwwwssss", "getHeight:" + bitmap[position].getHeight());
                    LogU.Le("wwwwwwwwwwwwwssss", "getWidth:" + bitmap[position].getWidth());
                    return false;
                }
            }).into(roundedImageView);


        }




        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message=new Message();
                // Message what 2 carries the tapped item's position in arg1, along with an empty
                // bundle.
                message.what=2;
                Bundle bundle=new Bundle();
                message.arg1=position;
                message.setData(bundle);
                myHandler.sendMessage(message);
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add tile sends only what 1, with no position.
                myHandler.sendEmptyMessage(1);
            }
        });

        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // Reached only for non-null entries, since the image view is GONE on the add tile;
                // the Uri is passed as a string under the key uri.
                bundle.putString("uri",mDataList.get(position).toString());
                Intent intent=new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
