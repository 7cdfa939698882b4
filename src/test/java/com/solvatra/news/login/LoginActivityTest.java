/*
 * Drives the login screen under Robolectric against the backend brought up by Backend.start() in
 * the static block. Through the tap helper it types a phone number and a code, clicks a button and
 * reads back the latest toast. One test checks that blank input is refused before any code is sent
 * and that a five-digit code is refused by the server. The other reaches login from the home menu
 * grid and checks the stored member fields, the IM token and the result returned to the main
 * screen.
 */
package com.solvatra.news.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.base.WebPagesTest;
import com.solvatra.news.main.MainActivity_;
import com.solvatra.news.utils.LoginUtils;
import com.solvatra.news.wellcome.WelcomeActivityTest.ShadowIM;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIM.class, instrumentedPackages = "io.rong.imlib")
public class LoginActivityTest {
    static {
        // Runs once per class, before the field initializer builds the first activity, so the
        // backend is reachable from the start.
        Backend.start();
    }

    /**
     * Each test instance builds a fresh login screen; the second test replaces it with one started
     * from the main screen's intent so that it carries that intent.
     */
    LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();

    /** Types phone and code, taps a button and answers the toast shown (waiting for the one awaited). */
    String tap(int button, String phone, String code, String awaited) {
        login.phoneEt.setText(phone);
        login.codeEt.setText(code);
        // Clearing toasts first keeps a toast from an earlier tap from ending the wait or becoming
        // the returned value.
        ShadowToast.reset();
        login.findViewById(button).performClick();
        // With awaited null the wait ends at once, which suits refusals shown on the click itself;
        // otherwise it waits until the latest toast equals the awaited text, such as 验证码已发送 once
        // the code request is answered.
        Backend.waitFor(() -> awaited == null || awaited.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequestAndAWrongCodeFails() {
        // A phone of one space is refused just like an empty one, so blank input counts as
        // missing.
        assertEquals("请输入手机号", tap(R.id.id_login_getcode_btn, " ", "", null));
        assertEquals("请输入手机号", tap(R.id.id_login_btn, "", "1234", null));
        assertEquals("请输入验证码", tap(R.id.id_login_btn, "13700000001", " ", null));
        // The three refusals above never reached the backend, so no code has been sent to this
        // number yet.
        assertNull(Backend.start().smsInbox("13700000001"));
        tap(R.id.id_login_getcode_btn, "13700000001", "", "验证码已发送");
        tap(R.id.id_login_btn, "13700000001", "12345", "登录失败:102"); // codes have four digits
        // A failed login neither finishes the screen nor stores user_phone, which reads back as
        // the empty string.
        assertFalse(login.isFinishing());
        assertEquals("", BaseApplication.getInstance().getData("user_phone"));
    }

    @Test
    public void homeServiceEntryOpensLoginWhichStoresTheMember() {
        // Clears the tokens recorded by the IM shadow so that the last check sees only this
        // login's token.
        ShadowIM.tokens.clear();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) main.findViewById(R.id.id_main_menu_grv)).performItemClick(null, 5, 5);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // Grid position 5 starts login for a result with request code 100.
        assertEquals(100, opened.requestCode);
        // Cleared so that the final check can show that finishing login starts nothing further
        // from the main screen.
        shadowOf(main).clearNextStartedActivities();
        login = Robolectric.buildActivity(LoginActivity_.class, opened.intent).setup().get();
        WebPagesTest.assertReadsWhite(login.findViewById(R.id.toolbar));
        tap(R.id.id_login_getcode_btn, "13700000002", "", "验证码已发送");
        // The code is read from the backend's SMS inbox for this number; awaited is null because
        // success is checked by the screen finishing.
        tap(R.id.id_login_btn, "13700000002", Backend.start().smsInbox("13700000002"), null);
        Backend.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        BaseApplication app = BaseApplication.getInstance();
        // After this login both user_phone and user_name hold the phone number.
        assertEquals("13700000002 13700000002", app.getData("user_phone") + " " + app.getData("user_name"));
        assertFalse(app.getData("user_id").isEmpty() || app.getData("user_icon").isEmpty());
        // The IM shadow recorded exactly one token, the user_token that login stored.
        assertEquals("[" + app.getData("user_token") + "]", ShadowIM.tokens.toString());
        assertTrue(LoginUtils.isLogin(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
