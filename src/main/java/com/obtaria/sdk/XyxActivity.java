/*
 * Shows a WebView page built from the intent's oaid and taskId extras, with a loading image over
 * it and a hidden error panel above both. The page drives the screen through Bridge. Each Bridge
 * call is moved to the UI thread, where it uses the shared DownloadTaskManager, starts a task or
 * opens an XyxDialog. Results go back to the page as JavaScript calls. downloadListener reports
 * download events through event and js, and the static onTask* methods report task outcomes. retry
 * starts the package that Bridge.startTask last stored in taskPackage.
 */
package com.obtaria.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtaria.sdk.utils.SdkConfig;
import com.obtaria.sdk.view.XyxDialog;

import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import obrevio.download.DownloadTaskManager;
import obrevio.helper.AppHelper;
import obrevio.listener.DownloadException;
import obrevio.listener.DownloadListener;
import obrevio.model.DownloadInfo;

/**
 * The SDK's screen: a WebView on the SDK's page (SdkConfig.pageUrl), which calls the bridge "xyx"
 * to download apps, start tasks, log out or clear data, and hears back through its own functions
 * xyxOnDownload, xyxOnTask, xyxOnTaskFinished and xyxOnDialogCancel. A load error shows the error
 * view with a refresh button; back on the first page asks before leaving.
 */
public class XyxActivity extends Activity {
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread; it is
     * package-visible.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by retry and cleared by onTaskFinished. While it is true, a retried task has started and
     * its finish hasn't been reported yet.
     */
    boolean retryPending;
    WebView webView;
    private View errorView;
    private View loadingView;
    /**
     * The spinner shown by retry. It stays null until the first retry, which is why
     * dismissPendingDialog checks for null.
     */
    private ProgressDialog pendingDialog;
    /**
     * The package of the last task started through Bridge.startTask, which retry starts again. It
     * is null if the page never started a task on this screen.
     */
    private String taskPackage;
    /**
     * Comes from AppHelper. The listener is added in onCreate and removed in onDestroy.
     */
    private DownloadTaskManager downloads;

    /**
     * Turns manager callbacks into xyxOnDownload(name, url, a, b) calls. a and b are 0 except for
     * progress (bytes finished and total size) and error (the exception's type and code). onOpen,
     * onDelete, onReady, onComplete and onFinish send nothing, so the page never hears of them.
     */
    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart(DownloadInfo info) {
            event("start", info, 0, 0);
        }

        @Override
        public void onProgress(DownloadInfo info, long finished, long size) {
            event("progress", info, finished, size);
        }

        @Override
        public void onSuccess(DownloadInfo info, String path) {
            event("success", info, 0, 0);
        }

        @Override
        public void onError(DownloadInfo info, DownloadException exception) {
            // For example, an error of type 2 and code 404 on url U runs
            // xyxOnDownload("error","U",2,404).
            event("error", info, exception.getType(), exception.getCode());
        }

        @Override
        public void onPause(DownloadInfo info) {
            event("pause", info, 0, 0);
        }

        @Override
        public void onCancel(DownloadInfo info) {
            event("cancel", info, 0, 0);
        }

        @Override
        public void onWait(DownloadInfo info) {
            event("wait", info, 0, 0);
        }

        @Override
        public void onResume(DownloadInfo info) {
            event("resume", info, 0, 0);
        }

        @Override
        public void onInstall(DownloadInfo info) {
            event("install", info, 0, 0);
        }

        @Override
        public void onInstalled(DownloadInfo info) {
            event("installed", info, 0, 0);
        }

        @Override
        public void onOpen(DownloadInfo info) {
        }

        @Override
        public void onDelete(DownloadInfo info) {
        }

        @Override
        public void onReady(DownloadInfo info) {
        }

        @Override
        public void onRetry(DownloadInfo info) {
            event("retry", info, 0, 0);
        }

        @Override
        public void onComplete(DownloadInfo info) {
        }

        @Override
        public void onFinish(DownloadInfo info) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A FrameLayout draws its children in the order they are added. The loading image sits
        // over the WebView, and the error view, added last and full-size on white, covers both
        // when it is visible.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView loading = new ImageView(this);
        loading.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(R.raw.xyx_loading1)));
        loadingView = loading;
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = errorView();
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // JavaScript must be on both for the page to call the bridge and for evaluateJavascript to
        // run. DOM storage lets the page keep web storage, which clearSession later deletes.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "xyx");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every load, including reloads from the refresh button. It only hides
                // the loading image and never touches the error view.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-frame load shows the error panel; a failed image or script
                // inside a working page is ignored. This overload of onReceivedError exists from
                // API 23.
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });
        downloads = AppHelper.downloads(this);
        downloads.addListener(downloadListener);
        // The timestamp is in Unix seconds, so 1700000000123 ms becomes 1700000000. A missing
        // taskId extra gives null, which pageUrl leaves out of the URL, and a missing oaid is sent
        // as an empty string.
        webView.loadUrl(SdkConfig.pageUrl(getIntent().getStringExtra("oaid"), getIntent().getStringExtra("taskId"), System.currentTimeMillis() / 1000));
    }

    /**
     * Builds the error panel in code and leaves it hidden; only showError makes it visible.
     */
    private View errorView() {
        LinearLayout error = new LinearLayout(this);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER);
        error.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.xyx_web_error1);
        error.addView(image);
        TextView text = new TextView(this);
        text.setText("页面加载失败，请检查网络");
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, 24, 0, 24);
        error.addView(text);
        Button refresh = new Button(this);
        refresh.setBackgroundResource(R.drawable.xyx_web_refresh_btn);
        refresh.setText("刷新");
        refresh.setTextColor(Color.WHITE);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view must be hidden here, because onPageFinished hides only the
                // loading image. Without this, a successful reload would stay covered by the error
                // panel.
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
        error.addView(refresh);
        error.setVisibility(View.GONE);
        return error;
    }

    /**
     * Package-visible. It does not stop the WebView; loading again is left to the refresh button.
     */
    void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Removed before super so that no further xyxOnDownload call reaches the page of a
        // destroyed activity.
        downloads.removeListener(downloadListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history. Only on the first page does it ask, and
        // ExitConfirmListener decides what the two buttons do.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        XyxDialog dialog = new XyxDialog(this, R.layout.xyx_dialog_normal, "提示", "确定离开吗？");
        dialog.setListener(new ExitConfirmListener(this, dialog)).show();
    }

    /**
     * Passes no result callback, so the script's value is dropped. The leading javascript: parses
     * as a statement label, so the script still runs. evaluateJavascript has to be called on the
     * UI thread.
     */
    private void js(String script) {
        webView.evaluateJavascript("javascript:" + script, null);
    }

    /**
     * JSONObject.quote wraps name and url in double quotes and escapes quotes, backslashes and
     * control characters, so a url containing a quote stays one string argument. For example,
     * progress 512 of 2048 on url U runs xyxOnDownload("progress","U",512,2048).
     */
    private void event(String name, DownloadInfo info, long a, long b) {
        js("xyxOnDownload(" + JSONObject.quote(name) + "," + JSONObject.quote(info.getUrl()) + "," + a + "," + b + ")");
    }

    /** The dialog was cancelled; the page hears of it. */
    void onDialogCancel() {
        js("xyxOnDialogCancel()");
    }

    /** Runs the last task again, with a waiting dialog until it ends. */
    void retry() {
        // The flag is set before the task starts, and onTaskFinished clears it. The final false
        // makes the spinner not cancelable, so it stays up until dismissPendingDialog.
        retryPending = true;
        pendingDialog = ProgressDialog.show(this, "", "正在重试…", true, false);
        AppHelper.startTask(this, taskPackage, new TaskResultCallback(this));
    }

    /**
     * Static and taking the activity, so any holder of an XyxActivity can call it. The isShowing
     * check makes a second call do nothing.
     */
    static void dismissPendingDialog(XyxActivity activity) {
        if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
            activity.pendingDialog.dismiss();
        }
    }

    static void onTaskSucceeded(XyxActivity activity) {
        // Only tells the page. It neither dismisses the spinner nor clears retryPending; those are
        // done by dismissPendingDialog and onTaskFinished.
        activity.js("xyxOnTask(true)");
    }

    /** The page hears of the failure and the member is offered a retry. */
    static void onTaskFailed(XyxActivity activity) {
        activity.js("xyxOnTask(false)");
        // This layout has no title view, so the null title is never set. RetryDialogListener
        // decides what the buttons do.
        XyxDialog dialog = new XyxDialog(activity, R.layout.xyx_dialog_normal_notitle, null, "任务未完成，是否重试？");
        dialog.setListener(new RetryDialogListener(activity, dialog)).show();
    }

    static void onTaskFinished(XyxActivity activity) {
        // Ends the retried-task state that retry set and tells the page.
        activity.retryPending = false;
        activity.js("xyxOnTaskFinished()");
    }

    /** Forgets the page's cookies, storage and cache, and leaves. */
    static void clearSession(XyxActivity activity) {
        // With a null callback, removeAllCookies reports nothing back. deleteAllData removes the
        // web storage that DOM storage allowed, and clearCache(true) also deletes the cache files
        // on disk, all before finish.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        activity.webView.clearCache(true);
        activity.finish();
    }

    /** What the page calls; it calls on its own thread, so each call moves to the main thread. */
    final class Bridge {
        @JavascriptInterface
        public void download(final String url, final String tag, final String appId, final String packageName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The package name is set both as the app's package and as the APK's package.
                    // startDownload is passed the same url and tag the task was created with.
                    downloads.createTask(new DownloadInfo(url).setTag(tag).setAppId(appId).setPackageName(packageName).setApkPackageName(packageName));
                    downloads.startDownload(url, tag);
                }
            });
        }

        @JavascriptInterface
        public void pause(final String url, final String tag) {
            // Like download, this only posts work to the UI thread and returns at once, so the
            // page gets no value back. What happens next reaches the page as later xyxOnDownload
            // calls.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloads.pauseTask(url, tag);
                }
            });
        }

        @JavascriptInterface
        public void resume(final String url, final String tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloads.resumeTask(url, tag);
                }
            });
        }

        @JavascriptInterface
        public void cancel(final String url, final String tag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloads.cancelTask(url, tag);
                }
            });
        }

        /** The percent done, read on the main thread while the page's thread waits for it. */
        @JavascriptInterface
        public int progress(final String url, final String tag) throws Exception {
            // A FutureTask is a Runnable, so runOnUiThread can run it, and get blocks the page's
            // thread until it has run. An exception thrown by getProgress comes out of get wrapped
            // in ExecutionException and is passed on by the throws clause.
            FutureTask<Integer> progress = new FutureTask<>(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return downloads.getProgress(url, tag);
                }
            });
            runOnUiThread(progress);
            return progress.get();
        }

        @JavascriptInterface
        public void startTask(final String packageName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stored before the task starts so that retry can start the same package
                    // again.
                    taskPackage = packageName;
                    AppHelper.startTask(XyxActivity.this, packageName, new TaskResultCallback(XyxActivity.this));
                }
            });
        }

        @JavascriptInterface
        public void logout() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XyxDialog dialog = new XyxDialog(XyxActivity.this, R.layout.xyx_dialog_normal, "退出登录", "确定退出登录吗？");
                    // XyxDialog is not cancelable, so only its buttons, through
                    // LogoutConfirmListener, can close it.
                    dialog.setListener(new LogoutConfirmListener(XyxActivity.this, dialog)).show();
                }
            });
        }

        @JavascriptInterface
        public void clearData() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XyxDialog dialog = new XyxDialog(XyxActivity.this, R.layout.xyx_dialog_normal_notitle, null, "确定清除缓存数据吗？");
                    dialog.setListener(new ClearDataConfirmListener(XyxActivity.this, dialog)).show();
                }
            });
        }

        @JavascriptInterface
        public void toast(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a Toast with a custom view instead of using Toast.makeText. It is
                    // shown centered with the default short duration.
                    Toast toast = new Toast(XyxActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.xyx_view_toast, null);
                    ((TextView) view.findViewById(R.id.xyx_toast_text)).setText(message);
                    toast.setView(view);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }
}
