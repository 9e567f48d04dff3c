/* Replacement for Tencent COS (com.tencent.cos / com.tencent.qcloud, not served): uploads the file with a PUT through the project's OkHttp client, so the server setting takes it to the stub server, which stores it; its address comes back as accessUrl. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlService {
    public final CosXmlServiceConfig config;
    public final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The address of an object: https://bucket.cos.region.myqcloud.com/key. */
    public String objectUrl(String bucket, String key) {
        return (config.https ? "https" : "http") + "://" + bucket + ".cos." + config.region + ".myqcloud.com/" + key;
    }
}
