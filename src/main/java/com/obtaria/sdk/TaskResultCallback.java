/*
 * Receives task outcomes for an activity: onResult sends success or failure to the matching
 * activity method, and onFinished completes the task, waiting 500 ms first when a retry is
 * pending.
 */
package com.obtaria.sdk;

import obrevio.helper.TaskCallback;

final class TaskResultCallback implements TaskCallback {
    final XyxActivity activity;

    TaskResultCallback(XyxActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        // When a retry is pending, dismiss the dialog first and finish after a short delay
        if (activity.retryPending) {
            XyxActivity.dismissPendingDialog(activity);
            // The runnable reads the activity back through this callback.
            activity.handler.postDelayed(new RetryRunnable(this), 500);
            return;
        }

        XyxActivity.onTaskFinished(activity);
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            XyxActivity.onTaskSucceeded(activity);
        } else {
            XyxActivity.onTaskFailed(activity);
        }
    }
}
