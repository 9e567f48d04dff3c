package obrevio.log;

import android.util.Log;

/**
 * The download engine's log, under the "obrevio" prefix.
 */
public final class Logger {
    public static void info(String tag, String message) {
        // For example, the tag "DownloadTask" logs as "obrevio.DownloadTask".
        Log.i("obrevio." + tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d("obrevio." + tag, message);
    }
}
