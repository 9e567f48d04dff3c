package obrevio.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import obrevio.listener.DownloadException;
import obrevio.log.Logger;
import obrevio.model.DownloadInfo;
import obrevio.model.FileInfo;

/**
 * One download. It runs on the scheduler's pool, continues a partial file where the server accepts
 * ranges (as its FileInfo records), reports to the listeners and frees its slot when it stops.
 */
public final class DownloadTask implements Runnable {
    /**
     * Status values kept in Record. INSTALLED follows SUCCESS once the package is added, and IDLE
     * comes back after an abort or an uninstall.
     */
    public static final int IDLE = 0, WAITING = 1, DOWNLOADING = 2, PAUSED = 3, SUCCESS = 4, ERROR = 5, CANCELLED = 6, INSTALLED = 7;
    private static final String TAG = "DownloadTask";

    private final String key;
    private final Record record;
    private final DownloadScheduler scheduler;
    private final ListenerDispatcher dispatcher;
    private final FileStorage fileStorage;
    private final DownloadTaskManager manager;
    /**
     * These flags are set from other threads and read by the download loop after each chunk, so
     * they are volatile.
     */
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean cancelled;
    private volatile boolean aborted;
    private volatile long finished;
    /**
     * A value of -1 means the server gave no length, and getProgress then reports -1.
     */
    private volatile long total = -1;
    /**
     * Counts failed attempts and is reset only on success, so the retry limit spans pauses and
     * resumes.
     */
    private int retries;

    DownloadTask(String key, DownloadInfo info, DownloadScheduler scheduler, ListenerDispatcher dispatcher,
                 FileStorage fileStorage, DownloadTaskManager manager) {
        this.key = key;
        this.record = new Record(info);
        this.scheduler = scheduler;
        this.dispatcher = dispatcher;
        this.fileStorage = fileStorage;
        this.manager = manager;
    }

    /** The task's info and state. */
    public static final class Record {
        private volatile DownloadInfo info;
        private volatile int status = IDLE;

        Record(DownloadInfo info) {
            this.info = info;
        }

        public DownloadInfo getInfo() {
            return info;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public String getKey() {
        return key;
    }

    public Record getRecord() {
        return record;
    }

    void updateInfo(DownloadInfo info) {
        record.info = info;
    }

    void setRunning(boolean running) {
        // Clears an earlier abort or cancel so a restarted task is not stopped at once. The paused
        // flag is left as the caller set it.
        this.running = running;
        aborted = false;
        cancelled = false;
    }

    /** Percent done, or -1 while the size is unknown. */
    public int getProgress() {
        // For example, 65536 of 262144 bytes gives 25. Multiplying first keeps precision, and the
        // long math keeps large files from overflowing.
        return total > 0 ? (int) (finished * 100 / total) : -1;
    }

    /**
     * Where the file is saved: the save dir, named by the task's key (url and tag) and the url's
     * file name, so two tags of one url keep their own files.
     */
    public File getFile() {
        // The query and fragment are cut, so ".../game.apk?x=1" saves as key_game.apk. A url
        // ending in '/' gives an empty name, and the file is named by the key alone.
        String path = record.info.getUrl().replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return new File(scheduler.getConfig().saveDir, name.isEmpty() ? key : key + "_" + name);
    }

    @Override
    public void run() {
        running = true;
        try {
            // The task was paused or cancelled before the pool reached it, so no request is made
            // and its slot goes back.
            if (paused || cancelled) {
                release();
                return;
            }
            download();
        } finally {
            running = false;
            // The task always leaves the scheduler's list, however the run ends.
            scheduler.finished(this);
        }
    }

    private void download() {
        DownloadInfo info = record.info;
        File file = getFile();
        FileInfo saved = fileStorage.get(key);
        // The download resumes only if the last answer allowed ranges and the part file is still
        // there. Otherwise it starts from byte 0.
        long start = saved != null && saved.acceptRange == 1 && file.exists() ? file.length() : 0;
        record.setStatus(DOWNLOADING);
        if (start > 0) {
            dispatcher.dispatchResume(info);
        } else {
            dispatcher.dispatchStart(info);
        }
        if (!scheduler.isNetworkEnabled()) {
            fail(new DownloadException(2, 1).setMessage("network disabled"));
            return;
        }
        HttpURLConnection connection = null;
        try {
            // Scheme-relative urls such as "//host/path" are fetched over http.
            String url = info.getUrl().startsWith("//") ? "http:" + info.getUrl() : info.getUrl();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(new DownloadException(2, code).setMessage("HTTP " + code));
                return;
            }
            // A 200 answer carries the whole file even when a range was asked, so writing starts
            // over at 0.
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            }
            long length = connection.getContentLengthLong();
            // For example, 131072 bytes already saved plus a 131072-byte partial body gives a
            // total of 262144.
            total = length < 0 ? -1 : start + length;
            FileInfo fileInfo = new FileInfo();
            fileInfo.fileName = file.getName();
            fileInfo.fileSize = total;
            fileInfo.threadCount = 1;
            // Ranges count as accepted if this answer was partial or the server advertised byte
            // ranges. The next start reads this flag.
            fileInfo.acceptRange = code == HttpURLConnection.HTTP_PARTIAL || "bytes".equals(connection.getHeaderField("Accept-Ranges")) ? 1 : 0;
            fileStorage.put(key, fileInfo);
            file.getParentFile().mkdirs();
            finished = start;
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncating to start means an answer with the whole file overwrites any longer
                // old part file instead of leaving its tail behind.
                out.setLength(start);
                out.seek(start);
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    finished += n;
                    dispatcher.dispatchProgress(info, finished, total);
                    // The flags are checked after each chunk is written, so a pause keeps every
                    // byte received and resume continues from the file's length.
                    if (paused || cancelled || aborted) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Logger.debug(TAG, "download failed: " + e);
            // A failure caused by a pause, cancel or abort is neither retried nor reported. It
            // falls through to the status handling below.
            if (!cancelled && !paused && !aborted) {
                if (retries < scheduler.getConfig().retryCount) {
                    retries++;
                    // it waits, not running, on the slot it keeps, where cancelTask looks for it
                    record.setStatus(WAITING);
                    running = false;
                    dispatcher.dispatchRetry(info);
                    manager.retryLater(this);
                } else {
                    fail(new DownloadException(2, 2).setMessage(e.getMessage()).setCause(e));
                }
                return;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Cancel wins over abort, and abort wins over pause, so a task cancelled while paused
        // still deletes its file.
        if (cancelled) {
            clean();
        } else if (aborted) {
            record.setStatus(IDLE);
        } else if (paused) {
            record.setStatus(PAUSED);
            dispatcher.dispatchPause(info);
        } else {
            retries = 0;
            record.setStatus(SUCCESS);
            dispatcher.dispatchSuccess(info, file.getPath());
            if (file.getName().endsWith(".apk")) {
                manager.install(this, file);
            }
        }
        // This frees the slot after any stop that is neither a failure nor a retry. fail frees the
        // slot itself.
        manager.onTaskStopped(key, false);
    }

    private void fail(DownloadException exception) {
        record.setStatus(ERROR);
        dispatcher.dispatchError(record.info, exception);
        manager.onTaskStopped(key, false);
    }

    /** Deletes the partial file and its record and reports the cancel; a new start begins afresh. */
    private void clean() {
        // Clearing paused means a cancelled task that had been paused is not stopped at once when
        // started again.
        paused = false;
        getFile().delete();
        fileStorage.remove(key);
        finished = 0;
        total = -1;
        record.setStatus(CANCELLED);
        dispatcher.dispatchCancel(record.info);
    }

    /** Pauses a running or waiting download; it continues from there on resume. */
    void pause() {
        paused = true;
        // A running task sees the flag in its loop and reports the pause itself. A waiting one is
        // reported here, since no loop will do it.
        if (!running && record.getStatus() == WAITING) {
            record.setStatus(PAUSED);
            dispatcher.dispatchPause(record.info);
        }
    }

    /** Starts the download again unless it has finished. */
    void resume() {
        int status = record.getStatus();
        // A running task is left alone, and a downloaded or installed file is not fetched again.
        if (running || status == SUCCESS || status == INSTALLED) {
            return;
        }
        paused = false;
        manager.startDownload(record.info.getUrl(), record.info.getTag());
    }

    /** Stops the download and deletes what it saved. */
    void cancel() {
        cancelled = true;
        // A running task deletes its file itself once its loop sees the flag. Otherwise the file
        // is deleted here and any slot the task holds is freed.
        if (!running) {
            clean();
            release();
        }
    }

    /** Hands back the download slot the task holds while it is not running, if it holds one. */
    private void release() {
        synchronized (manager.lock) {
            // Only the task that holds the slot under its key frees it, so an older task with the
            // same key cannot free a newer one's slot.
            if (manager.downloadingTasks.get(key) == this) {
                manager.onTaskStopped(key, false);
            }
        }
    }

    /** Stops a running download without telling anyone; the caller decides what follows. */
    void abort() {
        // Once the loop stops, the status goes back to IDLE and no event is sent.
        aborted = true;
    }

    /** The app was installed: its apk is deleted and the task dropped. */
    void onInstalled(String packageName) {
        Logger.info(TAG, "installed " + packageName);
        record.setStatus(INSTALLED);
        dispatcher.dispatchInstalled(record.info);
        // The record is removed and the delete event sent only if the apk was actually deleted.
        if (getFile().delete()) {
            fileStorage.remove(key);
            dispatcher.dispatchDelete(record.info);
        }
        manager.onTaskStopped(key, true);
    }

    /** The app was removed: the task can download it again. */
    void onUninstalled() {
        // Only an installed task goes back to IDLE. A paused, failed or downloading task keeps its
        // status.
        if (record.getStatus() == INSTALLED) {
            record.setStatus(IDLE);
        }
    }
}
