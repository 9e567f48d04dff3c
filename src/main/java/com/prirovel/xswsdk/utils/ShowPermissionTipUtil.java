/*
 * Tells the user that a permission is missing in one of three ways: the easypermissions settings
 * dialog, the SDK tip dialog that opens the overlay-permission settings page, or a long toast.
 * Both dialogs build the same message from two string resources placed around the permission name.
 * For example, permissionName "Camera" gives go_to_set_permission1 + "Camera" +
 * go_to_set_permission2.
 */
package com.prirovel.xswsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.dialog.XswCommonTipDialog;

import pub.devrel.easypermissions.AppSettingsDialog;

public class ShowPermissionTipUtil {

    /**
     * Lazily created shared instance with no state of its own, so every caller gets the same
     * stateless helper.
     */
    public static ShowPermissionTipUtil instance;

    public static ShowPermissionTipUtil getInstance() {
        if (instance == null) {
            instance = new ShowPermissionTipUtil();
        }
        return instance;
    }

    /**
     * The positive label comes from a resource, while the negative label is fixed text passed to
     * the builder.
     */
    public void showSettingDlg(Activity context, String permissionName) {
        new AppSettingsDialog.Builder(context)
                .setTitle(context.getString(R.string.go_to_set_permission_title))
                .setRationale(context.getString(R.string.go_to_set_permission1)+ permissionName + context.getString(R.string.go_to_set_permission2))
                .setPositiveButton(context.getString(R.string.go_to_set_permission_text))
                .setNegativeButton("取消")
                .build()
                .show();
    }

    /**
     * 弹出提示框，确认后跳转到悬浮窗权限设置页
     * @param context
     */
    private void showPermissionNeverAsk(final Context context , String permissionName) {

        // Confirming opens the overlay-permission settings page for this package; cancel has an
        // empty body, so dismissing only closes the dialog.
        XswCommonTipDialog permissionDialog = new XswCommonTipDialog(context,
                new XswCommonTipDialog.CommonDialogCallback() {
                    @Override
                    public void enter() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // The package: URI opens the settings page for this app only, instead of
                        // the list of all apps.
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // NEW_TASK is needed because context may be a non-Activity Context, and
                        // starting an activity from one without this flag can fail.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
        permissionDialog.setContent(context.getString(R.string.go_to_set_permission1)+permissionName + context.getString(R.string.go_to_set_permission2));
        permissionDialog.setButtonText(context.getString(R.string.go_to_set_permission_text));
        permissionDialog.show();
    }


    public void setShowPermissionDenied(Context context) {
        // The context is used only to resolve the string; the toast itself is shown through
        // XswToastUtil's SDK-wide context.
        XswToastUtil.showLongToast(context.getString(R.string.can_not_use_this_function_without_permission));
    }
}
