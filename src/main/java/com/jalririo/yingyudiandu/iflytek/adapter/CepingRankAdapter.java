/*
 * Binds each ranking entry to a row showing its rank, user name, score and round avatar, and lets
 * a tap on the row's button play that entry's recorded audio through MediaManager. The click
 * handler reads and updates three things together to know which row is active: MediaManager's
 * playing state, the last played uid saved through SharepUtils, and the last tapped row button
 * kept in oldivCepingVideo. The ImageView handed in by the caller is put back to its idle drawable
 * whenever a row stops playback or takes it over.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.CepingRankBean;
import com.jalririo.yingyudiandu.iflytek.util.MediaManager;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class CepingRankAdapter extends ListBaseAdapter<CepingRankBean.DataBean.RankinfoBean>{

    /**
     * Context from the constructor, used for drawables and SharepUtils next to the inherited
     * mContext.
     */
    private Context mcontext;
    private boolean isplaying =false;
    /**
     * Play button owned by the hosting screen; this adapter only sets it back to its idle
     * drawable.
     */
    private ImageView ivCepingVideo;
    /**
     * Button of the row that most recently started playback, kept so the next tap can switch it
     * back to idle.
     */
    private ImageView oldivCepingVideo;
    public CepingRankAdapter(Context context, ImageView objects) {
        super(context);
        mcontext=context;
        ivCepingVideo = objects;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        final CepingRankBean.DataBean.RankinfoBean item = mDataList.get(position);

        TextView tvcepingrank = (TextView) holder.getView(R.id.tv_ceping_rank);
        ImageView iv_ceping_photo = (ImageView) holder.getView(R.id.iv_ceping_photo);
        final ImageView iv_ceping_off = (ImageView) holder.getView(R.id.iv_ceping_off);
        TextView tv_ceping_rank_name = (TextView) holder.getView(R.id.tv_ceping_rank_name);
        TextView tv_ceping_rank_score = (TextView) holder.getView(R.id.tv_ceping_rank_score);
        tv_ceping_rank_name.setText(item.getUsername());
        tv_ceping_rank_score.setText("得分："+item.getScore());
        // Rank comes from the list position, not from the bean: position 0 shows "1".
        tvcepingrank.setText((position+1)+"");

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.iv_me_header)
                .circleCrop();
        GlideTry.glideTry(mContext,item.getAvatar(),options,iv_ceping_photo);

        // Every bind resets the row to the idle icon, whatever was playing before.
        isplaying =false;

        //初始化播放
        iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
        iv_ceping_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击
                if(v.getId() == R.id.iv_ceping_off){
                    if (item.getAudio_url()!=null) {
                        // A tap while audio is playing first stops it and resets this row and the
                        // host button.
                        if (MediaManager.isplaying()) {
                            iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                            ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.iv_ceping_rank_me_on));
                            MediaManager.stop();
                            LogU.Le("CepingRankAdapter", "1");
                            // Comparing with the uid saved at the last start tells a second tap on
                            // the same entry from a tap on another one: the same uid only stops
                            // playback, a different uid resets the old row and goes on to play
                            // this entry.
                            if(!item.getUid().equals(SharepUtils.getString_info(mcontext,"ifiytek_rank_uid"))) {
                                if(oldivCepingVideo != null) {
                                    oldivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                                }
                            }else {
                                LogU.Le("CepingRankAdapter", "2");
                                return;
                            }
                        } else {
                            // Nothing is playing: the earlier row's button, if any, and the host
                            // button go back to idle before this row starts.
                            if(oldivCepingVideo != null) {
                                ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.iv_ceping_rank_me_on));
                                oldivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                            }
                        }
                        isplaying = true;
                        // The "off" drawable marks this row as the one playing.
                        iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_ceping_rank_off));
                        LogU.Le("CepingRankAdapter", "3");
                        LogU.Le("CepingRankAdapter", "3");
                        SharepUtils.setString_info(mcontext,"0","ifiytek_rank_isplay");
                        // When the clip ends on its own, only this row's icon returns to idle;
                        // oldivCepingVideo still points at it.
                        MediaManager.playSound(item.getAudio_url(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                isplaying = false;
                                LogU.Le("CepingRankAdapter", "4");
                                iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                            }
                        });
                        // Saves this entry's uid under the key read by the check above, so the
                        // next tap can tell whether it hits the same entry.
                        SharepUtils.setString_info(mContext, item.getUid(), "ifiytek_rank_uid");
                        oldivCepingVideo =   iv_ceping_off;
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ceping_rank_item;
    }
}
