// Stand-in for the update service (com.umeng.update.UmengUpdateAgent): the latest version it knows is the
// system property "umeng.latest.version" (unset = none); update() compares it with the app's versionName.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static boolean autoPopup = true;
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
        autoPopup = updateAutoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String latest = System.getProperty("umeng.latest.version");
        final UpdateResponse response = latest != null && isNewer(latest, current) ? new UpdateResponse(latest) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onUpdateReturned(response != null ? 0 : 1, response);
            if (autoPopup && response != null) showUpdateDialog(context, response);
        });
    }

    /**
     * This stub's dialog only names the version and closes on its one button; the service's own
     * dialog offers to download the new version.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("最新版本：" + updateInfo.version).setPositiveButton("确定", null).show();
    }

    private static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\."), b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
