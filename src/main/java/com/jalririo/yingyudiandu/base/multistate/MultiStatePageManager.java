package com.jalririo.yingyudiandu.base.multistate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalririo.yingyudiandu.R;

/**
 * Lays an error page over an activity's content: error() shows it with a retry and a back
 * button, success() hides it.
 */
public class MultiStatePageManager {

    public interface OnRetryEventListener {
        void onRetry();
    }

    public interface OnFinishEventListener {
        void onFinish();
    }

    private final ViewGroup content;
    private View errorView;
    private OnRetryEventListener retryListener;
    private OnFinishEventListener finishListener;

    private MultiStatePageManager(ViewGroup content) {
        this.content = content;
    }

    public static MultiStatePageManager inject(Context context) {
        return new MultiStatePageManager((ViewGroup) ((Activity) context).findViewById(android.R.id.content));
    }

    public void error() {
        if (errorView == null) {
            errorView = LayoutInflater.from(content.getContext()).inflate(R.layout.multistate_error, content, false);
            errorView.findViewById(R.id.bt_multistate_retry).setOnClickListener(v -> {
                success();
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            });
            errorView.findViewById(R.id.bt_multistate_finish).setOnClickListener(v -> {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            });
            content.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void success() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void setListener(OnRetryEventListener listener) {
        retryListener = listener;
    }

    public void setListener(OnFinishEventListener listener) {
        finishListener = listener;
    }
}
