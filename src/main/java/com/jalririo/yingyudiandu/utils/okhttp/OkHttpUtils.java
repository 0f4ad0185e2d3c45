/*
 * Keeps one lazily created OkHttpClient and one main-thread Handler for the whole process. The
 * static get and post methods only start new builders. Each RequestCall later calls getInstance to
 * reach the client it sends on, and runOnMain to hand results back to the main thread. Because
 * every request shares that one client, cancelTag can find calls by request tag in the client's
 * dispatcher queues.
 */
package com.jalririo.yingyudiandu.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client: builders for GET and form POST requests over one OkHttpClient. Replies are
 * delivered to the callbacks on the main thread.
 */
public class OkHttpUtils {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils() {
        // Allows 10 s to connect and 30 s each for reads and writes, and these limits apply to
        // every request the app sends.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from building two clients.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** Runs r on the main thread. */
    public void runOnMain(Runnable r) {
        mDelivery.post(r);
    }

    /** Cancels the queued and running requests built with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        // Both the waiting and the running calls are scanned. tag must not be null because equals
        // is called on it, and requests built without a tag never match.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
