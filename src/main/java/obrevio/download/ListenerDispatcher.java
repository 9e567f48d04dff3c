/*
 * Delivers download events to the registered listeners by posting one Runnable per event to a
 * Handler on the main looper, so every listener call runs on the main thread and events posted
 * from one thread arrive in the order they were posted. Each dispatch method wraps one listener
 * call in an Event, and post turns it into a loop over the listeners. The list is read when the
 * Runnable runs, not when the event is posted, so a listener added in between also gets that
 * event.
 */
package obrevio.download;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obrevio.listener.DownloadException;
import obrevio.listener.DownloadListener;
import obrevio.model.DownloadInfo;

/**
 * Calls the listeners on the main thread, in the order the events happen.
 */
public final class ListenerDispatcher {
    /**
     * A copy-on-write list, so add and remove can come from any thread while the main thread loops
     * over a snapshot; a listener removed mid-loop still gets that event.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    void addListener(DownloadListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(final Event event) {
        // Handler.post queues in order, so events from one download thread keep their order, and
        // listeners are called one after another in the order they were added.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    void dispatchStart(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onStart(info);
            }
        });
    }

    void dispatchResume(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onResume(info);
            }
        });
    }

    /**
     * finished and size are captured when the event is posted, so each callback reports the count
     * at that moment rather than the task's later value.
     */
    void dispatchProgress(final DownloadInfo info, final long finished, final long size) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onProgress(info, finished, size);
            }
        });
    }

    void dispatchSuccess(final DownloadInfo info, final String path) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                // Each listener gets onSuccess and then onComplete before the next listener is
                // called.
                listener.onSuccess(info, path);
                listener.onComplete(info);
            }
        });
    }

    void dispatchError(final DownloadInfo info, final DownloadException exception) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onError(info, exception);
            }
        });
    }

    void dispatchPause(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onPause(info);
            }
        });
    }

    void dispatchCancel(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onCancel(info);
            }
        });
    }

    void dispatchWait(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onWait(info);
            }
        });
    }

    void dispatchRetry(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onRetry(info);
            }
        });
    }

    void dispatchInstall(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onInstall(info);
            }
        });
    }

    void dispatchInstalled(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onInstalled(info);
            }
        });
    }

    void dispatchDelete(final DownloadInfo info) {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onDelete(info);
            }
        });
    }
}
