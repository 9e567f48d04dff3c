/*
 * Closes its dialog on either button; cancel returns control to the activity through
 * onDialogCancel, while confirm asks the activity to retry.
 */
package com.obtaria.sdk;

import com.obtaria.sdk.view.DialogClickListener;
import com.obtaria.sdk.view.XyxDialog;

final class RetryDialogListener extends DialogClickListener {
    final XyxActivity activity;
    final XyxDialog dialog;

    RetryDialogListener(XyxActivity activity, XyxDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        dialog.close();
        activity.onDialogCancel();
    }

    @Override
    public final void onConfirm() {
        super.onConfirm();
        dialog.close();
        // Runs after close, so the dialog is already dismissed when the retry starts.
        activity.retry();
    }
}
