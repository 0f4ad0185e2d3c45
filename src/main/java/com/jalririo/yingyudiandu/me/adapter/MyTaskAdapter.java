/*
 * onBindItemHolder gives each task one of three button states: done, not claimable here, or
 * claimable. A claim always goes through the TaskActivity that hosts the list. The check-in claims
 * at once. The video task first has setUpVideo wire the reward callback, then posts two EventBus
 * messages that ask for the video.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.ReAdShow;
import com.jalririo.yingyudiandu.base.ads.AdsNode;
import com.jalririo.yingyudiandu.base.ads.WeightedRobinServiceImpl;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.bean.MyTaskBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One task. A task done today (status "1") shows 已完成. The daily check-in (type 1) is claimed here
 * through TaskActivity.GetIntegral; the reward-video task (type 83) sets up the reward video of the
 * "app_task_video" ad position (its reward claims the task) and asks TaskActivity to load and show
 * it (MessageInfo 10 with the score, then 11). Other tasks are credited by the screens where they
 * are done.
 */
public class MyTaskAdapter extends ListBaseAdapter<MyTaskBean.DataBean> {

    /**
     * Task type claimed directly from the button with GetIntegral.
     */
    public static final int TYPE_CHECKIN = 1;
    /**
     * Task type whose claim waits for the video's reward callback, which passes this type to
     * GetIntegral.
     */
    public static final int TYPE_VIDEO = 83;

    public MyTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_task;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final MyTaskBean.DataBean item = mDataList.get(position);
        TextView tv_name = holder.getView(R.id.tv_task_name);
        TextView tv_score = holder.getView(R.id.tv_task_score);
        Button bt_task = holder.getView(R.id.bt_task);
        tv_name.setText(item.getTitle());
        tv_score.setText("+" + item.getScore() + "积分");
        // Checked before the type, so a finished task of any type shows 已完成.
        if ("1".equals(item.getStatus())) {
            bt_task.setText("已完成");
            bt_task.setEnabled(false);
            // Rows are recycled, so every branch sets text, enabled state and listener. Without
            // clearing the listener, a reused button could still run a previous task's claim.
            bt_task.setOnClickListener(null);
            return;
        }
        // Tasks of other types have no action here and stay disabled until their status becomes
        // "1".
        if (item.getType() != TYPE_CHECKIN && item.getType() != TYPE_VIDEO) {
            bt_task.setText("未完成");
            bt_task.setEnabled(false);
            bt_task.setOnClickListener(null);
            return;
        }
        bt_task.setEnabled(true);
        bt_task.setText(item.getType() == TYPE_VIDEO ? "去观看" : "签到");
        bt_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless Util.IsLogin and SystemUtil.isFastClick both return true.
                if (!Util.IsLogin(mContext) || !SystemUtil.isFastClick()) {
                    return;
                }
                if (item.getType() == TYPE_VIDEO) {
                    // The reward listener is registered before the load message (type 10, score as
                    // content) and the show message (type 11) are posted, in that order.
                    setUpVideo(item.getScore());
                    MessageInfo load = new MessageInfo();
                    load.setType(10);
                    load.setContent(item.getScore());
                    EventBus.getDefault().post(load);
                    MessageInfo show = new MessageInfo();
                    show.setType(11);
                    EventBus.getDefault().post(show);
                } else {
                    ((TaskActivity) mContext).GetIntegral(item.getScore(), item.getType());
                }
            }
        });
    }

    /** The reward video of the task position, picked by weight as the ad positions are. */
    private void setUpVideo(final String score) {
        // Without a stored config for app_task_video, or with an empty list, posId and source keep
        // these initial values and go to ReAdShow as they are.
        String posId = "";
        int source = 0;
        String ads = SharepUtils.getString_ads_info(mContext, "app_task_video");
        List<AdsNode> nodes = StringUtils.isNotEmpty(ads) ? JSON.parseArray(ads, AdsNode.class) : null;
        if (nodes != null && !nodes.isEmpty()) {
            // WeightedRobinServiceImpl picks one node of the parsed list by weight; its posId and
            // source choose the ad.
            AdsNode node = new WeightedRobinServiceImpl(nodes).randomSelectNode();
            posId = node.getPosId();
            source = node.getSource();
        }
        new ReAdShow().addReAd(mContext, posId, source, new ReAdShow.GetReAdListener() {
            @Override
            public void reADClose() {
            }

            // Only this callback acts: it claims the task with the captured score. Closing,
            // loading, caching and failure do nothing here.
            @Override
            public void reReward() {
                ((TaskActivity) mContext).GetIntegral(score, TYPE_VIDEO);
            }

            @Override
            public void reADLoad() {
            }

            @Override
            public void reVideoCached() {
            }

            @Override
            public void fail() {
            }
        });
    }
}
