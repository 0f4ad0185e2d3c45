/*
 * Lists the lessons of one unit inside a unit row, showing each lesson's name with an open or a
 * locked icon, and reports taps to an activity through a static Handler. When from equals 2, it
 * highlights the lesson whose id is saved under "id_mulu" in the "english_dian" preferences, and
 * taps send the lesson data to Reading2ContentActivity. Otherwise taps send the parent and lesson
 * positions to ReadingSelectUnitActivity.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

class UnitItemNewAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1.Classes> {
    private int from;
    /**
     * Position of the owning unit row, sent as arg1 on the ReadingSelectUnitActivity path.
     */
    private int parentPosition;
    private RecyclerView recyclerView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Compared with "1" when the lock icon is chosen; the outer adapter passes it in.
     */
    private String isBuy;
    public UnitItemNewAdapter(Context context, int from, int parentPosition, RecyclerView recyclerView_inner, String isBuy) {
        super(context);
        this.from = from;
        this.parentPosition=parentPosition;
        this.recyclerView=recyclerView_inner;
        this.isBuy = isBuy;
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        //绑定数据
        TextView tv_item = holder.getView(R.id.tv_item);
        TextView tv_muluyema = holder.getView(R.id.tv_muluyema);
        ImageView icon_unit = holder.getView(R.id.iv_icon_unit_ke);
        String name = mDataList.get(position).getName();
        ImageView iv = holder.getView(R.id.iv);
        tv_item.setText(name);

        // A lesson with is_login 0 always gets the open icon. Otherwise, since && binds tighter
        // than ||, the icon is open when isLogin2 returns "999" and isBuy is "1", or when
        // judgeSVipInfo alone is true. In every other case it is locked.
        if (mDataList.get(position)!=null&&mDataList.get(position).getIs_login()==0){
            iv.setImageResource(R.drawable.setting_go);
        }else{
            if (SharepUtils.isLogin2(mContext).equals("999") && "1".equals(isBuy) || GetSVipInfo.judgeSVipInfo(mContext)){
                iv.setImageResource(R.drawable.setting_go);
            }else{
                iv.setImageResource(R.drawable.iv_icon_unit_lock);
            }
        }

        RelativeLayout danyuan_back = holder.getView(R.id.danyuan_back);

        //最后一个条目的底色设置为透明
        if (position == mDataList.size()-1){
            danyuan_back.setBackground(null);
        }

        if (from==2){
            // 999 is the default when nothing is stored, so no lesson is highlighted until an id
            // is saved. A lesson whose id is 999 is never highlighted.
            int id_mulu = preferences.getInt("id_mulu", 999);
            if (id_mulu!=999&& id_mulu ==mDataList.get(position).getId()){
                tv_item.setTextColor(mContext.getResources().getColor(R.color.main_color));
                icon_unit.setImageResource(R.drawable.icon_unit_ke_1);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The lesson id goes into the bundle as "ke_id", arg1 carries first_pid parsed
                    // as an int, and arg2 carries is_login. A first_pid that is not numeric throws
                    // NumberFormatException, which the catch below prints, so that tap sends
                    // nothing.
                    if (from==2){
                        HomeUnitNewBean.Data.List1.Classes classes = mDataList.get(position);
                        Handler handler = Reading2ContentActivity.handler;
                        Message message = new Message();
                        message.what=2;
                        Bundle bundle = new Bundle();
                        bundle.putInt("ke_id", classes.getId());
                        message.arg1 = Integer.parseInt(classes.getFirst_pid());
                        message.arg2 = classes.getIs_login();
                        message.setData(bundle);
                        handler.sendMessage(message);
                        // Returning keeps this tap from also reaching ReadingSelectUnitActivity.
                        return;
                    }
                    Handler handler2 = ReadingSelectUnitActivity.handler;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = parentPosition;//选中元素的父元素的position
                    msg.arg2 = position;//选中元素的position
                    handler2.sendMessage(msg);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
