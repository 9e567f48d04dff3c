package com.obtaria.sdk;

/**
 * Logout dialog handler; cancel and confirm both close the dialog first.
 */
final class LogoutConfirmListener extends com.obtaria.sdk.view.DialogClickListener {
    final XyxActivity activity;
    final com.obtaria.sdk.view.XyxDialog dialog;

    LogoutConfirmListener(XyxActivity activity, com.obtaria.sdk.view.XyxDialog dialog) {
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
        // Confirm clears the session before AppHelper is told, same order as the other confirm
        // dialogs.
        XyxActivity.clearSession(activity);
        obrevio.helper.AppHelper.onConfirmed(activity.getApplicationContext());
    }
}
