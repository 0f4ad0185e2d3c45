/*
 * Shows a full-screen popup with a grid of numbered cells 1..count and reports the tapped cell
 * through EventBus. The constructor inflates the layout, then initView fills the adapter and wires
 * clicks, and initPopWindow sets the window's size, focus and background. The showAsDropDown
 * overrides shrink the height on API 24+ so the popup fills only the space below the anchor. With
 * the one-argument constructor count stays 0, so the grid has no cells.
 */
package com.jalririo.yingyudiandu.iflytek.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.EvaluationTypeAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EvaluationPopWindow extends PopupWindow {
    private static final String TAG = "CustomPopWindow";
    private final View view;
    private Activity context;
    private EvaluationTypeAdapter mDataAdapter = null;
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private TextView li_down;
    /**
     * The number of cells. It must be set before initView runs, because initView reads it to build
     * the list.
     */
    private int count ;

    public EvaluationPopWindow(Activity context) {
        super(context);
        this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_evaluation_popwindow, null);
        this.context = context;
        initView();
        initPopWindow();
    }

    public EvaluationPopWindow(Activity context,int type) {
        super(context);
        this.view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_evaluation_popwindow, null);
        // Assigned before initView so the loop there sees the requested count.
        this.count = type;
        this.context = context;
        initView();
        initPopWindow();
    }

    private void initView() {
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.list);
        li_down = (TextView)view.findViewById(R.id.li_down);
        mDataAdapter = new EvaluationTypeAdapter(this.context);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        // Eight columns per row: count 20 gives rows of 8, 8 and 4.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,8));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this.context)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.refresh();

        List<String> lists = new ArrayList<String>();

        // Labels are 1-based strings: count 3 gives "1", "2", "3".
        for (int i = 0; i < count; i++) {
            lists.add("" + (i+1)+"");
        }

        mDataAdapter.addAll(lists);
        mRecyclerView.refreshComplete(10);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String value = mDataAdapter.getDataList().get(position);//获取点击的值
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setContent("0");
                // The posted sendState is the 0-based position, one less than the label: tapping
                // "3" posts 2. Content is always "0".
                messageInfo.setSendState(position);
                EventBus.getDefault().post(messageInfo);
                dismiss();
            }

        });

        // This closes the popup without posting any event.
        li_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }





    /**
     * 初始化设置
     */
    private void initPopWindow() {
        this.setContentView(view);// 设置View
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        // The non-null background, together with focusable and outside-touchable, lets a tap
        // outside the popup dismiss it. The later ColorDrawable replaces this one with a fully
        // transparent background.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true); // 设置弹出窗口外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));// 设置背景透明
    }

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND: 0.5f makes it half transparent,
     * 1f restores it. The flag is never cleared here, so the caller must restore the window state.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        //弹出popupwindow时背景半透明
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(params);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The height becomes the screen height minus the anchor's bottom edge in screen
            // coordinates: 1920 px screen with the anchor ending at 400 gives 1520.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The anchor must live in an Activity, or this cast fails.
            Activity activity = (Activity) anchor.getContext();
            Rect outRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            // The window's visible display frame is used instead of the raw screen height, so
            // areas outside that frame are not counted: a frame 1800 px tall with the anchor
            // ending at 300 gives 1500.
            int height = outRect.height() - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
