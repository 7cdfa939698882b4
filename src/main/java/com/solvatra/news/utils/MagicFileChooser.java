/*
 * Turns a Uri into a File: file Uris are used as they are, content Uris are resolved through the
 * provider's data column when that path is readable, and otherwise their stream is copied into the
 * cache directory. Any other scheme, a null Uri or a failed read returns null.
 */
package com.solvatra.news.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选择器返回的 Uri 变成本地文件
 */
public class MagicFileChooser {

    /**
     * @param mustCanRead 为 true 时只返回可读的文件
     * @return 文件，读不到时为 null
     */
    public static File getFileFromUri(Context context, Uri uri, boolean mustCanRead) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            // mustCanRead only matters in this branch; content Uris are returned only as readable
            // paths or fresh copies.
            return !mustCanRead || file.canRead() ? file : null;
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        String path = null;
        // Fallback name for the copy when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // A provider without the data column gives index -1, leaving path null and
                    // forcing a copy.
                    path = data < 0 ? null : cursor.getString(data);
                    if (displayName >= 0 && cursor.getString(displayName) != null) {
                        name = cursor.getString(displayName);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (path != null && new File(path).canRead()) {
            return new File(path);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            // getName keeps only the last segment, so a name like "a/b.jpg" becomes "b.jpg" inside
            // the cache directory; a later copy with the same name overwrites it.
            File copy = new File(context.getCacheDir(), new File(name == null ? "file" : name).getName());
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
