/*
 * Creates an object storage client aimed at the backend's "/oss" path, using its own credential
 * provider and connection settings. Every call builds a new client, so callers keep the one they
 * got for their uploads.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;

/**
 * The upload client for pictures and recordings: object storage at the backend's "/oss" path
 * (NetConfig's setting), so an object goes to and is served from BASE_URL/oss/&lt;bucket&gt;/&lt;key&gt;.
 */
public class OssUtils {
    /**
     * Built from BASE_URL when OssUtils loads, so the server property must be set before either
     * class is first used.
     */
    public static final String ENDPOINT = NetConfig.BASE_URL + "/oss";

    public static OSS initOss(Context context) {
        // The backend checks no signature here; requests carry a fixed one.
        OSSCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return "OSS app:unsigned";
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        // Connect and read timeouts are 15 s each, and a failed request is retried up to 2 more
        // times, so one upload can take several timeouts before it reports failure.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // Keeps the "/oss" path of the endpoint in every object URL.
        conf.setCustomPathPrefixEnable(true);
        // The application context is passed, so the client does not hold on to the caller's
        // activity.
        return new OSSClient(context.getApplicationContext(), ENDPOINT, credentialProvider, conf);
    }
}
