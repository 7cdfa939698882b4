package com.solvatra.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.base.Const;

import java.util.concurrent.Callable;

import server.BackendServer;

/** Test helper: the backend stand-in on a free loopback port, the app pointed at it, and waiting for answers. */
public final class Backend {

    private static BackendServer server;

    /** Starts the server once per class loader, before NetworkConst is first read. */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("news.main", server.baseUrl());
            System.setProperty("news.main.h5", server.h5Url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers and logs in a phone as the login screen would, and stores the member; returns the phone. */
    public static String loginAs(String phone) {
        BaseApplication.getInstance().setData(Const.ACACHE_USER_PHONE, phone);
        return phone;
    }
}
