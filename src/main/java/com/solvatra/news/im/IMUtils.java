/*
 * Connects to the RongIM service with a token and forwards the outcome to a ConnectListen, calling
 * success with the user id or fail with a message; also finds the name of the current process by
 * its pid.
 */
package com.solvatra.news.im;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 连接 IM 服务器，结果交给 ConnectListen
 */
public class IMUtils {

    private final ConnectListen listen;

    public IMUtils(Context context, ConnectListen listen) {
        this.listen = listen;
    }

    /**
     * Each of the three callbacks maps to one listener call: a rejected token gives the fixed text
     * "token incorrect", and other errors give the error code's string form.
     */
    public void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                listen.fail("token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                listen.success(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                listen.fail(String.valueOf(errorCode));
            }
        });
    }

    /**
     * 当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Walks the running processes for an entry with this pid; if the list is null or no entry
        // matches, the package name is returned instead.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
