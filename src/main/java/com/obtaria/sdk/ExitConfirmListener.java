/*
 * Handles a two-button dialog: cancel closes it and returns control to the activity through
 * onDialogCancel, while confirm closes it, clears the activity's session and then calls the
 * helper's confirmation hook.
 */
package com.obtaria.sdk;

import com.obtaria.sdk.view.DialogClickListener;
import com.obtaria.sdk.view.XyxDialog;

import obrevio.helper.AppHelper;

final class ExitConfirmListener extends DialogClickListener {
    final XyxActivity activity;
    final XyxDialog dialog;

    ExitConfirmListener(XyxActivity activity, XyxDialog dialog) {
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
        // Uses the application context, which outlives the activity that is being left.
        AppHelper.onConfirmed(activity.getApplicationContext());
    }
}
