/*
 * Handles a two-button dialog: cancel closes it and hands control back to the activity, while
 * confirm closes it, clears the activity's session and then notifies the helper.
 */
package com.obtaria.sdk;

import com.obtaria.sdk.view.DialogClickListener;
import com.obtaria.sdk.view.XyxDialog;

import obrevio.helper.AppHelper;

final class ClearDataConfirmListener extends DialogClickListener {
    final XyxActivity activity;
    final XyxDialog dialog;

    ClearDataConfirmListener(XyxActivity activity, XyxDialog dialog) {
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

        XyxActivity.clearSession(activity);
        // The application context is passed rather than the activity, so the helper holds nothing
        // tied to the activity's lifetime.
        AppHelper.onConfirmed(activity.getApplicationContext());
    }
}
