// Stand-in for the IM SDK's UI kit (io.rong.imkit.RongIM): init, connect, listeners, and opening a private
// chat by its rong://<package>/conversation/private URI.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;

    public static void init(Context context) {
        if (instance == null) instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    /**
     * isCacheUserInfo is ignored in this stub; the kit caches the provider's answers when it is
     * true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        UserInfo target = userInfoProvider == null ? null : userInfoProvider.getUserInfo(targetId);
        if (TextUtils.isEmpty(title) && target != null) title = target.getName();
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private").buildUpon()
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
