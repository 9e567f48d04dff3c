/*
 * Supplies COS credentials taken from an upload policy; COSUtils builds one provider per policy
 * and gives it to the client it creates. Whenever the base lifecycle provider asks for new
 * credentials, fetchNewCredentials builds them afresh from the stored policy's secret id, secret
 * key, session token, start time and expired time.
 */
package com.prirovel.xswsdk.utils;

import com.prirovel.xswsdk.entity.CosUploadPolicyEntity;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * 使用上传策略中的临时密钥提供 COS 访问凭证。
 */
public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
    private CosUploadPolicyEntity cosUploadPolicyEntity;
    public MySessionCredentialProvider(CosUploadPolicyEntity cosUploadPolicyEntity){
        this.cosUploadPolicyEntity = cosUploadPolicyEntity;
    }
    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

        return new SessionQCloudCredentials(
                cosUploadPolicyEntity.getSecretId(), cosUploadPolicyEntity.getSecretKey(),
                cosUploadPolicyEntity.getSessionToken(), cosUploadPolicyEntity.getStartTime(), cosUploadPolicyEntity.getExpiredTime());
    }
}
