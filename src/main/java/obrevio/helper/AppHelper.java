package obrevio.helper;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import obrevio.download.DownloadConfig;
import obrevio.download.DownloadTaskManager;

/**
 * The SDK's app-wide part: the one download manager, the tasks that open an app, and what follows
 * when the member confirms leaving (exit, log-out or clearing data).
 */
public final class AppHelper {
    private static DownloadTaskManager downloads;

    /** The download manager, made on first use: two downloads at a time, two retries 3 s apart. */
    public static synchronized DownloadTaskManager downloads(Context context) {
        if (downloads == null) {
            Context app = context.getApplicationContext();
            // getExternalFilesDir returns null when shared storage is unavailable, and the app's
            // internal files dir takes its place.
            File dir = app.getExternalFilesDir("xyx_downloads");
            downloads = new DownloadTaskManager(new DownloadConfig(app, 2, dir != null ? dir : new File(app.getFilesDir(), "xyx_downloads"), 2, 3000));
        }
        return downloads;
    }

    /**
     * The task of trying an app: it opens the installed package; the result is whether it could be
     * opened.
     */
    public static void startTask(Context context, String packageName, TaskCallback callback) {
        // A null package, or one with no launchable activity, gives false without starting
        // anything.
        Intent launch = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            // NEW_TASK lets a context that is not an activity start the app.
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        callback.onResult(launch != null);
        callback.onFinished();
    }

    /** The member confirmed leaving: no download goes on without the SDK. */
    public static synchronized void onConfirmed(Context context) {
        if (downloads != null) {
            // Only a manager that already exists is paused, so this never creates one.
            downloads.pauseAll();
        }
    }
}
