/* Replacement for Tencent COS (com.tencent.cos / com.tencent.qcloud, not served): uploads the file with a PUT through the project's OkHttp client, so the server setting takes it to the stub server, which stores it; its address comes back as accessUrl. */
package com.tencent.cos.xml.transfer;

import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One upload, run on its own thread; listeners may be set right after it starts. */
public class COSXMLUploadTask {
    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private volatile CosXmlResultListener resultListener;
    private volatile TransferStateListener stateListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "cos-upload").start();
    }

    private void upload() {
        try {
            Thread.sleep(50);
            SessionQCloudCredentials credentials = (SessionQCloudCredentials) service.credentialProvider.getCredentials();
            String url = service.objectUrl(request.bucket, request.cosPath);
            Request put = new Request.Builder().url(url)
                    .header("x-cos-security-token", credentials.sessionToken)
                    .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(srcPath))).build();
            try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(put).execute()) {
                if (!response.isSuccessful()) {
                    state(TransferState.FAILED);
                    resultListener.onFail(request, null, new CosXmlServiceException("HTTP " + response.code()));
                    return;
                }
                COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                result.httpCode = response.code();
                result.accessUrl = url;
                state(TransferState.COMPLETED);
                resultListener.onSuccess(request, result);
            }
        } catch (Exception e) {
            state(TransferState.FAILED);
            resultListener.onFail(request, new CosXmlClientException(e), null);
        }
    }

    /**
     * Only COMPLETED and FAILED ever reach the state listener in this stub; the COS SDK also
     * reports intermediate states such as IN_PROGRESS.
     */
    private void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Empty in this stub: the listener is dropped and onProgress is never called, whereas the COS
     * SDK reports the bytes sent through it.
     */
    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
