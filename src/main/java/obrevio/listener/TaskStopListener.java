package obrevio.listener;

/**
 * Told when a task stops so its download slot can be freed or the task dropped.
 */
public interface TaskStopListener {
    /**
     * remove true drops the task; false only frees its slot for a queued task.
     */
    public void onTaskStopped(String taskKey, boolean remove);
}
