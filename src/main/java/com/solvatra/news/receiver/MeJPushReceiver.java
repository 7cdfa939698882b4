/*
 * When the user opens a JPush notification, this receiver opens the message screen, but only if a
 * "user_phone" value is stored; it ignores every other broadcast action.
 */
package com.solvatra.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.home.msg.MessageActivity_;

public class MeJPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			if (!TextUtils.isEmpty(BaseApplication.getInstance().getData(
					"user_phone"))) {
				// A receiver's context is not an activity, so the new activity needs its own task.
				MessageActivity_.intent(context)
						.flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
			}
		}
	}
}
