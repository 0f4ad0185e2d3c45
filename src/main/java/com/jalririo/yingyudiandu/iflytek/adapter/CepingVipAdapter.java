/*
 * Binds each package of a CepingVip reply to a ceping_vip_item row, showing its name, its
 * description and a price label.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.CepingVip;

/**
 * Spoken-test packages: name, what it gives, and its price (type "3" is exchanged, not bought).
 */
public class CepingVipAdapter extends ListBaseAdapter<CepingVip.DataBean> {

    public CepingVipAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ceping_vip_item;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CepingVip.DataBean item = mDataList.get(position);
        TextView name = holder.getView(R.id.tv_vip_name);
        TextView desc = holder.getView(R.id.tv_vip_desc);
        TextView price = holder.getView(R.id.tv_vip_price);
        name.setText(item.getName());
        desc.setText(item.getDesc());
        // "3".equals keeps a null type from throwing and shows the price for it. Example: a price
        // of 9.9 gives "￥9.90", while type "3" shows 兑换 whatever the price. The format uses the
        // default locale, which is why the lint warning is suppressed.
        price.setText("3".equals(item.getType()) ? "兑换" : String.format("￥%.2f", item.getPrice()));
    }
}
