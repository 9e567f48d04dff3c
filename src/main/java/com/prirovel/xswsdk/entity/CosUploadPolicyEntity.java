/*
 * Read-only holder of a temporary credential set (id, key and session token), the window in which
 * it is valid, and the bucket, region and directory an upload goes to. It has no setters, so it is
 * filled only by deserialization.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 *@describe: 腾讯云COS上传策略：临时密钥、有效期、存储桶、地域与上传目录
 */
public class CosUploadPolicyEntity implements Serializable {
    private String secretId;
    private String secretKey;
    private String sessionToken;
    /**
     * startTime and expiredTime bound the period in which the credentials are valid.
     */
    private long startTime;
    private long expiredTime;
    private String bucketName;
    private String region;
    private String uploadDir;

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getRegion() {
        return region;
    }

    public String getUploadDir() {
        return uploadDir;
    }
}
