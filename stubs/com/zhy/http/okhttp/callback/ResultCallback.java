// Stand-in for okhttp-utils' ResultCallback (com.zhy.http.okhttp): the answer's JSON is parsed into T.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class ResultCallback<T> {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
