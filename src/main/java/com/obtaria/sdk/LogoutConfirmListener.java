/*
 * Handles a two-button dialog: on cancel it closes the dialog and lets the activity resume through
 * onDialogCancel, and on confirm it closes it, clears the session and notifies the helper.
 */
package com.obtaria.sdk;

import com.obtaria.sdk.view.DialogClickListener;
import com.obtaria.sdk.view.XyxDialog;

import obrevio.helper.AppHelper;

final class LogoutConfirmListener extends DialogClickListener {
    final XyxActivity activity;
    final XyxDialog dialog;

    LogoutConfirmListener(XyxActivity activity, XyxDialog dialog) {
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
        // Given the application context instead of the activity, so the call does not depend on
        // the activity staying alive.
        AppHelper.onConfirmed(activity.getApplicationContext());
    }
}
