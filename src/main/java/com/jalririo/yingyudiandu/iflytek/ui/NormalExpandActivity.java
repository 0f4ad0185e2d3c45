/*
 * Lists exam books in groups inside an expandable list. onCreate reads the title and type, wires
 * the toolbar, and gives the adapter both the groups list and the type. getData then fetches the
 * books once with the stored user id and key. A good reply fills the list, refreshes the adapter
 * and opens the first group; a failure or an empty reply shows the empty note. The callbacks
 * update views directly, so they must run on the UI thread.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.adapter.NormalExpandableListAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingInfo;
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

/**
 * 听说机考：exam books in groups; a book opens DianduCepingActivity with this screen's type.
 * Started by KouyuPingceActivity with "title" and "type". Success is code 0, as for the exam list.
 */
public class NormalExpandActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter: changes show only after appending here and calling
     * notifyDataSetChanged. Being final, the adapter never holds a stale list.
     */
    private final List<DianduCepingInfo.DataBean> groups = new ArrayList<>();
    private ExpandableListView expandList;
    private NormalExpandableListAdapter adapter;
    private TextView tv_empty_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_list);
        Bundle bundle = getIntent().getExtras();
        // No extras gives ""; a bundle lacking "title" gives null, which setText shows as blank.
        String title = bundle == null ? "" : bundle.getString("title");
        // Stays null when the caller sends no type, and is handed on unchanged.
        String type = bundle == null ? null : bundle.getString("type");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The empty action bar title leaves tv_home_title as the only heading.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_home_title)).setText(title);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        expandList = findViewById(R.id.expand_list);
        // The adapter keeps type and passes it on to each book it opens.
        adapter = new NormalExpandableListAdapter(this, groups, type);
        // One group open at a time.
        adapter.setOnGroupExpandedListener(groupPosition -> {
            // Opening one group collapses any other open group; for example, opening group 1 while
            // group 3 is open closes group 3.
            for (int i = 0; i < groups.size(); i++) {
                if (i != groupPosition && expandList.isGroupExpanded(i)) {
                    expandList.collapseGroup(i);
                }
            }
        });
        expandList.setAdapter(adapter);
        // A single fetch per creation; recreating the activity fetches again into a new list.
        getData();
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get()
                .url(NetConfig.MAIN_APPAPI_ESPEAKBOOKS)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(NormalExpandActivity.this, "网络连接失败,请稍后再试");
                        showEmpty("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DianduCepingInfo info;
                        try {
                            // Bad JSON is caught and an empty body yields null, so neither
                            // crashes; both lead to the empty note.
                            info = new Gson().fromJson(response, DianduCepingInfo.class);
                        } catch (JsonParseException e) {
                            info = null;
                        }
                        // Success means code 0 with a non-empty data list; any other case shows
                        // "in production".
                        if (info != null && info.getCode() == 0 && info.getData() != null && info.getData().size() > 0) {
                            // addAll never clears, so this depends on getData running once per
                            // activity.
                            groups.addAll(info.getData());
                            adapter.notifyDataSetChanged();
                            // Group 0 exists because the check above demanded at least one book
                            // group.
                            expandList.expandGroup(0);
                        } else {
                            showEmpty("内容正在制作中");
                        }
                    }
                });
    }

    /**
     * Makes the note visible and never hides it again.
     */
    private void showEmpty(String text) {
        tv_empty_content.setText(text);
        tv_empty_content.setVisibility(View.VISIBLE);
    }
}
