/*
 * Hooks for the stages of a file upload, from before the request starts to after it ends. Per its
 * doc comment, each hook runs on the main thread.
 */
package com.prirovel.xswsdk.okhttp.callback;

/**
 * <p>Description:</p>
 * <p> 上传文件回调，均在主线程</p>
 */

public interface UploadFileCallback {
    void onBefore();

    /**
     * The progress value is an int; its scale is set by whoever calls this.
     */
    void upLoadProgress(int progress);

    void uploadSuccess(String fileUrl);

    void uploadFail();

    void onAfter();
}
