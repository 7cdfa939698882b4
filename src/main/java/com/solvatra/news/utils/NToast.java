/*
 * Shows a short toast, skipping the call when the context is null.
 */
package com.solvatra.news.utils;

import android.content.Context;
import android.widget.Toast;

public class NToast {

    public static void shortToast(Context context, String text) {
        if (context == null) return; // 界面已离开（Fragment 已脱离 Activity），不再提示
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
