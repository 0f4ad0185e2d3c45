/*
 * Binds the home screen's sections, each with a title and an inner grid. A section with id 0 is
 * the user's bookshelf: a three-column MainInfoAdapter grid with a 删除/完成 toggle and per-book
 * deletion. Every other section is a four-column MainToolsAdapter grid. The field mDataAdapter1
 * keeps the bookshelf adapter of the latest id-0 bind, and the toggle, getDelete and initItemView
 * all act through it. getDelete may remove the book locally at once, depending on login state. It
 * then asks the server to delete it and runs initItemView again when the server answers 2000.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.home.bean.HomeUri;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeMainTitleAdapter extends ListBaseAdapter<HomeUri.DataBean> {
    /**
     * Replaced on each bind of an id-0 section. initItemView edits whichever adapter was created
     * last.
     */
    MainInfoAdapter mDataAdapter1;

    public HomeMainTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_title_r;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, int position) {
        final TextView info_title_text;
        final TextView info_text_delete;
        final LRecyclerView recycleriew_inner;
        LinearLayout li_home_divider;

        info_title_text = holder.getView(R.id.info_text);
        recycleriew_inner = holder.getView(R.id.recyclerview_inner);
        li_home_divider = (LinearLayout) holder.getView(R.id.li_home_divider);
        info_text_delete = (TextView) holder.getView(R.id.info_text_delete);

        final HomeUri.DataBean baseBean = mDataList.get(position);
        info_title_text.setText(baseBean.getValue());
        // Id 0 selects the bookshelf layout. Every other id gets the tools grid.
        if (baseBean.getId() == 0) {
            recycleriew_inner.setLayoutManager(new GridLayoutManager(mContext, 3));
            info_text_delete.setVisibility(View.VISIBLE);
            mDataAdapter1 = new MainInfoAdapter(mContext, mDataList.get(position).getList());
            recycleriew_inner.setAdapter(new LRecyclerViewAdapter(mDataAdapter1));
            li_home_divider.setVisibility(View.GONE);
            info_text_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text "删除" means delete mode is off. A tap sets is_show_delete to "1" on
                    // every book and changes the text to "完成". Tapping again sets it back to "0"
                    // and restores "删除".
                    if ("删除".equals(info_text_delete.getText().toString())) {
                        for (int i = 0; i < mDataList.get(position).getList().size(); i++) {
                            mDataList.get(position).getList().get(i).setIs_show_delete("1");
                        }
                        info_text_delete.setText("完成");
                    } else {
                        for (int i = 0; i < mDataList.get(position).getList().size(); i++) {
                            mDataList.get(position).getList().get(i).setIs_show_delete("0");
                        }
                        info_text_delete.setText("删除");
                    }

                    // The inner adapter is refilled from the section list, so every tile rebinds
                    // and shows or hides its delete icon.
                    mDataAdapter1.clear();
                    mDataAdapter1.addAll(mDataList.get(position).getList());
                    recycleriew_inner.refreshComplete(1);
                }
            });
            mDataAdapter1.setOnDelListener(new MainInfoAdapter.onSwipeListener() {
                @Override
                public void onDel(int pos) {
                    LogU.Le("pospospos", "pos=pos" + pos);

                    // pos is the tile's index in the inner grid. The book id comes from the same
                    // index in the section list.
                    getDelete(info_text_delete, recycleriew_inner, position, pos, mDataList.get(position).getList().get(pos).getId());
                }
            });
            // With only one item in the section, the toggle is made invisible. INVISIBLE keeps its
            // space in the title row.
            if (baseBean.getList().size() == 1) {
                info_text_delete.setVisibility(View.INVISIBLE);
            }
        } else {
            li_home_divider.setVisibility(View.VISIBLE);
            // The tools grid shows four columns and passes the section id on to MainToolsAdapter.
            recycleriew_inner.setLayoutManager(new GridLayoutManager(mContext, 4));
            info_text_delete.setVisibility(View.GONE);
            MainToolsAdapter adapter = new MainToolsAdapter(mContext, mDataList.get(position).getList(), mDataList.get(position).getId());
            recycleriew_inner.setAdapter(new LRecyclerViewAdapter(adapter));

        }
        recycleriew_inner.setFocusableInTouchMode(false);
        recycleriew_inner.requestFocus();
        // Inner grids are fixed lists, so load-more and pull-to-refresh are turned off.
        recycleriew_inner.setLoadMoreEnabled(false);
        recycleriew_inner.setPullRefreshEnabled(false);
    }

    /**
     * Removes the book at pos from three places: the inner adapter's list, the section list, and
     * the cached home list. Afterwards it renumbers the tiles that follow.
     */
    public void initItemView(TextView info_text_delete, LRecyclerView recycleriew_inner, int position, int pos) {
        mDataAdapter1.getDataList().remove(pos);
        mDataAdapter1.notifyItemRemoved(pos);

        mDataList.get(position).getList().remove(pos);
        //更新home的缓存
        try {
            // The cache is read, the entry at the same index pos is removed, and the list is saved
            // back. Any exception here is caught and ignored, so the on-screen removal still
            // stands.
            List<HomeBaseBean.DataBean> object = new ArrayList<>();
            object = SharepUtils.getHomeTypeList(mContext);
            object.remove(pos);
            SharepUtils.saveHomeTypeList(mContext, object);
        } catch (Exception e) {

        }

        // Tiles bind their position at bind time, so the ones after pos are rebound. Example: 5
        // tiles, remove pos 2, size becomes 4, and notifyItemRangeChanged(2, 2) rebinds tiles 2
        // and 3. When the last tile is removed, pos equals the new size and nothing is rebound.
        if (pos != mDataAdapter1.getDataList().size()) {
            mDataAdapter1.notifyItemRangeChanged(pos,
                    mDataAdapter1.getDataList().size() - pos);
        }
        // When one item is left, delete mode is turned off on it, the toggle is reset to "删除" and
        // hidden, and the grid is refilled. This matches the single-item rule used when binding.
        if (mDataList.get(position).getList().size() == 1) {
            for (int i = 0; i < mDataList.get(position).getList().size(); i++) {
                mDataList.get(position).getList().get(i).setIs_show_delete("0");
            }
            info_text_delete.setText("删除");
            info_text_delete.setVisibility(View.INVISIBLE);
            mDataAdapter1.clear();
            mDataAdapter1.addAll(mDataList.get(position).getList());
            recycleriew_inner.refreshComplete(1);
        }
    }

    public void getDelete(TextView info_text_delete, LRecyclerView recycleriew_inner, final int position, final int pos, String id) {
        // When isLogin2 returns anything other than "999", the tile is removed right away, before
        // the server request is sent.
        if (!SharepUtils.isLogin2(mContext).equals("999")) {
            initItemView(info_text_delete, recycleriew_inner, position, pos);
        }


        LogU.Le("pospospos", "pos=book_id" + id);
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("book_id", id);
        Map<String, String> heads = new HashMap<>();
        heads.put("APP-Key", "APP-Secret");
        heads.put("APP-Secret", "APP-Secret");
        String URL = NetConfig.DELMYBOOK;
        OkHttpUtils.get().url(URL).params(map).headers(heads).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                GsonResultok gsonResult = new Gson().fromJson(response, GsonResultok.class);
                // Only code 2000 runs initItemView. Error responses and network failures change
                // nothing on screen.
                if (gsonResult.getCode() == 2000) {
                    initItemView(info_text_delete, recycleriew_inner, position, pos);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }
}
