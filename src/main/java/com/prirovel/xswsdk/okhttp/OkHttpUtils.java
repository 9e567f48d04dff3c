/*
 * Wraps one shared OkHttpClient to send the SDK's HTTP calls and hand results back through a
 * Platform executor. Builders produce a RequestCall, and execute runs it either blocking or
 * queued, routing each outcome to a Callback. The JSON helpers prefix relative URLs with the
 * server address, attach common headers carrying a token, device details and a sign, and parse
 * replies into ResultEntity, dispatching on its code to RequestCallback or RequestArrayCallback.
 * Upload posts a multipart form with progress reporting, and download writes through a
 * FileCallBack. The static client is set by the constructor, so an instance must exist before
 * cancelTag, uploadFile or the request helpers run.
 */
package com.prirovel.xswsdk.okhttp;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.activity.XswActivity;
import com.prirovel.xswsdk.dialog.XswCommonTipDialog;
import com.prirovel.xswsdk.entity.UploadFileType;
import com.prirovel.xswsdk.entity.UploadPolicyEntity;
import com.prirovel.xswsdk.okhttp.builder.GetBuilder;
import com.prirovel.xswsdk.okhttp.builder.HeadBuilder;
import com.prirovel.xswsdk.okhttp.builder.OtherRequestBuilder;
import com.prirovel.xswsdk.okhttp.builder.PostFileBuilder;
import com.prirovel.xswsdk.okhttp.builder.PostFormBuilder;
import com.prirovel.xswsdk.okhttp.builder.PostStringBuilder;
import com.prirovel.xswsdk.okhttp.callback.BaseRequestCallback;
import com.prirovel.xswsdk.okhttp.callback.Callback;
import com.prirovel.xswsdk.okhttp.callback.FileCallBack;
import com.prirovel.xswsdk.okhttp.callback.RequestArrayCallback;
import com.prirovel.xswsdk.okhttp.callback.RequestCallback;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.prirovel.xswsdk.okhttp.callback.UploadFileCallback;
import com.prirovel.xswsdk.okhttp.entity.ResultEntity;
import com.prirovel.xswsdk.okhttp.entity.StatusCode;
import com.prirovel.xswsdk.okhttp.request.CountingRequestBody;
import com.prirovel.xswsdk.okhttp.request.RequestCall;
import com.prirovel.xswsdk.okhttp.utils.Platform;
import com.prirovel.xswsdk.utils.MD5Util;
import com.prirovel.xswsdk.utils.XswCommonLog;
import com.prirovel.xswsdk.utils.XswSystemUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 对okhttp的封装
 */
public class OkHttpUtils {
    public static final long DEFAULT_MILLISECONDS = 5_000;
    /**
     * HTTP method names handed to OtherRequestBuilder by put, delete and patch; HEAD is listed
     * too, although head() uses its own HeadBuilder.
     */
    public static class METHOD {
        public static final String PUT = "PUT";
        public static final String HEAD = "HEAD";
        public static final String DELETE = "DELETE";
        public static final String PATCH = "PATCH";
    }

    private static String Tag = "OkHttpUtils";

    /**
     * Static, so every instance and every static helper share one client; the constructor assigns
     * it, so constructing another OkHttpUtils directly swaps the client for all callers.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Volatile so that the double-checked locking in initClient publishes a fully built instance
     * to other threads.
     */
    private static volatile OkHttpUtils mInstance;
    private static Gson mGson = new Gson();
    /**
     * Per-instance Platform that the send methods post callbacks to; static helpers such as
     * uploadFile fetch their own through Platform.get().
     */
    private Platform mPlatform;

    /**
     * A null client is replaced by a default OkHttpClient, which is what getInstance passes.
     */
    public OkHttpUtils(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        } else {
            mOkHttpClient = okHttpClient;
        }

        mPlatform = Platform.get();
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their
     * okHttpClient argument, so a custom client must be supplied before anything calls
     * getInstance. The second null check inside the lock stops two threads that both passed the
     * first check from building two instances.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }


    /**
     * Returns the Platform's default callback executor; the send methods below post through
     * mPlatform.execute instead.
     */
    public Executor getDelivery() {
        return mPlatform.defaultCallbackExecutor();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Each factory returns a fresh builder with no shared state; a request goes out once build()
     * yields a RequestCall and that call is executed or enqueued.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    private static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    private static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    private static OtherRequestBuilder put() {
        return new OtherRequestBuilder(METHOD.PUT);
    }

    private static HeadBuilder head() {
        return new HeadBuilder();
    }

    private static OtherRequestBuilder delete() {
        return new OtherRequestBuilder(METHOD.DELETE);
    }

    private static OtherRequestBuilder patch() {
        return new OtherRequestBuilder(METHOD.PATCH);
    }

    /**
     * Blocking send that returns the raw Response, which the caller must close, or null when any
     * exception is thrown, so a null result does not say whether the network or something else
     * failed.
     */
    public Response execute(RequestCall requestCall) {
        try {
            return requestCall.getCall().execute();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Asynchronous send. A null callback is replaced by Callback.CALLBACK_DEFAULT, so the steps
     * below need no null checks, and the request id is captured once so every outcome reports the
     * same id.
     */
    public void execute(final RequestCall requestCall, Callback callback) {
        if (callback == null)
            callback = Callback.CALLBACK_DEFAULT;

        final int id = requestCall.getOkHttpRequest().getId();

        final Callback finalCallback = callback;

        // OkHttp calls these methods on its own worker thread; outcomes reach the callback only
        // after being posted to mPlatform.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {

                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // A call cancelled, for example by cancelTag, can still arrive here, so it is
                    // reported as a failure rather than parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }

                    // The callback decides whether the response is acceptable before any body is
                    // read; a rejection becomes a failure whose message carries the status code.
                    if (!finalCallback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                        return;
                    }

                    // parseNetworkResponse runs on the OkHttp thread before anything is posted, so
                    // only its result crosses to mPlatform; an exception from it falls to the
                    // catch and becomes onError.
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id);
                } finally {
                    // The body is closed whatever happened above, so parseNetworkResponse must
                    // take everything it needs from the body before returning.
                    if (response.body() != null)
                        response.body().close();
                }

            }
        });
    }


    /**
     * Posts onError and then onAfter in one runnable, so onAfter always follows the outcome on the
     * same thread; sendSuccessResultCallback does the same with onResponse.
     */
    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback == null) return;

        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });

    }

    private void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        if (callback == null) return;
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * Cancels every queued and running call whose request tag equals tag. The helpers below tag
     * requests with the Context, so passing that Context cancels all of its calls. tag must not be
     * null.
     */
    public static void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Ratio of l1 to l2 as a percentage with two decimals: l1 = 1 and l2 = 4 give 0.25, formatted
     * as "25.00%".
     */
    public String getPercent(int l1, int l2) {
        double d = (double) l1 / l2;
        DecimalFormat df = new DecimalFormat("0.00%");
        return df.format(d);
    }

    /**
     * 上传文件
     *
     * @param context
     * @param uploadPolicyEntity
     * @param file
     * @param loadType
     * @param uploadFileCallback
     */
    public static void uploadFile(Context context, UploadPolicyEntity uploadPolicyEntity, File file, UploadFileType loadType, final UploadFileCallback uploadFileCallback) {
        // Names the stored file after the current time in milliseconds, so a value of 12345 and a
        // local file photo.png give the key dir/12345.png.
        uploadFile(context, uploadPolicyEntity, file, System.currentTimeMillis() + "", loadType, uploadFileCallback);
    }

    public static void uploadFile(Context context, UploadPolicyEntity uploadPolicyEntity, final File uploadFile, final String fileName, UploadFileType loadType, final UploadFileCallback uploadFileCallback) {

        RequestBody filebody;

        // Only VIDEO_FILE gets the video content type; every other UploadFileType is sent with the
        // image type.
        switch (loadType) {
            case VIDEO_FILE:
                filebody = RequestBody.create(MediaType.parse("video/mpeg"), uploadFile);
                break;
            default:
                filebody = RequestBody.create(MediaType.parse("image/jpg"), uploadFile);
                break;
        }
        String name = uploadFile.getName();
        // The extension is taken after the last dot of the local file name: "photo.png" gives
        // "png", while a name with no dot yields the whole name as suffix.
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        // Matches the key form field below, prefixed with the upload host: host H, dir D, fileName
        // 12345 and suffix png give H + D + "/12345.png". This string is what uploadSuccess
        // reports.
        final String fileUrl = uploadPolicyEntity.getUploadHost() + uploadPolicyEntity.getUploadDir() + "/" + fileName
                + "." + suffix;

        // Multipart form carrying the access key id, policy and signature from uploadPolicyEntity,
        // the object key, and the file part, which is added after all the other fields.
        final RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("OSSAccessKeyId", uploadPolicyEntity.getOSSAccessKeyId())
                .addFormDataPart("policy", uploadPolicyEntity.getUploadPolicy())
                .addFormDataPart("signature", uploadPolicyEntity.getSignature())
                .addFormDataPart("key", uploadPolicyEntity.getUploadDir() + "/" + fileName + "." + suffix)
                .addFormDataPart("contentType", "multipart/form-data")
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("file", fileName, filebody)
                .build();

        /**
         * 获得通过ProgressListener监听进度的RequestBody
         */
        RequestBody countingRequestBody = new CountingRequestBody(requestBody, new CountingRequestBody.Listener() {
            // Called as the body is written: 512 of 2048 bytes gives 25.0, formatted with no
            // fraction digits as "25" and parsed back to the int 25. It is not posted through
            // mPlatform, so upLoadProgress runs on whatever thread CountingRequestBody reports
            // from.
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength) {

                XswCommonLog.d(Tag, "bytesWritten:" + bytesWritten + "  contentLength:" + contentLength);
                NumberFormat instance = NumberFormat.getInstance();
                instance.setMaximumFractionDigits(0);
                String progress = instance.format((float) bytesWritten / contentLength * 100);
                if (uploadFileCallback != null) {
                    uploadFileCallback.upLoadProgress(Integer.parseInt(progress));
                }
                XswCommonLog.d(Tag, "upLoadprogress:" + progress);
            }
        });
        /**
         * 创建Request
         */
        final Request request = new Request.Builder()
                .url(uploadPolicyEntity.getUploadHost())
                .post(countingRequestBody).tag(context).build();
        /**
         * 获得Platform对象，用于在UI线程运行回调函数
         */
        Platform mPlatform = Platform.get();
        // onBefore is posted before the call is enqueued, so it is queued ahead of any result
        // runnable.
        if (uploadFileCallback != null) {
            mPlatform.execute(new Runnable() {
                @Override
                public void run() {
                    uploadFileCallback.onBefore();
                }
            });
        }
        // Uses the static client, so an OkHttpUtils instance must already exist.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (uploadFile == null) {
                    XswCommonLog.d(Tag, "上传文件为空");
                    return;
                }
                // A transport failure reports uploadFail then onAfter on the Platform executor,
                // while the error log is written on the OkHttp thread.
                if (uploadFileCallback != null) mPlatform.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadFileCallback.uploadFail();
                        uploadFileCallback.onAfter();
                    }
                });
                Log.e(Tag, "上传文件失败  " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a success status means the server stored the file.
                final boolean stored = response.isSuccessful();
                // The status is read into stored before closing and the body is never read, so the
                // response is released at once and the posted runnable needs only the flag.
                response.close();
                if (uploadFile == null) {
                    XswCommonLog.d(Tag, "上传文件为空");
                    return;
                }
                if (uploadFileCallback != null) mPlatform.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A non-2xx reply counts as a failure even though the server answered;
                        // onAfter follows in both cases.
                        if (stored) {
                            uploadFileCallback.uploadSuccess(fileUrl);
                        } else {
                            uploadFileCallback.uploadFail();
                        }
                        uploadFileCallback.onAfter();
                        XswCommonLog.d(Tag, "上传url：" + fileUrl);
                    }
                });

                XswCommonLog.d(Tag, "上传文件成功");
            }
        });
    }

    /**
     * 下载文件
     *
     * @param context
     * @param url
     * @param savePath
     * @param fileName
     */
    public static void downloadFile(Context context, String url, final String savePath, final String fileName) {
        // Outcomes and progress are only logged, so the caller is not told when the file is ready
        // or if it failed.
        OkHttpUtils.get().url(url).build().enqueue(new FileCallBack(savePath, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(Tag, "下载出错：" + e.getMessage());
            }

            @Override
            public void onResponse(File response, int id) {
                XswCommonLog.d(Tag, "download file success,path:" + savePath + fileName);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // super.inProgress is kept so that FileCallBack's own progress handling still
                // runs.
                super.inProgress(progress, total, id);
                XswCommonLog.d(Tag, "下载进度：progress：" + progress + "  total:" + total);
            }
        });
    }

    /**
     * 请求
     * url:请求地址
     * params:请求参数
     * clasType:解析出的对象的class
     */
    public static <T> void request(Context context, String url, Map<String, String> headers, Map<String, String> params, final Class<T> clasType, RequestCallback<T> requestCallback) {
        // Relative URLs get the server address prepended: "/user/info" becomes
        // XswDefine.getServerIp() + "/user/info"; anything starting with http, https included, is
        // used as given.
        if (!url.startsWith("http")) {
            url = XswDefine.getServerIp() + url;
        }
        final RequestCallback<T> callback = requestCallback;
        final String url1 = url;
        // No params means a GET with the headers exactly as passed; otherwise a form POST. This
        // overload builds no headers itself, so the token and sign come from the caller, as the
        // five-argument request does.
        if (params == null) {
            get().headers(headers).url(url).tag(context).build().enqueue(new StringCallback() {
                // Both branches share one callback shape: failures go to dealRequestError, bodies
                // to onResolve, and beforeRequest and afterRequest bracket the call, each guarded
                // against a null callback.
                @Override
                public void onError(Call call, Exception e, int id) {
                    dealRequestError(context, url1, call, e, id, callback);
                }

                @Override
                public void onResponse(String response, int id) {
                    // With no callback, the body is not parsed at all.
                    if (callback != null) {
                        onResolve(context, url1, response, clasType, callback);
                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (callback != null) {
                        callback.beforeRequest();
                    }
                }

                @Override
                public void onAfter(int id) {
                    // afterRequest follows both success and failure, because execute posts onAfter
                    // after onError and after onResponse alike.
                    super.onAfter(id);
                    if (callback != null) {
                        callback.afterRequest();
                    }
                }
            });
        } else {
            // Logs every form parameter in full.
            XswCommonLog.d(Tag, "post params:" + params.toString());
            post().headers(headers).url(url).params(params).tag(context).build().enqueue(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dealRequestError(context, url1, call, e, id, callback);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (callback != null) {
                        onResolve(context, url1, response, clasType, callback);
                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (callback != null) {
                        callback.beforeRequest();
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    if (callback != null) {
                        callback.afterRequest();
                    }
                }
            });
        }
    }


    /**
     * Blocking GET, for use off the main thread. Returns the extend field of the parsed
     * ResultEntity, or null on a non-2xx status, a parse failure or any exception; the code field
     * of the reply is not checked.
     */
    public static <T> T requestSync(final Context context, String url, Map<String, String> headers, final Class<T> clasType) {

        if (!url.startsWith("http")) {
            url = XswDefine.getServerIp() + url;
        }
        try {
            // The map passed as headers is replaced by the common header map; its entries only
            // feed the sign and are not sent as headers themselves.
            headers = getCommonHeader(context, headers);
            Response response = get().headers(headers).url(url).tag(context).build().execute();
            if (response.isSuccessful()) {
                Log.d("HXIM", "请求成功");
                try {
                    // The body is read fully into a string and parsed as a ResultEntity of
                    // clasType.
                    ResultEntity<T> t = fromJsonObject(response.body().string(), clasType);
                    return t.getExtend();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("HXIM", "Gson解析失败" + e.getMessage());
                }
            } else {
                Log.d("HXIM", "请求失败");
                response.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求 Json数据
     * url:请求地址
     * params:请求参数
     * clasType:解析出的对象的class
     */
    public static <T> void postJsonRequest(Context context, String url, Object params, final Class<T> clasType, RequestCallback<T> requestCallback) {
        if (!url.startsWith("http")) {
            url = XswDefine.getServerIp() + url;
        }
        final RequestCallback<T> callback = requestCallback;
        String json = "{}";
        if (params != null) {
            json = new Gson().toJson(params);
        }
        XswCommonLog.d(Tag, "post params:" + json);
        final String url1 = url;
        // Tagged with context, so cancelTag(context) cancels it; replies go through onResolve like
        // the form requests.
        postString().headers(getCommonHeader(context, url)).url(url).mediaType(MediaType.parse("application/json")).content(json).tag(context).build().enqueue(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dealRequestError(context, url1, call, e, id, callback);
            }

            @Override
            public void onResponse(String response, int id) {
                if (callback != null) {
                    onResolve(context, url1, response, clasType, callback);
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (callback != null) {
                    callback.beforeRequest();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (callback != null) {
                    callback.afterRequest();
                }
            }
        });
    }

    /**
     * 请求 Json数据
     * url:请求地址
     * params:请求参数
     * clasType:解析出的对象的class
     */
    public static <T> void postJsonRequestArray(Context context, String url, Object params, final Class<T> clasType, RequestArrayCallback<T> requestCallback) {
        if (!url.startsWith("http")) {
            url = XswDefine.getServerIp() + url;
        }
        final RequestArrayCallback<T> callback = requestCallback;
        String json = "{}";
        if (params != null) {
            json = new Gson().toJson(params);
        }
        XswCommonLog.d(Tag, "post params:" + json);
        final String url1 = url;
        postString().headers(getCommonHeader(context, url)).url(url).mediaType(MediaType.parse("application/json")).content(json).tag(context).build().enqueue(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dealRequestError(context, url1, call, e, id, callback);
            }

            @Override
            public void onResponse(String response, int id) {
                if (callback != null) {
                    onResolveArray(context, url1, response, clasType, callback);
                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (callback != null) {
                    callback.beforeRequest();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (callback != null) {
                    callback.afterRequest();
                }
            }
        });
    }

    /**
     * 请求
     * url:请求地址
     * params:请求参数
     * clasType:解析出的对象的class
     */
    public static <T> void request(Context context, String url, Map<String, String> params, Class<T> clasType, RequestCallback<T> requestCallback) {
        if (params == null) {
            request(context, url, getCommonHeader(context, url), params, clasType, requestCallback);
        } else {
            request(context, url, getCommonHeader(context, params), params, clasType, requestCallback);
        }
    }

    /**
     * 请求
     * url:请求地址
     * params:请求参数
     * clasType:解析出的对象的class
     */
    public static <T> void requestArray(Context context, String url, Map<String, String> params, final Class<T> clasType, RequestArrayCallback<T> requestCallback) {
        if (!url.startsWith("http")) {
            url = XswDefine.getServerIp() + url;
        }
        final RequestArrayCallback<T> callback = requestCallback;
        final String url1 = url;
        // The sign uses url1, which already carries the server prefix; getUrlParams reads only the
        // part after the question mark.
        if (params == null) {
            get().headers(getCommonHeader(context, url1)).url(url).tag(context).build().enqueue(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dealRequestError(context, url1, call, e, id, callback);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (callback != null) {
                        onResolveArray(context, url1, response, clasType, callback);
                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (callback != null) {
                        callback.beforeRequest();
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    if (callback != null) {
                        callback.afterRequest();
                    }
                }
            });
        } else {
            XswCommonLog.d(Tag, "post params:" + params);
            post().headers(getCommonHeader(context, params)).url(url).params(params).tag(context).build().enqueue(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dealRequestError(context, url1, call, e, id, callback);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (callback != null) {
                        onResolveArray(context, url1, response, clasType, callback);
                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (callback != null) {
                        callback.beforeRequest();
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    if (callback != null) {
                        callback.afterRequest();
                    }
                }
            });
        }
    }

    /**
     * Parses the reply as ResultEntity<List<T>> and dispatches on its code as onResolve does. Any
     * exception inside the try, including one thrown by callback.onSuccess, is reported as
     * onFailure with an empty message.
     */
    private static <T> void onResolveArray(Context context, String url, String response, final Class<T> clasType, RequestArrayCallback<T> callback) {
        try {
            XswCommonLog.d(Tag, "请求成功 url:" + url + "\ndata:" + response);
            ResultEntity<List<T>> result = fromJsonArray(response, clasType);
            if (result.getCode() == StatusCode.SUCCESS) {
                callback.onSuccess(result.getExtend(), result.getMessage());
            } else if (result.getCode() == StatusCode.PERMISSIONERROR) {
                showErrDialog(context, result.getMessage());
            } else {
                callback.onTipWarn(url, null, result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(Tag, "Gson解析失败" + e.getMessage());
            callback.onFailure(url, "");
        }
    }

    /**
     * Dispatches on the code field: SUCCESS passes extend and message to onSuccess,
     * PERMISSIONERROR shows the blocking dialog without calling the callback, and any other code
     * goes to onTipWarn. Malformed JSON, an empty body (Gson then returns null), or an exception
     * thrown inside the callbacks ends in onFailure(url, "").
     */
    private static <T> void onResolve(Context context, String url, String response, Class<T> clasType, RequestCallback<T> callback) {
        try {
            XswCommonLog.d(Tag, "请求成功 url:" + url + "\ndata:" + response);
            ResultEntity<T> result = fromJsonObject(response, clasType);
            if (result.getCode() == StatusCode.SUCCESS) {
                callback.onSuccess(result.getExtend(), result.getMessage());
            } else if (result.getCode() == StatusCode.PERMISSIONERROR) {
                showErrDialog(context, result.getMessage());
            } else {
                callback.onTipWarn(url, null, result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(Tag, "Gson解析失败" + e.getMessage());
            callback.onFailure(url, "");
        }

    }

    /**
     * The dialog can only be closed through its button, since the cancel button is hidden and
     * outside taps do not dismiss it. The button starts XswActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * which removes activities above an existing XswActivity in the task, and passes finish=true.
     */
    public static void showErrDialog(final Context context, final String content) {
        XswCommonTipDialog dialog = new XswCommonTipDialog(context, new XswCommonTipDialog.CommonDialogCallback() {
            @Override
            public void enter() {
                Intent intent = new Intent(context, XswActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("finish", true);
                context.startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setContent(content);
        dialog.setButtonText("返回");
        dialog.setOkBtnColor(R.color.xsw_light_green);
        dialog.setTitle("提示");
        dialog.setCancelBtnVisible(false);
        dialog.setOutsideDismissEnable(false);
        dialog.show();
    }

    /**
     * Gson cannot see generic arguments at runtime, so a ParameterizedTypeImpl spells out
     * ResultEntity<clasType>; without it, extend would be parsed as a generic map rather than as
     * clasType.
     */
    private static <T> ResultEntity<T> fromJsonObject(String str, final Class<T> clasType) {
        Type type = new ParameterizedTypeImpl(ResultEntity.class, new Class<?>[]{clasType});
        return new Gson().fromJson(str, type);
    }

    /**
     * Nests the types as ResultEntity<List<clasType>>, so each list element is built as clasType.
     */
    private static <T> ResultEntity<List<T>> fromJsonArray(String str, final Class<T> clasType) {
        Type listType = new ParameterizedTypeImpl(List.class, new Class<?>[]{clasType});
        Type type = new ParameterizedTypeImpl(ResultEntity.class, new Type[]{listType});
        return new Gson().fromJson(str, type);
    }

    /**
     * Calls onFailure with an empty message first, then shows a toast: timeouts, refused
     * connections and NetworkErrorException get "网络请求失败", while anything else, such as a response
     * rejected by validateReponse, gets "连接失败". It runs inside onError, which execute posts
     * through mPlatform.
     */
    private static void dealRequestError(Context context, String url, Call call, Exception e, int id, BaseRequestCallback callback) {
        Log.e(Tag, "请求失败 " + e.getMessage() + " url:" + url);
        if (callback != null) {
            callback.onFailure(url, "");
        }
        if (e instanceof NetworkErrorException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
            //网络错误
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        } else {
            //其他错误
            Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Headers that every signed request carries. userToken is added only when XSWManager.curToken
     * is non-empty, with a "Bearer " prefix; the timestamp is in milliseconds at call time; sign
     * is computed from params and left out when params is null.
     */
    public static Map<String, String> getCommonHeader(Context context, Map<String, String> params) {
        final Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(XSWManager.curToken)) {
            header.put("userToken", "Bearer " + XSWManager.curToken);
        }
        header.put("sdkChannelId", XSWManager.curChannelId);
        header.put("sdkVersion", XswDefine.sdkVersion);
        header.put("timestamp", System.currentTimeMillis() + "");
        // The device name is escaped because OkHttp rejects header values containing characters
        // outside printable ASCII.
        header.put("userPhoneName", encodeHeadInfo(XswSystemUtil.getDeviceName()));
        header.put("deviceCode", XswSystemUtil.getDeviceId(context));
        header.put("deviceBrand", XswSystemUtil.getDeviceBrand());
        header.put("deviceSystemName", "Android");
        header.put("deviceSystemVersion", XswSystemUtil.getSystemVersion());
        if (params != null) {
            header.put("sign", getSign(params));
        }
        XswCommonLog.d(Tag, "header:" + header.toString());
        return header;
    }

    /**
     * Same headers as the map overload, except that sign is always present and is computed from
     * the query string of url.
     */
    private static Map<String, String> getCommonHeader(Context context, String url) {
        final Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(XSWManager.curToken)) {
            header.put("userToken", "Bearer " + XSWManager.curToken);
        }
        header.put("sdkChannelId", XSWManager.curChannelId);
        header.put("sdkVersion", XswDefine.sdkVersion);
        header.put("timestamp", System.currentTimeMillis() + "");
        header.put("userPhoneName", encodeHeadInfo(XswSystemUtil.getDeviceName()));
        header.put("deviceCode", XswSystemUtil.getDeviceId(context));
        header.put("deviceBrand", XswSystemUtil.getDeviceBrand());
        header.put("deviceSystemName", "Android");
        header.put("deviceSystemVersion", XswSystemUtil.getSystemVersion());
        header.put("sign", getSign(getUrlParams(url)));
        XswCommonLog.d(Tag, "header:" + header.toString());
        return header;
    }

    /**
     * Takes the text after the first question mark, up to any next one, and reads name=value pairs
     * split on &: "/a?x=1&y=&z&=5&w=a=b" gives x=1, y="" and w="a=b", while z (no =) and =5 (empty
     * name) are dropped. A later duplicate name overwrites an earlier one, values are kept without
     * URL decoding, and without a question mark the map is empty.
     */
    private static Map<String, String> getUrlParams(String url) {
        String[] urlParts = url.split("\\?");
        final Map<String, String> params = new HashMap<>();
        if (url.contains("?")) {
            String body = urlParts[1];
            String[] keyValues = body.split("&");
            for (String keyValue : keyValues) {
                if (keyValue.indexOf("=") > 0) {
                    params.put(keyValue.substring(0, keyValue.indexOf("=")), keyValue.substring(keyValue.indexOf("=") + 1, keyValue.length()));
                }
            }
        }
        return params;
    }

    /**
     * 获取签名方式
     */
    public static String getSign(Map<String, String> params) {
        String signParams = concatSignString(params);
        String signSrc = XSWManager.curChannelId + "-" + XSWManager.curSecretKey + ":" + signParams;
        // the secret key is masked in the log
        XswCommonLog.d(Tag, "加密前sign:" + XSWManager.curChannelId + "-***:" + signParams);
        return MD5Util.encode(signSrc).toUpperCase();
    }

    /**
     * Sorts keys in String order, which is case-sensitive with uppercase first, skips the key
     * "sign" and any value that is blank after trimming, and joins the trimmed pairs, each
     * followed by &: {b:" 2", a:"1", sign:"x", c:" "} gives "a=1&b=2&". An empty map gives "".
     */
    private static String concatSignString(Map<String, String> params) {
        Set<String> keySet = params.keySet();
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        Arrays.sort(keyArray);
        StringBuilder sign = new StringBuilder();
        for (String key : keyArray) {
            if (!key.equals("sign") && params.get(key).trim().length() > 0) {
                sign.append(key).append("=").append(params.get(key).trim()).append("&");
            }
        }
        return sign.toString();
    }

    private static String encodeHeadInfo(final String headInfo) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < headInfo.length(); i++) {
            char c = headInfo.charAt(i);
            if (c > 31 && c < 127) {
                unicode.append(c);
            } else {
                unicode.append(String.format("\\u%04x", (int) (c)));
            }
        }
        return unicode.toString();
    }

}
