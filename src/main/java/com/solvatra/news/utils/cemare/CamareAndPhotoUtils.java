/*
 * Result-only activity: onCreate launches the camera or the gallery picker from the type extra,
 * and onActivityResult turns the outcome into a file Uri result or RESULT_CANCELED before
 * finishing. photoFile is kept across recreation through the saved state, so the camera's output
 * file is still known when the result arrives.
 */
package com.solvatra.news.utils.cemare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.solvatra.news.utils.MagicFileChooser;

import java.io.File;

/**
 * 拍照（extra type 0，经 FileProvider 交给相机）或从相册选图（type 1），以 file Uri 返回图片
 */
public class CamareAndPhotoUtils extends Activity {

    private int type;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        // On recreation the camera or picker is already running, so only the output file is
        // restored and nothing is launched again.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            return;
        }
        if (type == 0) {
            // The external cache may be unavailable, in which case the internal cache is used.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            // The timestamp gives each launch its own file name.
            photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
            // Lets the camera app write into the content Uri it received.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        if (resultCode == RESULT_OK) {
            // For the camera the planned file is returned as is; for the picker the chosen Uri is
            // resolved to a readable file, and a null intent counts as no file.
            file = type == 0 ? photoFile
                    : data == null ? null : MagicFileChooser.getFileFromUri(this, data.getData(), true);
        }
        if (file != null) {
            // 调用方以 getEncodedPath() 作文件路径：路径原样放入，不转义
            setResult(RESULT_OK, new Intent().setData(new Uri.Builder().scheme("file").encodedPath(file.getAbsolutePath()).build()));
        } else {
            // A cancel or an unresolved file is reported as RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
