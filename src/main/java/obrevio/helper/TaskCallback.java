package obrevio.helper;

/**
 * Told how a task the page started went: onResult with its outcome, then onFinished.
 */
public interface TaskCallback {
    /**
     * Always called last, after onResult, whatever the outcome.
     */
    void onFinished();

    void onResult(boolean success);
}
