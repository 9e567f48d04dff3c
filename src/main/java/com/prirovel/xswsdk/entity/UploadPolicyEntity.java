/*
 * Holds the parts of an OSS upload credential: a temporary access key id, a policy, its signature,
 * the target directory, the host to post to and an expiry time. Every String field starts as the
 * empty string, so the getters return "" rather than null until a setter runs.
 */
package com.prirovel.xswsdk.entity;

import java.io.Serializable;

/**
 *@describe:申请上传凭证的数据实体
 */
public class UploadPolicyEntity implements Serializable {
    /**
     * 用于向 OSS 申请上传权限的临时 AK
     */
    private String OSSAccessKeyId = "";
    /**
     * 包含控制规则的信息，用于限制上传类型、上传大小等
     */
    private String uploadPolicy = "";
    /**
     * 计算的签名的内容，用于验证上传权限
     */
    private String signature = "";
    /**
     * OSS服务器上存储文件的文件夹。目前支持设置一级文件夹。
     */
    private String uploadDir = "";
    /**
     * 上传文件的 URL
     */
    private String uploadHost = "";
    /**
     * 上传策略过期时间
     */
    private String expireTime = "";

    public String getOSSAccessKeyId() {
        return OSSAccessKeyId;
    }

    /**
     * The setters store whatever they receive, including null, which replaces the empty default,
     * so the getters can return null after that.
     */
    public void setOSSAccessKeyId(String OSSAccessKeyId) {
        this.OSSAccessKeyId = OSSAccessKeyId;
    }

    public String getUploadPolicy() {
        return uploadPolicy;
    }

    public void setUploadPolicy(String uploadPolicy) {
        this.uploadPolicy = uploadPolicy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUploadDir() {
        return uploadDir;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    /**
     * The expiry is a plain String, and nothing in this class parses it or checks it against the
     * clock.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
