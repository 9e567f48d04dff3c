package com.prirovel.xswsdk.entity;

/**
 *@describe: 上传文件类型
 */
public enum UploadFileType {
    /**
     * 图片文件
     * */
    IMAGE_FILE,
    /**
     * 视频文件
     * */
    VIDEO_FILE
}
