package com.solvatra.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.base.Const;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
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

    /** Holds the server while the step runs, so that the requests the step sends are answered after it, then takes the answers. */
    public static void answerAfter(Runnable step) {
        synchronized (start()) {
            step.run();
        }
        post("Home/HomeInfo/homepicture", "type=1"); // served after the held requests
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Registers and logs in a phone against the server, and stores the member as LoginActivity does. */
    public static String loginAs(String phone) {
        BackendServer server = start();
        post("Home/LoginReg/getYzm", "mem_tel=" + phone);
        JsonObject data = JsonParser.parseString(post("Home/LoginReg/logReg",
                "mem_tel=" + phone + "&yzm=" + server.smsInbox(phone))).getAsJsonObject().getAsJsonObject("data");
        BaseApplication app = BaseApplication.getInstance();
        app.setData(Const.ACACHE_USER_PHONE, phone);
        app.setData(Const.ACACHE_USER_TOKEN, data.get("mem_token").getAsString());
        app.setData(Const.ACACHE_USER_ID, data.get("mem_id").getAsString());
        app.setData(Const.ACACHE_USER_NAME, data.get("mem_name").getAsString());
        app.setData(Const.ACACHE_USER_ICON, data.get("mem_photo").getAsString());
        return phone;
    }

    /** A form post to the server, answering its body. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(start().baseUrl() + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                return scanner.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
