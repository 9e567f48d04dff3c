package obrevio.listener;

/**
 * Told when a task with the given key is removed.
 */
public interface TaskRemoveListener {
    public void onTaskRemoved(String taskKey);
}
