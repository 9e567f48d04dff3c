/*
 * Turns package broadcasts into the manager's onPackageChanged call: added or replaced counts as
 * installed, any other action as not. The package name is the data uri's scheme-specific part, so
 * "package:com.example.reader" gives "com.example.reader"; intents without data are ignored.
 */
package obrevio.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the manager when a package is installed, replaced or removed.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
    private final DownloadTaskManager manager;

    PackageChangeReceiver(DownloadTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String action = intent.getAction();
        boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action);
        DownloadTaskManager.onPackageChanged(manager, intent.getData().getSchemeSpecificPart(), installed);
    }
}
