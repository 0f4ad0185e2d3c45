/*
 * A Dialog built in two steps. Builder records a layout id and texts keyed by view id; create or
 * show then passes them to fill, which inflates the layout, installs it and writes each text into
 * its TextView. Click listeners and view lookups on the dialog work only after that step, because
 * they search the inflated contentView. The style set in the constructor applies to every dialog
 * made here.
 */
package com.jalririo.yingyudiandu.utils.mdialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

/**
 * A dialog over one of the app's layouts: the builder sets the layout and the texts of its views,
 * then the dialog wires clicks by view id.
 */
public class AlertDialog extends Dialog {
    /**
     * Stays null until Builder.fill runs with a layout; until then getView returns null and
     * setOnClickListener does nothing.
     */
    private View contentView;

    public AlertDialog(Context context) {
        super(context, R.style.AppAlertDialog);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return contentView == null ? null : (T) contentView.findViewById(viewId);
    }

    public static class Builder {
        /**
         * Protected, like fill, so a subclass builder can make its own dialog and reuse the
         * filling step.
         */
        protected final Context context;
        private int layoutId;
        private final SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            // A later setText for the same id replaces the earlier text.
            texts.put(viewId, text);
            return this;
        }

        public AlertDialog create() {
            return fill(new AlertDialog(context));
        }

        /** Gives dialog the layout and the texts set on this builder. */
        protected AlertDialog fill(AlertDialog dialog) {
            // Without a layout the dialog comes back empty, and the recorded texts are ignored.
            if (layoutId != 0) {
                // Inflated against a parent so that the layout's own width and height are kept.
                dialog.contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
                dialog.setContentView(dialog.contentView, dialog.contentView.getLayoutParams());
                for (int i = 0; i < texts.size(); i++) {
                    // Ids missing from the layout are skipped. A view at that id that is not a
                    // TextView throws a ClassCastException.
                    TextView tv = dialog.contentView.findViewById(texts.keyAt(i));
                    if (tv != null) {
                        tv.setText(texts.valueAt(i));
                    }
                }
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
