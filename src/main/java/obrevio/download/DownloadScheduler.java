package obrevio.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the scheduled tasks on a thread pool of the configured size, and knows whether the network
 * may be used.
 */
public final class DownloadScheduler {
    private final DownloadConfig config;
    private final ExecutorService executor;
    private final List<DownloadTask> scheduled = new ArrayList<>();
    private volatile boolean networkEnabled = true;

    public DownloadScheduler(DownloadConfig config) {
        this.config = config;
        // The pool always has at least one thread, so a limit of zero or below still lets
        // downloads run, one at a time.
        this.executor = Executors.newFixedThreadPool(Math.max(1, config.maxDownloadTaskSize));
    }

    public DownloadConfig getConfig() {
        return config;
    }

    void schedule(DownloadTask task) {
        synchronized (scheduled) {
            scheduled.add(task);
        }
        // The task is listed before it goes to the pool, so stopAll reaches it even if it has not
        // started yet.
        executor.execute(task);
    }

    void finished(DownloadTask task) {
        synchronized (scheduled) {
            scheduled.remove(task);
        }
    }

    /** Pauses every task that is scheduled or running. */
    void stopAll() {
        synchronized (scheduled) {
            for (DownloadTask task : new ArrayList<>(scheduled)) {
                task.pause();
            }
        }
    }

    void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    boolean isNetworkEnabled() {
        return networkEnabled;
    }
}
