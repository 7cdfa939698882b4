/*
 * Tests the manuscript upload screen. Each test logs in as a random phone, builds the screen and
 * waits for its list adapter. choose() presses the select button and answers the chooser with a
 * uri. Files are either file uris written into the app's files directory or a content uri served
 * by the Docs provider, which the screen copies to a local file under its display name.
 * Backend.post reads the member's files straight from the server to check uploads and deletions.
 */
package com.solvatra.news.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.utils.MagicFileChooser;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWordActivityTest {
    static {
        Backend.start();
    }

    /** A document provider as the system picker hands out: a display name, no _data path. */
    public static class Docs extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query, whatever uri is asked, returns one row with a null _data column and the
         * display name 方案.docx.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{null, "方案.docx"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    String phone;
    MyWordActivity a;

    @Before
    public void open() {
        // Draws a phone from 13900001000 to 13900009998, so each test normally starts with its own
        // empty file list.
        phone = Backend.loginAs("1390000" + (int) (1000 + Math.random() * 8999));
        a = Robolectric.buildActivity(MyWordActivity_.class).setup().get();
        // The adapter is set once the first list reply arrives, so every test starts with the list
        // loaded.
        Backend.waitFor(() -> a.lv.getAdapter() != null);
    }

    private void choose(Uri uri) {
        a.selectBtn.performClick();
        // The select button wraps a GET_CONTENT intent in a chooser, and the result is delivered
        // against the chooser intent.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private Uri file(String name) throws Exception {
        File f = new File(a.getFilesDir(), name);
        Files.write(f.toPath(), "text".getBytes());
        return Uri.fromFile(f);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void uploadsListsDeletesAndReturnsTheLastId() throws Exception {
        assertEquals(1, a.lv.getCount()); // the footer only
        choose(file("稿件.docx"));
        assertEquals("稿件.docx", a.selectBtn.getText().toString());
        assertNull(a.selectBtn.getTransformationMethod()); // shown as it is, not in capitals
        a.updateImb.performClick();
        // The footer adds one to the count: 2 after one upload, and 1 again after it is deleted.
        Backend.waitFor(() -> a.lv.getCount() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After a successful upload the select button shows its prompt again.
        assertEquals("上传广告稿件", a.selectBtn.getText().toString());
        View row = a.lv.getAdapter().getView(0, null, a.lv);
        assertEquals("稿件.docx", text(row, R.id.item_meword_title_tv));
        // Each row's time starts with a yyyy-MM-dd date followed by a space.
        assertTrue(text(row, R.id.item_meword_time_tv).matches("\\d{4}-\\d\\d-\\d\\d .*"));
        // Extracts my_file_id from the server's JSON by regex before the row is deleted, to
        // compare with the id returned when the screen closes.
        String id = Backend.post("Home/MyFile/showMyFile", "mem_tel=" + phone).replaceAll(".*\"my_file_id\":\"(\\d+)\".*", "$1");

        row.findViewById(R.id.item_meword_delected).performClick();
        Backend.waitFor(() -> a.lv.getCount() == 1);
        assertTrue(Backend.post("Home/MyFile/showMyFile", "mem_tel=" + phone).contains("\"data\":[]"));

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is its ImageButton child; clicking it finishes the
            // screen.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
        // Finishing returns code 101 with the id of the last upload in file_id, even though that
        // file has since been deleted.
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals(id, shadowOf(a).getResultIntent().getStringExtra("file_id"));
    }

    @Test
    public void contentUriIsCopiedUnderItsDisplayName() throws Exception {
        // Registers Docs under the authority test.docs so the screen's display-name query reaches
        // it.
        Robolectric.setupContentProvider(Docs.class, "test.docs");
        Uri doc = Uri.parse("content://test.docs/document/7");
        shadowOf(a.getContentResolver()).registerInputStream(doc,
                new ByteArrayInputStream("稿件内容".getBytes(StandardCharsets.UTF_8)));
        choose(doc);
        assertEquals("方案.docx", a.selectBtn.getText().toString());
        // updateFile is the copy made from the registered stream: readable and holding the same
        // UTF-8 text.
        File copy = a.updateFile;
        assertTrue(copy.canRead());
        assertEquals("稿件内容", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // No stream is registered for document 8, and getFileFromUri returns null for it.
        assertEquals(null, MagicFileChooser.getFileFromUri(a, Uri.parse("content://test.docs/document/8"), true));
    }

    @Test
    public void refusesNoFileAndOtherEndings() throws Exception {
        a.updateImb.performClick();
        // With nothing chosen, upload is refused with a toast.
        assertEquals("请选择正确文件", ShadowToast.getTextOfLatestToast());
        choose(file("报价.pdf"));
        a.updateImb.performClick();
        // A .pdf is refused by its ending; the label keeps the file name and the server list stays
        // empty.
        assertEquals("请选择正确文件格式doc或者docx", ShadowToast.getTextOfLatestToast());
        assertEquals("报价.pdf", a.selectBtn.getText().toString());
        assertTrue(Backend.post("Home/MyFile/showMyFile", "mem_tel=" + phone).contains("\"data\":[]"));
    }
}
