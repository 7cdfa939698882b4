/*
 * Shows a splash image, and two seconds later on the UI thread it sets up the RongIM client, fades
 * the image out and opens either the guide or the main screen before finishing. If a phone number
 * and a token are both stored, it also connects the client. The message listener registered here
 * records each sender in ACache under "newMessage", sets a "newMessageOne" marker and posts an
 * empty EventBus event.
 */
package com.solvatra.news.wellcome;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solvatra.news.R;
import com.solvatra.news.base.BaseActivity;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.im.ConnectListen;
import com.solvatra.news.im.IMUtils;
import com.solvatra.news.im.NewMessageUtils;
import com.solvatra.news.main.MainActivity_;
import com.solvatra.news.utils.ACache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;

/**
 * 欢迎页面
 */
@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
	@ViewById(R.id.welcome_img)
	ImageView splash;
	private Animation mAnimation_out;
	/**
	 * This initial value is never read, because delayedStart assigns it before the check.
	 */
	private String first = "NULL";

	@AfterViews
	void initViews() {
		startOtherActivity();
	}

	private void startOtherActivity() {
		// 加载动画
		mAnimation_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		delayedStart();
	}

	/**
	 * The delay keeps the splash visible for about two seconds, and finish() at the end removes
	 * this screen from the back stack.
	 */
	@UiThread(delay = 2000)
	void delayedStart() {
		initIM();
		if (!TextUtils.isEmpty(BaseApplication.getInstance().getData(
				"user_phone"))
				&& !TextUtils.isEmpty(BaseApplication.getInstance().getData(
						"user_token"))) {
			// The client connects only when both the phone and the token are non-empty.
			connIM(BaseApplication.getInstance().getData("user_token"));
		}
		// 开启动画效果
		splash.startAnimation(mAnimation_out);
		first = BaseApplication.getInstance().getData("FIRST");
		// An empty "FIRST" means the guide's last page was never tapped, because GuideActivity
		// stores a value only there.
		if (TextUtils.isEmpty(first)) {
			GuideActivity_.intent(this).start();
		} else {
			MainActivity_.intent(this).start();
		}
		finish();
	}

	void connIM(String token) {
		IMUtils imUtils = new IMUtils(this, new ConnectListen() {
			@Override
			public void success(String userid) {
			}

			@Override
			public void fail(String errorMessage) {
			}
		});
		imUtils.connect(token);
	}

	void initIM() { // 初始化 IM SDK（仅主进程和 io.rong.push 进程），并注册消息接收监听
		// Init runs only in the app's own main process or in the io.rong.push process, but the
		// listener below is registered in every case.
		if (getApplicationInfo().packageName.equals(IMUtils
				.getCurProcessName(getApplicationContext()))
				|| "io.rong.push".equals(IMUtils
						.getCurProcessName(getApplicationContext()))) {

			/**
			 * 初始化 context 上下文
			 */
			RongIM.init(BaseApplication.getInstance());
		}
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				// Loads the stored sender list, or creates one when none exists, adds this sender
				// and writes the list back so senders accumulate across messages.
				NewMessageUtils newMessageUtils = (NewMessageUtils) ACache.get(
						WelcomeActivity.this).getAsObject("newMessage");
				if (newMessageUtils == null) {
					newMessageUtils = new NewMessageUtils();
				}
				newMessageUtils.addUserId(message.getSenderUserId());
				ACache.get(WelcomeActivity.this).put("newMessage",
						newMessageUtils);
				ACache.get(WelcomeActivity.this).put("newMessageOne", "1");
				EventBus.getDefault().post("");
				return false;
			}
		});

	}

}
