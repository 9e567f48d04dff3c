/*
 * Uploads local files to COS object storage. Each public upload first asks the server for an
 * upload policy, and that policy's bucket, region, directory and temporary keys then drive the
 * upload. A batch uploads its files one after another and collects the returned URLs in order. The
 * COS client is kept in static fields and reused while the policy's keys match those it was built
 * with, so all callers share one client. Result callbacks run on the activity's UI thread.
 */
package com.prirovel.xswsdk.utils;

import android.app.Activity;

import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.entity.CosUploadPolicyEntity;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class COSUtils {
    /**
     * Rebuilt on every getCosXmlServiceInstance call, but only passed to a client when a new
     * client is created.
     */
    private static QCloudCredentialProvider myCredentialProvider;

    private static CosXmlServiceConfig serviceConfig;
    private static List<String> urls = new ArrayList<>();
    private static CosXmlService cosXmlService = null;
    /**
     * Keys of the policy that built the cached client; a policy with different keys replaces the
     * client.
     */
    private static String tmpSecretId = "";
    private static String tmpSecretKey = "";

    /**
     * When the keys are unchanged, the cached client is returned along with the credential
     * provider and region it was first built with.
     */
    private static CosXmlService  getCosXmlServiceInstance(CosUploadPolicyEntity uploadPolicyEntity){
        myCredentialProvider = new MySessionCredentialProvider(uploadPolicyEntity);
        serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(uploadPolicyEntity.getRegion())
                .isHttps(true)
                .builder();
        if(!uploadPolicyEntity.getSecretId().equals(tmpSecretId) || !uploadPolicyEntity.getSecretKey().equals(tmpSecretKey)){
            cosXmlService = new CosXmlService(XSWManager.mContext,serviceConfig,myCredentialProvider);
            tmpSecretId = uploadPolicyEntity.getSecretId();
            tmpSecretKey =  uploadPolicyEntity.getSecretKey();
            XswCommonLog.d("COS","新生成cosXmlService实例");
        }
        return cosXmlService;
    }


    /**
     * Fetches a policy for uploadType, then uploads the one file and reports its access URL to the
     * callback.
     */
    public  static void uploadFile(Activity context,String uploadType,File uploadFile,UploadSingleFileCallBack uploadSingleFileCallBack){
        Map<String,String> params = new HashMap<>();
        params.put("uploadType",uploadType);
        params.put("userToken",XSWManager.curToken);
        urls.clear();
        // The timestamp makes each policy request URL different from the previous one.
        OkHttpUtils.request(context,XswDefine.URL_GET_UPLOAD_FILE_POLICY + "?uploadType=" + uploadType +"&timestamp="+System.currentTimeMillis(), null,CosUploadPolicyEntity.class, new MyRequestCallback<CosUploadPolicyEntity>() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void afterRequest() {

            }


            @Override
            public void onSuccess(CosUploadPolicyEntity cosUploadPolicyEntity, String message) {
                // Exceptions thrown while starting the upload are only printed. In that case the
                // callback receives neither success nor fail.
                try {
                    startUploadFile(context,cosUploadPolicyEntity,uploadFile,uploadSingleFileCallBack,true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one policy and uses it for every file in the batch, so all files share its bucket,
     * directory and keys.
     */
    public  static void uploadFiles(Activity context,String uploadType,List<File> uploadFiles,UploadFilesCallBack uploadFilesCallBack){
        Map<String,String> params = new HashMap<>();
        params.put("uploadType",uploadType);
        params.put("userToken",XSWManager.curToken);
        // This batch's own list, so the final list holds only its files.
        List<String> urls = new ArrayList<>();
        OkHttpUtils.request(context,XswDefine.URL_GET_UPLOAD_FILE_POLICY + "?uploadType=" + uploadType + "&timestamp="+System.currentTimeMillis(), null,CosUploadPolicyEntity.class, new MyRequestCallback<CosUploadPolicyEntity>() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void afterRequest() {

            }


            @Override
            public void onSuccess(CosUploadPolicyEntity cosUploadPolicyEntity, String message) {
                // As with a single file, an exception here is only printed and no callback is
                // made.
                try {
                    startUploadFiles(context,cosUploadPolicyEntity,uploadFiles,urls,uploadFilesCallBack);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    private static void startUploadFile(Activity context,CosUploadPolicyEntity uploadPolicyEntity,File uploadFile,UploadSingleFileCallBack callBack,boolean isSingle){
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        // A new TransferManager is made for each file, though the client beneath it may be the
        // cached one.
        TransferManager transferManager = new TransferManager(getCosXmlServiceInstance(uploadPolicyEntity), transferConfig);
        String bucket = uploadPolicyEntity.getBucketName();
        String cosPath ;

        String fileName = uploadFile.getName();

        // Takes the text after the last dot; a name with no dot gives lastIndexOf -1, so the whole
        // name is used, e.g. photo becomes the extension photo.
        String extension = fileName.substring(fileName.lastIndexOf(".")+1);

        // The object key is the upload directory with one trailing slash, then the current time in
        // milliseconds, then the extension: directory img, time 1234 and file a.jpg give
        // img/1234.jpg.
        cosPath = new StringBuffer("").append(uploadPolicyEntity.getUploadDir().endsWith("/")?uploadPolicyEntity.getUploadDir():(uploadPolicyEntity.getUploadDir()+"/")).append(System.currentTimeMillis() + "").append(".").append(extension).toString();

        String srcPath = uploadFile.toString();
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, null);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // Because success is posted here, each next upload in a batch is started from the
                // UI thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(result.accessUrl);
                        XswCommonLog.d("COS","上传单个图片成功："+result.accessUrl);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail();
                    }
                });

                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });

        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(final TransferState state) {

            }
        });
    }


    /**
     * Uploads the files one at a time and recurses after each success. The list is consumed,
     * because each uploaded file is removed from it. A failure shows a toast, reports fail and ends
     * the chain.
     */
    private static void startUploadFiles(Activity context,CosUploadPolicyEntity uploadPolicyEntity,List<File> uploadFiles,List<String> urls,UploadFilesCallBack uploadFilesCallBack){
        // An empty list skips uploading and reports success with the URLs gathered so far; for a
        // new batch that is an empty list.
        if(uploadFiles.size() > 0){
            startUploadFile(context,uploadPolicyEntity, uploadFiles.get(0), new UploadSingleFileCallBack() {
                @Override
                public void success(String url) {
                    // URLs are appended in upload order, so with files a, b and c the final list
                    // is the URL of a, then of b, then of c.
                    urls.add(url);
                    uploadFiles.remove(0);
                    startUploadFiles(context,uploadPolicyEntity,uploadFiles,urls,uploadFilesCallBack);
                }

                @Override
                public void fail() {
                    // After a failure the remaining files stay in the list, and urls keeps what
                    // was uploaded before the failure.
                    XswToastUtil.showCenterToast("上传失败");
                    uploadFilesCallBack.fail();
                }
            },false);
        }else{
            XswCommonLog.d("COS","上传多张图片成功："+urls.toString());
            uploadFilesCallBack.success(urls);
        }
    }

    /**
     * Single-file result: success gets the uploaded object's access URL, and fail gets no details.
     */
    public interface UploadSingleFileCallBack {
        void success(String url);
        void fail();
    }

    /**
     * Batch result: success gets all URLs in file order, and fail is called once, at the first
     * file that fails.
     */
    public interface UploadFilesCallBack {
        void success(List<String> urls);
        void fail();
    }

}
