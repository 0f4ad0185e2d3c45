/*
 * Gives utils.mdialog.AlertDialog a subclass whose Builder returns its own types. Chained calls
 * such as setContentView(...).setText(...).show() therefore keep this Builder and end with this
 * AlertDialog.
 */
package com.jalririo.yingyudiandu.cuntomview.mdialog;

import android.content.Context;

/** The dialog of utils.mdialog.AlertDialog under the name these callers use. */
public class AlertDialog extends com.jalririo.yingyudiandu.utils.mdialog.AlertDialog {

    public AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Overridden only to narrow the return type; the parent does the work.
         */
        @Override
        public Builder setContentView(int layoutId) {
            super.setContentView(layoutId);
            return this;
        }

        @Override
        public Builder setText(int viewId, CharSequence text) {
            super.setText(viewId, text);
            return this;
        }

        @Override
        public AlertDialog create() {
            // Builds a dialog of this subclass and hands it to the parent's fill before casting it
            // back.
            return (AlertDialog) fill(new AlertDialog(context));
        }

        @Override
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
