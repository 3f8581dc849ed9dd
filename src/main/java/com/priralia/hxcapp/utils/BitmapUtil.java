/*
 * Encodes a Bitmap into PNG bytes held in memory.
 */
package com.priralia.hxcapp.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * Bitmap转byte[]，needRecycle为true时回收Bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling comes after compress has written the pixels; the caller must not use bmp
            // afterward.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
