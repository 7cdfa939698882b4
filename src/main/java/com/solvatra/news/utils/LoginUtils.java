/*
 * Counts a non-empty stored "user_phone" as logged in; otherwise it opens the login screen and
 * returns false so callers can stop the action.
 */
package com.solvatra.news.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.login.LoginActivity_;

public class LoginUtils {
	
	/**
	 * 判断是否登陆
	 */
	public static boolean isLogin(Context context){
		boolean login = true;
		if (TextUtils.isEmpty(BaseApplication.getInstance().getData(
				"user_phone"))) {
			LoginActivity_.intent(context).start();
			login = false;
		}
		return login;
	}
}
