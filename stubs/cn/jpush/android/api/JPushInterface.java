// Stand-in for the push service's client API (cn.jpush.android.api.JPushInterface): the broadcast action the
// push service sends when the user opens one of its notifications.
package cn.jpush.android.api;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
}
