package obrevio.download;

import android.content.Context;

import java.io.File;

/**
 * How the engine downloads: the context, how many tasks run at once (the rest wait), where files
 * go, and how often a failed download is tried again.
 */
public final class DownloadConfig {
    public final Context context;
    public final int maxDownloadTaskSize;
    public final File saveDir;
    public final int retryCount;
    public final long retryDelayMillis;

    public DownloadConfig(Context context, int maxDownloadTaskSize, File saveDir, int retryCount, long retryDelayMillis) {
        // Only the application context is kept, so a config held by the long-lived manager never
        // keeps an activity alive.
        this.context = context.getApplicationContext();
        this.maxDownloadTaskSize = maxDownloadTaskSize;
        this.saveDir = saveDir;
        this.retryCount = retryCount;
        this.retryDelayMillis = retryDelayMillis;
    }
}
