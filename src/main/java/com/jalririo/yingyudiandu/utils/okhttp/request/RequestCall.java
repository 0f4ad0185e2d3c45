/*
 * Wraps one built Request. execute creates a Call on the shared client, posts onBefore to the main
 * thread and enqueues the call. On the network thread the reply is checked and parsed by the
 * callback, and the outcome is posted back as onResponse or onError, each followed by onAfter. A
 * cancelled call delivers nothing after onBefore.
 */
package com.jalririo.yingyudiandu.utils.okhttp.request;

import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** A built request; execute sends it and answers the callback on the main thread. */
public class RequestCall {
    private final Request request;
    /**
     * Always 0, so every callback receives id 0.
     */
    private final int id = 0;
    /**
     * Null until execute runs; executing again replaces it with a new Call.
     */
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call getCall() {
        return call;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        // Posted rather than called directly, so onBefore runs on the main thread whichever thread
        // calls execute. It is queued before the call is enqueued.
        utils.runOnMain(() -> callback.onBefore(request, id));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // A call cancelled by cancelTag after its reply arrived gets no callback at
                    // all.
                    if (c.isCanceled()) {
                        return;
                    }
                    // Any code outside 200..299 becomes an IOException naming that code; a 404,
                    // for example, gives "request failed, response's code is : 404".
                    if (!response.isSuccessful()) {
                        sendError(c, new IOException("request failed, response's code is : " + response.code()), callback);
                        return;
                    }
                    // Parsing runs here on the network thread, so onResponse on the main thread
                    // only receives the finished object.
                    final Object o = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(() -> {
                        callback.onResponse(o, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendError(c, e, callback);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // cancelled and non-2xx early returns.
                    response.close();
                }
            }
        });
    }

    private void sendError(final Call c, final Exception e, final Callback callback) {
        // Errors from a cancelled call, including the failure the cancel itself causes, are
        // dropped.
        if (c.isCanceled()) {
            return;
        }
        OkHttpUtils.getInstance().runOnMain(() -> {
            callback.onError(c, e, id);
            callback.onAfter(id);
        });
    }
}
