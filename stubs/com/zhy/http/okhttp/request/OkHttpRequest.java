// Stand-in for okhttp-utils' OkHttpRequest (com.zhy.http.okhttp): builds GET, form POST and multipart
// uploads, sends them with OkHttp 2 and hands the Gson-parsed answer to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public class OkHttpRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static class Builder {
        private String url;
        private Map<String, String> params = Collections.emptyMap();
        @SuppressWarnings("unchecked")
        private Pair<String, File>[] files = new Pair[0];

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        @SafeVarargs
        public final Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        public <T> void get(ResultCallback<T> callback) {
            HttpUrl.Builder u = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) u.addQueryParameter(p.getKey(), p.getValue());
            send(new Request.Builder().url(u.build()).build(), callback);
        }

        public <T> void post(ResultCallback<T> callback) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) form.add(p.getKey(), p.getValue());
            send(new Request.Builder().url(url).post(form.build()).build(), callback);
        }

        public <T> void upload(ResultCallback<T> callback) {
            MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) body.addFormDataPart(p.getKey(), p.getValue());
            for (Pair<String, File> f : files) {
                body.addFormDataPart(f.first, f.second.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f.second));
            }
            send(new Request.Builder().url(url).post(body.build()).build(), callback);
        }
    }

    private static <T> void send(final Request request, final ResultCallback<T> callback) {
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                fail(callback, r, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.urlString());
                    // Every body goes through Gson here, even when T is String; the library hands
                    // a String callback the raw body instead.
                    final T result = GSON.fromJson(body, type);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    fail(callback, request, e);
                }
            }
        });
    }

    private static void fail(ResultCallback<?> callback, Request request, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(request, e));
    }
}
