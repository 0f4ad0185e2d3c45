/*
 * Lists the classes of one unit. When a class is tapped, it fetches that class's point-reading
 * content from the server, keeps only the picture parts that have English text, and opens
 * IfiytekMainActivity with them as JSON. onBindItemHolder wires each row's click to
 * GetVersionInfo, and the OkHttp callback in that method does the parsing and navigation. The
 * subject given at construction decides the isChinese flag passed to the next screen.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingData;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

class CepingUnitItemAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1.Classes> {
    /**
     * Replaced by the list from each response with code 2000. It is used only inside the callback
     * to build the parts.
     */
    private List<DianduCepingData.DataBean.ListBean> itemList = new ArrayList<>();
    /**
     * Compared with "英语" (English) to decide the isChinese extra.
     */
    private final String subject;

    public CepingUnitItemAdapter(Context c, String subject) {
        super(c);
        this.subject = subject;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TextView textView = holder.getView(R.id.tv_item);
        String name = mDataList.get(position).getName();
        ImageView ivImage = holder.getView(R.id.iv);
        textView.setText(name);
        RelativeLayout danyuan_back = holder.getView(R.id.danyuan_back);

        // The last row drops its background, so with four classes only position 3 loses it.
        if (position == mDataList.size() - 1) {
            danyuan_back.setBackground(null);
        }

        // The listener captures the bound position and reads mDataList when tapped, not when
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LogU.Le("okhttpurl", "mLRecyclerViewAdapter555");
                    // The class id becomes the cid query parameter.
                    GetVersionInfo(mDataList.get(position).getId() + "");
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Sends a GET to NetConfig.HOME_NEIRONG with the class id and the stored user id and key as
     * params. The reply is handled asynchronously, so this method returns before any result
     * arrives.
     */
    public void GetVersionInfo(String cid) {

        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("cid", cid);
        mHashMap.put("uid", SharepUtils.getUserUSER_ID(mContext));
        mHashMap.put("key", SharepUtils.getUserUSER_KEY(mContext));


        Map<String, String> mGetHeads = new HashMap<>();
        mGetHeads.put("APP-Key", "APP-Secret");
        mGetHeads.put("APP-Secret", "APP-Secret");

        String url = NetConfig.HOME_NEIRONG;
        //开始做网络请求
        OkHttpUtils
                .get()
                .url(url)
                .params(mHashMap)
                .headers(mGetHeads)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure only shows a toast saying the connection failed and
                        // to try later. Nothing is opened.
                        ToastUtil.showShort(MyApplication.getContext(),"网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson=new Gson();
                        // The whole body is parsed into DianduCepingData, and its code field
                        // decides everything below.
                        DianduCepingData dianduData = gson.fromJson(response, DianduCepingData.class);

                        int code = dianduData.getCode();
                        List<DianduData> dianduDataList = new ArrayList<>();

                        // Only code 2000 fills dianduDataList. Any other code leaves it empty and
                        // falls through to the toast at the end.
                        if (code == 2000) {
                            itemList = new ArrayList<>();
                            itemList = dianduData.getData().getList();
                            for (int i = 0; i < itemList.size(); i++) {
                                for (int j = 0; j < itemList.get(i).getPic_part().size(); j++) {
                                    // Parts with empty English text are skipped. For example,
                                    // parts with English "Hello", "" and "Bye" yield two
                                    // DianduData entries.
                                    if (StringUtils.isNotEmpty(itemList.get(i).getPic_part().get(j).getEnglish())) {

                                        dianduDataList.add(new DianduData
                                                (itemList.get(i).getPic_part().get(j).getId(),
                                                        itemList.get(i).getPic_part().get(j).getWidth(),
                                                        itemList.get(i).getPic_part().get(j).getHeight(),
                                                        itemList.get(i).getPic_part().get(j).getLeft(),
                                                        itemList.get(i).getPic_part().get(j).getTop(),
                                                        itemList.get(i).getPic_part().get(j).getAudiooss(),
                                                        itemList.get(i).getPic_part().get(j).getAudiooss(),
                                                        itemList.get(i).getPic_part().get(j).getSpoken_type(),
                                                        itemList.get(i).getPic_part().get(j).getEnglish(),
                                                        itemList.get(i).getPic_part().get(j).getChinese(),
                                                        itemList.get(i).getPic_part().get(j).getOrder()));


                                    }
                                }
                            }
                        }

                        // Navigation happens only when at least one part survived. The list
                        // travels as one JSON string under the key dianduData.
                        if (dianduDataList.size() > 0){
                            String s1 = gson.toJson(dianduDataList);

                            Intent intent = new Intent(mContext, IfiytekMainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("dianduData", s1);
                            // isChinese is true for every subject other than "英语", including a
                            // null subject.
                            bundle.putBoolean("isChinese",!"英语".equals(subject));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }else {
                            // Reached for a non-2000 code and also for a 2000 reply with no
                            // English parts. The message says the content is still being made.
                            ToastUtil.showShort(mContext, "内容正在制作中");
                        }

                    }
                });
    }
}
