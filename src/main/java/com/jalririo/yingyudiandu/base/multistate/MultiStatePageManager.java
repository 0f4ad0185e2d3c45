/*
 * Overlays an error page on an activity's content frame and removes it again. The page is built
 * the first time it is needed and reused after that. Its two buttons forward to whichever
 * listeners are set when the button is clicked.
 */
package com.jalririo.yingyudiandu.base.multistate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalririo.yingyudiandu.R;

/**
 * Shows a screen's content or, over it, the "no network" page with its retry and back buttons.
 */
public class MultiStatePageManager {

    public interface OnRetryEventListener {
        void onRetryEvent();
    }

    public interface OnFinishEventListener {
        void onFinishEvent();
    }

    private final ViewGroup container;
    private View errorView;
    private OnRetryEventListener retryListener;
    private OnFinishEventListener finishListener;

    private MultiStatePageManager(ViewGroup container) {
        this.container = container;
    }

    /** Attaches to the activity's content area. */
    public static MultiStatePageManager inject(Context context) {
        // The context must be an Activity, or the cast throws; android.R.id.content is the frame
        // that holds the layout set by setContentView.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        return new MultiStatePageManager(content);
    }

    public void setListener(OnRetryEventListener listener) {
        this.retryListener = listener;
    }

    public void setListener(OnFinishEventListener listener) {
        this.finishListener = listener;
    }

    /** Covers the content with the error page. */
    public void error() {
        if (errorView == null) {
            // Inflated against the container to get its layout params but not attached, so it is
            // added explicitly below.
            errorView = LayoutInflater.from(container.getContext()).inflate(R.layout.nonetlayout, container, false);
            // Clickable, so taps on the error page are consumed instead of reaching the content
            // beneath.
            errorView.setClickable(true);
            errorView.findViewById(R.id.bt_chongshi).setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetryEvent();
                }
            });
            errorView.findViewById(R.id.bt_backtohome).setOnClickListener(v -> {
                if (finishListener != null) {
                    finishListener.onFinishEvent();
                }
            });
        }
        // The parent check means repeated calls add the page only once.
        if (errorView.getParent() == null) {
            container.addView(errorView);
        }
    }

    /** Shows the content again. */
    public void success() {
        if (errorView != null && errorView.getParent() != null) {
            container.removeView(errorView);
        }
    }
}
