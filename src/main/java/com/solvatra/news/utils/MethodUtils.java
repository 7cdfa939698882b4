/*
 * Small static helpers: a network connectivity check, the window height or width in pixels from
 * the display metrics, and the system status bar height.
 */
package com.solvatra.news.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class MethodUtils {

    /**
     * 是否联网
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return info != null && info.isConnected();
    }

    /**
     * 窗口高度（"activity_height"）或宽度
     */
    public static int getActivityHgOrWd(Activity activity, String which) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Any value other than "activity_height", including null, selects the width.
        return "activity_height".equals(which) ? metrics.heightPixels : metrics.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform dimension was not found, and 0 is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
