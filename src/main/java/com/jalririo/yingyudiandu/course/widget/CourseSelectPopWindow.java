/*
 * Inflates a full-width popup, as tall as its content, around a three-column grid of options bound
 * by an inner adapter. Dimming happens in the constructor, so the activity darkens as soon as the
 * popup is created, before it is shown. Selections leave the popup only through the event bus, so
 * any screen that wants them must be registered and subscribed.
 */
package com.jalririo.yingyudiandu.course.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Drop-down of one textbook filter's options (SelectBookFragment's chips). The option marked
 * type "1" is shown as chosen. A tap posts MessageInfo type 1 with content = option id and
 * filepath = option name, then closes the popup; the window is dimmed while it is open.
 */
public class CourseSelectPopWindow extends PopupWindow {

    public CourseSelectPopWindow(Activity activity, List<SelectBean.DataBean> list) {
        // Inflated with no parent because a popup has none; the width and height passed here size
        // the window.
        super(LayoutInflater.from(activity).inflate(R.layout.course_select_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = getContentView().findViewById(R.id.rv_course_select);
        // Three options per row; a longer list makes the grid, and so the popup, taller.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(new OptionAdapter(activity, list));
        setFocusable(true);
        setOutsideTouchable(true);
        // A background, even a fully transparent one, together with outside touch lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        backgroundAlpha(activity, 0.7f);
    }

    /**
     * Dims (below 1) or restores (1) the activity window behind the popup.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is added on every call, including when alpha is set back to 1.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Activity activity;
        private final List<SelectBean.DataBean> list;

        OptionAdapter(Activity activity, List<SelectBean.DataBean> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.course_select_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough when
            // views are looked up directly.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SelectBean.DataBean item = list.get(position);
            TextView name = holder.itemView.findViewById(R.id.tv_course_select_name);
            name.setText(item.getName());
            // Only a type of exactly "1" counts as chosen; null or any other value shows the plain
            // colours.
            boolean chosen = "1".equals(item.getType());
            name.setBackgroundColor(activity.getResources().getColor(chosen ? R.color.main_color : R.color.bg_content));
            name.setTextColor(activity.getResources().getColor(chosen ? R.color.white : R.color.start_text_dark));
            name.setOnClickListener(v -> {
                MessageInfo message = new MessageInfo();
                message.setType(1);
                message.setContent(item.getId());
                message.setFilepath(item.getName());
                // Posted before dismiss, so subscribers get the choice while the popup is closing.
                EventBus.getDefault().post(message);
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
