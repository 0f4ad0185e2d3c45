/*
 * Reads the whole body into memory as one String, which becomes the onResponse argument;
 * RequestCall closes the response afterwards.
 */
package com.jalririo.yingyudiandu.utils.okhttp.callback;

import okhttp3.Response;

/** Answers with the reply body as a String. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
