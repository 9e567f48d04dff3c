/*
 * Delayed action that completes the task for the activity held by its callback.
 */
package com.obtaria.sdk;

final class RetryRunnable implements Runnable {
    final TaskResultCallback callback;

    RetryRunnable(TaskResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        XyxActivity.onTaskFinished(callback.activity);
    }
}
