/*
 * Shows chapter names and, for adapters built with type "1", turns a tap on a name into a content
 * request followed by a jump to IfiytekMainActivity. The tap calls GetVersionInfo with the chapter
 * id, opens a wait dialog and queues message 1 on mHandler2 eight seconds later as a fallback
 * close; the request's error and response callbacks also close the dialog. On a successful
 * response the parsed pages are flattened into DianduData records, serialized back to JSON with
 * Gson and handed to the activity as the "dianduData" extra.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingChapter;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingTitiData;
import com.jalririo.yingyudiandu.iflytek.bean.DianduData;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public  class DianduCepingInfoAdapter extends ListBaseAdapter<DianduCepingChapter.DataBean.ClassesBean> {

    private String type;
    /**
     * Wait dialog from the latest tap; the callbacks and mHandler2 close it.
     */
    private Dialog mDialog;
    /**
     * Replaced by the parsed pages on each successful response.
     */
    private List<DianduCepingTitiData.DataBean> itemList = new ArrayList<DianduCepingTitiData.DataBean>();

    /**
     * With this constructor or the next one, type stays null, so taps on titles do nothing.
     */
    public DianduCepingInfoAdapter(Context context, List<DianduCepingChapter.DataBean.ClassesBean> itemList) {
        super(context);
        setDataList(itemList);
    }
    String fenlei1;
    public DianduCepingInfoAdapter(Context context, List<DianduCepingChapter.DataBean.ClassesBean> itemGridList, String fenlei1){
        super(context);
        this.fenlei1 = fenlei1;
        setDataList(itemGridList);
    }
    public DianduCepingInfoAdapter(Context context, List<DianduCepingChapter.DataBean.ClassesBean> itemGridList, String fenlei1,String type){
        super(context);
        this.fenlei1 = fenlei1;
        this.type =type;
        setDataList(itemGridList);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView title = (TextView) holder.getView(R.id.title);
        title.setText(getDataList().get(position).getName());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type "1" reacts; writing the literal first also covers a null type without
                // throwing.
                if("1".equals(type)){
                    GetVersionInfo(getDataList().get(position).getId());
                    mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    // Each tap queues its own eight-second timeout; when it fires the handler
                    // closes whatever dialog mDialog holds at that moment.
                    mHandler2.sendEmptyMessageDelayed(1, 8000);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dianduceping_chapter_item_inner;
    }
    /**
     * Sends the chapter id as the "cid" parameter of a GET to NetConfig.COURSE_CONTENT; nothing is
     * returned, all results are handled in the callback below.
     */
    public void GetVersionInfo(String id){
        Map<String, String> params = new HashMap<>();
        params.put("cid", id);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils
                .get()
                .url(NetConfig.COURSE_CONTENT)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the user gets a toast saying the connection failed
                        // and to try later, and the dialog is closed.
                        ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();

                        //把数据解析成我的实体对象
                        DianduCepingTitiData message = gson.fromJson(response, DianduCepingTitiData.class);
                        // Code 0 is treated as success; any other code leaves dianduDatas empty,
                        // which leads to the "content in production" toast below.
                        int code = message.getCode();
                        List<DianduData> dianduDatas = new ArrayList<>();
                        if (code == 0) {
                            itemList = new ArrayList<DianduCepingTitiData.DataBean>();
                            itemList = message.getData();

                            // Walks every page and then every picture part in order, so records
                            // keep page order, then part order; for example two pages of three
                            // parts where one part has no English give five records.
                            for (int j = 0; j < itemList.size(); j++) {
                                // keep only parts that have English text
                                for (int k = 0; k < itemList.get(j).getPic_part().size(); k++) {
                                    if (StringUtils.isNotEmpty(itemList.get(j).getPic_part().get(k).getEnglish())) {
                                        // Each record carries the part's id, size, position on the
                                        // picture, audio, spoken type, English, Chinese and order.
                                        dianduDatas.add(new DianduData(
                                                itemList.get(j).getPic_part().get(k).getId(),
                                                itemList.get(j).getPic_part().get(k).getWidth(),
                                                itemList.get(j).getPic_part().get(k).getHeight(),
                                                itemList.get(j).getPic_part().get(k).getLeft(),
                                                itemList.get(j).getPic_part().get(k).getTop(),
                                                itemList.get(j).getPic_part().get(k).getAudiooss(),
                                                itemList.get(j).getPic_part().get(k).getAudiooss(),
                                                itemList.get(j).getPic_part().get(k).getSpoken_type(),
                                                itemList.get(j).getPic_part().get(k).getEnglish(),
                                                itemList.get(j).getPic_part().get(k).getChinese(),
                                                itemList.get(j).getPic_part().get(k).getOrder()
                                        ));
                                    }
                                }
                            }
                        }
                        // Launches only if at least one part had English text; otherwise a toast
                        // says the content is still being made.
                        if (dianduDatas.size() > 0) {
                            String dianduData = gson.toJson(dianduDatas);
                            Intent intent = new Intent(mContext, IfiytekMainActivity.class);

                            Bundle mBundle = new Bundle();
                            mBundle.putString("dianduData", dianduData);

                            intent.putExtras(mBundle);
                            mContext.startActivity(intent);
                        } else {
                            ToastUtil.showShort(mContext, "内容正在制作中");
                        }
                        // Runs after either branch, so the dialog closes whether the activity was
                        // started or the toast was shown.
                        DialogWhiteUtils.closeDialog(mDialog);
                    }

                });
    }

    /**
     * Handles the delayed message 1 from a tap by closing the wait dialog; other message codes are
     * ignored.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }
        }
    };
}
