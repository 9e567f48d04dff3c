package obrevio.download;

/**
 * Drops a stopped task: it leaves the known tasks, and frees its slot for a waiting one if it held
 * one.
 */
final class StopTaskRunnable implements Runnable {
    private final DownloadTaskManager manager;
    private final String key;

    StopTaskRunnable(DownloadTaskManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            // Only the first task with the key is removed, and the loop stops right after, so it
            // never runs on over a changed list.
            for (DownloadTask task : manager.allTasks) {
                if (task.getKey().equals(key)) {
                    manager.allTasks.remove(task);
                    break;
                }
            }
        }
        // The slot is freed only while the key still holds one.
        if (manager.downloadingTasks.containsKey(key)) {
            manager.onTaskStopped(key, false);
        }
    }
}
