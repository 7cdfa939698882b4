/*
 * Tests the 我的 tab of the main screen and the profile, edit and photo screens reached from it,
 * against the backend started in the static block. openMe builds the main screen, clicks the third
 * tab and, for a member, waits until the fragment's userInfos has loaded. click presses a view in
 * the fragment, drains the main looper and returns the next intent the main screen started, and
 * opened renders that intent as class, title and url. Avatars are checked by reading, through
 * reflection, the source uri given to a SimpleDraweeView, and server reads one field of the
 * member's record straight from the backend for comparison.
 */
package com.solvatra.news.me;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonParser;
import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.main.MainActivity_;
import com.solvatra.news.utils.cemare.CamareAndPhotoUtils;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentMeTest {
    static {
        Backend.start();
    }

    /**
     * LOGIN is what opened() yields for the login screen started with neither a title nor a url
     * extra.
     */
    static final String PHONE = "13600000001", LOGIN = ".login.LoginActivity_ null null";
    MainActivity_ main;
    FragmentMe me;

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    void openMe(boolean member) {
        main = start(MainActivity_.class, null);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.id_main_tablayout)).getChildAt(0)).getChildAt(2).performClick();
        // Idling lets the tab's fragment transaction run so that findFragmentByTag can find it.
        shadowOf(getMainLooper()).idle();
        me = (FragmentMe) main.getSupportFragmentManager().findFragmentByTag("我的");
        // Only a logged-in member has a profile to fetch, so the wait is skipped when logged out.
        if (member) Backend.waitFor(() -> me.userInfos != null);
    }

    Intent click(int id) {
        me.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Yields null when the click started nothing, which the message-entry check relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The screen an intent opens, with its title and url extras. */
    static String opened(Intent intent) {
        // Missing extras print as null, for example .login.LoginActivity_ null null.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("title") + " " + intent.getStringExtra("url");
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself and not its superclasses, so the
        // name must be declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The address a SimpleDraweeView was given (it never fetches under Robolectric). */
    static String uriOf(SimpleDraweeView view) throws Exception {
        // Walks from the controller to its data source supplier and from there to the supplier's
        // captured imageRequest, whose source uri is the address the view was given.
        return ((ImageRequest) field(field(view.getController(), "mDataSourceSupplier"), "val$imageRequest")).getSourceUri().toString();
    }

    static String server(String field) {
        // Posts the member's phone to showUserInfo and returns one field of the data object as a
        // string, so assertions compare the screen with what the server holds.
        return JsonParser.parseString(Backend.post("Home/LoginReg/showUserInfo", "mem_tel=" + PHONE))
                .getAsJsonObject().getAsJsonObject("data").get(field).getAsString();
    }

    @Test
    public void loggedOutEntriesOpenLoginAndCheckUpdateComparesVersions() {
        openMe(false);
        assertEquals(LOGIN, opened(click(R.id.menu_me_top)));
        // Logged out, pressing the header opens login and also shows the toast 亲先登陆.
        assertEquals("亲先登陆", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.id_me_word, R.id.id_me_collect, R.id.id_me_service, R.id.id_me_facebook}) {
            assertEquals(LOGIN, opened(click(id)));
        }
        // About us opens without a login and carries its title and page url.
        assertEquals(".me.MeManuscriptActivity_ 关于我们 " + NetworkConst.ABOUT_US_H5, opened(click(R.id.id_me_about)));
        // The message entry starts no activity; it disables selectImb on one press and enables it
        // on the next.
        assertNull(click(R.id.id_me_message));
        assertFalse(me.selectImb.isEnabled());
        click(R.id.id_me_message);
        assertTrue(me.selectImb.isEnabled());
        try {
            // With no latest version set and with 1.0, the check toasts 没有更新; with 1.0.1 it shows
            // no toast and opens a dialog naming that version.
            for (String latest : new String[]{null, "1.0", "1.0.1"}) {
                // The latest version comes from a system property, which the finally block clears
                // so that later tests see no leftover value.
                if (latest != null) System.setProperty("umeng.latest.version", latest);
                ShadowToast.reset();
                click(R.id.id_me_updata);
                assertEquals("1.0.1".equals(latest) ? null : "没有更新", ShadowToast.getTextOfLatestToast());
            }
            assertEquals("最新版本：1.0.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            System.clearProperty("umeng.latest.version");
        }
    }

    @Test
    public void loggedInShowsMemberAndEditedNameAndSexReachProfileAndMe() throws Exception {
        // Logs the backend in as PHONE before the main screen is built, so the fragment loads this
        // member.
        Backend.loginAs(PHONE);
        openMe(true);
        assertEquals(PHONE, me.userPhone.getText().toString());
        assertEquals(server("mem_photo"), uriOf(me.userIcon));
        assertEquals(".me.MyWordActivity_ null null", opened(click(R.id.id_me_word)));
        assertEquals(".me.MeManuscriptActivity_ 我的收藏 " + NetworkConst.ME_COLLECT_H5, opened(click(R.id.id_me_collect)));
        assertEquals(".im.MeServerActivity_ null null", opened(click(R.id.id_me_service)));
        assertEquals(".me.MeManuscriptActivity_ 帮助与反馈 " + NetworkConst.ME_FACEBOOK_H5, opened(click(R.id.id_me_facebook)));
        // Robolectric does not launch started activities, so the header's intent is used to build
        // the profile screen here.
        MeMessageActivity_ profile = start(MeMessageActivity_.class, click(R.id.menu_me_top));
        assertEquals("", profile.nickEdt.getText().toString()); // "-" is unset
        profile.findViewById(R.id.id_me_top_2).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals("名字", intent.getStringExtra("title"));
        EditMessageActivity_ edit = start(EditMessageActivity_.class, intent);
        edit.inputOneLineEdt.setText("小明");
        // Save turns on once the name differs from the stored one.
        assertTrue(edit.update_tv.isEnabled());
        edit.update_tv.performClick();
        Backend.waitFor(edit::isFinishing);
        assertEquals("小明", profile.nickEdt.getText().toString());
        // The edited name is stored in mem_role, which the server check at the end also shows.
        assertEquals("小明", me.userInfos.getData().getMem_role());
        profile.findViewById(R.id.id_me_top_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_sex_woman_rbtn).performClick();
        // Picking a sex closes the dialog at once, before the server answers, which is why the
        // next line waits.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Backend.waitFor(() -> "女".equals(me.userInfos.getData().getMem_sex()));
        assertEquals("女", profile.sexEdt.getText().toString());
        assertEquals(Gravity.RIGHT, profile.sexEdt.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // mem_company still holds -, the mark for an unset field.
        assertEquals("小明 女 -", server("mem_role") + " " + server("mem_sex") + " " + server("mem_company"));
    }

    @Test
    public void leavingBeforeTheMemberArrivesThrowsNothing() {
        Backend.loginAs(PHONE);
        // The tab is selected and the screen destroyed inside answerAfter, so the member's reply
        // comes after the screen is gone; the test passes if nothing is thrown.
        Backend.answerAfter(() -> {
            ActivityController<MainActivity_> left = Robolectric.buildActivity(MainActivity_.class).setup();
            ((TabLayout) left.get().findViewById(R.id.id_main_tablayout)).getTabAt(2).select();
            left.pause().stop().destroy();
        });
    }

    @Test
    public void saveIsEnabledOnlyForChangedTextWithinEachFieldsLimit() {
        // Maximum lengths for types 0 to 3. For type 0, eight 1s enable save and a ninth disables
        // it.
        int[] limits = {8, 18, 18, 13};
        for (int type = 0; type < 4; type++) {
            EditMessageActivity_ edit = start(EditMessageActivity_.class, EditMessageActivity_
                    .intent(Robolectric.setupActivity(Activity.class)).title("t").content("abc").type(type).get());
            assertFalse(edit.update_tv.isEnabled());
            // Builds limit copies of '1' by filling a char array with zero chars and replacing
            // each one.
            edit.inputOneLineEdt.setText(new String(new char[limits[type]]).replace('\0', '1'));
            assertTrue(edit.update_tv.isEnabled());
            edit.inputOneLineEdt.append("1");
            assertFalse(edit.update_tv.isEnabled());
            edit.findViewById(R.id.id_input_cancel_tv).performClick();
            // After cancel, save is disabled again.
            assertFalse(edit.update_tv.isEnabled());
        }
    }

    @Test
    public void photoFromCameraOrAlbumIsUploadedAndShownOnBothScreens() throws Exception {
        Backend.loginAs(PHONE);
        openMe(true);
        MeMessageActivity_ profile = start(MeMessageActivity_.class, click(R.id.menu_me_top));
        // Cleared so that the next intent started for a result is the one from the action sheet.
        shadowOf(profile).clearNextStartedActivities();
        profile.findViewById(R.id.id_me_top_1).performClick();
        shadowOf(getMainLooper()).idle();
        // The action sheet is a DialogFragment tagged actionSheet; the first child of its content
        // view holds the three options.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ((DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag("actionSheet")).getDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, sheet.getChildCount()); // 拍照, 去相册找, 取 消
        sheet.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // CamareAndPhotoUtils is itself an activity; started with the profile's intent, it
        // launches the camera with a content uri as output.
        CamareAndPhotoUtils camera = start(CamareAndPhotoUtils.class, pick.intent);
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // Android 7 and later refuse file Uris
        // Writes one byte to the output uri as the camera would, so the utility has a picture to
        // return.
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(1);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Results are delivered in order: the camera answers the utility, then the utility's
        // result answers the profile, which uploads the photo.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // The member's photo url contains /uploads/m once the server has stored the upload.
        Backend.waitFor(() -> me.userInfos.getData().getMem_photo().contains("/uploads/m"));
        String photo = server("mem_photo");
        assertEquals(photo, uriOf(profile.user_icon));
        assertEquals(photo, uriOf(me.userIcon));

        // The type extra 1 switches the utility to the album; the same pick intent is reused with
        // that extra added.
        CamareAndPhotoUtils album = start(CamareAndPhotoUtils.class, pick.intent.putExtra("type", 1));
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A name with a space and Chinese characters is percent-encoded into the content uri.
        Uri picked = Uri.parse("content://media/external/images/media/" + Uri.encode("海边 合影.jpg"));
        shadowOf(album.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{4}));
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // Waits for a photo url different from the camera one, showing that the album upload
        // replaced it.
        Backend.waitFor(() -> !photo.equals(me.userInfos.getData().getMem_photo()));
        assertEquals(server("mem_photo"), uriOf(profile.user_icon));
    }
}
