package com.obtaria.sdk;

/**
 * Handles the exit dialog; both buttons close the dialog before acting on the activity.
 */
final class ExitConfirmListener extends com.obtaria.sdk.view.DialogClickListener {
    final XyxActivity activity;
    final com.obtaria.sdk.view.XyxDialog dialog;

    ExitConfirmListener(XyxActivity activity, com.obtaria.sdk.view.XyxDialog dialog) {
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

        // Confirm clears the session and then notifies AppHelper with the application context.
        XyxActivity.clearSession(activity);
        obrevio.helper.AppHelper.onConfirmed(activity.getApplicationContext());
    }
}
