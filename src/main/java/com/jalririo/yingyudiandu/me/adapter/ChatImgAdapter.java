/*
 * Binds a list of image addresses to square rounded thumbnails, each loaded with Glide and opening
 * ImgFangdaActivity with its address when tapped. Thumbnail size is recomputed from the screen
 * width on every bind. The Glide listener only reads the loaded bitmap's size for logging, so
 * showing the image is left to Glide.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.LogU;

public class ChatImgAdapter extends ListBaseAdapter<String> {

    public ChatImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chatimg;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RoundedImageView roundedImageView=holder.getView(R.id.iv_mybook);
        ViewGroup.LayoutParams layoutParams=roundedImageView.getLayoutParams();

        // Three thumbnails share the screen width less 180 dp. For example, a 1080 px wide screen
        // where 180 dp is 540 px gives (1080 - 540) / 3 = 180 px per side, and the height uses the
        // same value so each tile is square.
        layoutParams.width = (DisplayUtil.getMobileWidth(mContext)
                - DisplayUtil.dip2px(mContext, 180)) / 3;
        layoutParams.height=(DisplayUtil.getMobileWidth(mContext)
                - DisplayUtil.dip2px(mContext, 180)) / 3;
        LogU.Le("AAAAAAAAAAAAAAAAAAZZZZZZSS","SSSSSSSSSSSS:"+(DisplayUtil.getMobileWidth(mContext)
                - DisplayUtil.dip2px(mContext, 180)) / 3);

        roundedImageView.setLayoutParams(layoutParams);

        // Sized position + 1 so that the listener's write to index position stays in range; the
        // array lives only for this bind.
        Bitmap[] bitmap = new Bitmap[position + 1];

        Glide.with(mContext).load(mDataList.get(position)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its own error handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof BitmapDrawable) {
                    bitmap[position] = ((BitmapDrawable) resource).getBitmap();
                    LogU.Le("wwwwwwwwwwwwwssss","getHeight:"+bitmap[position].getHeight());
                    LogU.Le("wwwwwwwwwwwwwssss","getWidth:"+bitmap[position].getWidth());
                }
                // Returning false lets Glide still put the drawable into the view itself.
                return false;
            }
        }).into(roundedImageView);

        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                // The address is read from mDataList at click time, using the position captured at
                // bind, and passed under the key url.
                bundle.putString("url",mDataList.get(position));
                Intent intent=new Intent(mContext,ImgFangdaActivity.class);
                // NEW_TASK allows starting from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
