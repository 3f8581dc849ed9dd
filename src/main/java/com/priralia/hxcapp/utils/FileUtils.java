/*
 * Saves a Bitmap as a JPEG in a folder under the shared Pictures directory on a new background
 * thread, then asks the media scanner to index it; the outcome is reported through
 * SaveResultCallback.
 */
package com.priralia.hxcapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Both methods are called on the worker thread, so a caller must switch to the main thread
     * before touching views.
     */
    public interface SaveResultCallback {
        void onSavedSuccess();

        void onSavedFailed();
    }

    /**
     * 在子线程中把图片保存到相册目录，并通知相册扫描
     */
    public static void savePhoto(final Context context, final Bitmap bitmap, final SaveResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), "hxc");
                    // Fails early only when the folder is missing and cannot be created.
                    if (!dir.exists() && !dir.mkdirs()) {
                        callback.onSavedFailed();
                        return;
                    }
                    File file = new File(dir, System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    if (!saved) {
                        callback.onSavedFailed();
                        return;
                    }
                    // Broadcast so gallery apps pick up the new file without a rescan of the whole
                    // storage.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    callback.onSavedSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSavedFailed();
                }
            }
        }).start();
    }
}
