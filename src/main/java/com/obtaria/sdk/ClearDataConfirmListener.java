package com.obtaria.sdk;

/**
 * Clear-data dialog handler; confirm follows the same clear-then-notify order as exit and logout.
 */
final class ClearDataConfirmListener extends com.obtaria.sdk.view.DialogClickListener {
    final XyxActivity activity;
    final com.obtaria.sdk.view.XyxDialog dialog;

    ClearDataConfirmListener(XyxActivity activity, com.obtaria.sdk.view.XyxDialog dialog) {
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

        // Session is cleared first, then AppHelper gets the application context rather than the
        // activity.
        XyxActivity.clearSession(activity);
        obrevio.helper.AppHelper.onConfirmed(activity.getApplicationContext());
    }
}
