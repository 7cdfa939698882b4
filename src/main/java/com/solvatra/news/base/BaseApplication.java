/*
 * Process-wide application object that publishes itself as a static instance, opens a private
 * preferences store named by Const.APP_CONFIG and starts Fresco during onCreate.
 */
package com.solvatra.news.base;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private SharedPreferences preferences;

    /**
     * Null before onCreate has run; callers rely on it for the string preferences below.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(Const.APP_CONFIG, MODE_PRIVATE);
        Fresco.initialize(this);
    }

    public String getData(String key) {
        // Missing keys come back as an empty string, never null.
        return preferences.getString(key, "");
    }

    public void setData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
