/*
 * Builds a GET request by appending every param to whatever query the url already has, then
 * copying the headers, with null header values sent as empty strings.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request: the params go into the query string. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException for a url that is not a valid http or https
        // address, so build fails before anything is sent.
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new RequestCall(builder.get().build());
    }
}
