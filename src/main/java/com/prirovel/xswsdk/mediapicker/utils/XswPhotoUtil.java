package com.prirovel.xswsdk.mediapicker.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件工具
 */
public class XswPhotoUtil {
    /** Copies the image at the uri into the app's cache, or null when it can't be read. */
    public static File saveSignImageBox(Context context, Uri uri) {
        // Each call creates a new file in the cache directory, and nothing here deletes it.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // Stops at end of stream, where read returns -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any failure, including a null stream from openInputStream, gives null. A partly
            // written file may remain.
            return null;
        }
    }
}
