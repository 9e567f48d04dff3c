/*
 * Saves a bitmap as a JPEG to the device gallery on a background thread and reports the result
 * with a centered toast posted to the main thread. On Android Q and later it inserts the image
 * through MediaStore. On older versions it picks a directory on external storage, writes the file
 * there and broadcasts a media-scan request so the gallery indexes it. The directory is
 * DCIM/Camera, else DCIM, else a tongchuang folder that it creates. getSDPath separately returns
 * the external storage root, or "" when storage is not mounted.
 */
package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XswFileUtil {


    /**
     * 获取Sd卡路径
     *
     * @return Sd卡路径
     */
    public static String getSDPath() {
        // Stays empty unless the state equals MEDIA_MOUNTED, so read-only or removed storage also
        // yields "".
        String sdcardPath = "";
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }

    private static final String TAG = "XswFileUtil";

    /**
     * Returns at once and the result arrives later as a toast, so the caller must not recycle bmp
     * before the thread has compressed it.
     */
    public static void saveImageToGallery(Context mContext, Bitmap bmp) {
        // 首先保存图片
        new SaveImageThread(mContext, bmp).start();
    }

    /**
     * A directory counts as existing just as a file does; either way the result is logged under
     * the saveImage tag.
     */
    private static boolean checkFileExists(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            Log.i("saveImage", "exists=" + file.exists());
            return true;
        } else {
            Log.i("saveImage", "exists=" + file.exists());
            return false;
        }
    }

    static class SaveImageThread extends Thread {

        /**
         * Becomes true only when both DCIM paths are missing and the tongchuang fallback is
         * chosen.
         */
        public boolean otherFile = false;

        Bitmap bmp;
        Context context;

        public SaveImageThread(Context context, Bitmap bmp) {
            this.bmp = bmp;
            this.context = context;
        }

        /**
         * With DCIM/Camera missing but DCIM present, the result is <root>/DCIM. With both missing
         * it is <root>/tongchuang, and mkdir creates only that one directory level.
         */
        private String checkGalleryPath() {
            String galleryPath = Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera";
            if (!checkFileExists(galleryPath)) {
                galleryPath = Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_DCIM;
                otherFile = false;
                if (!checkFileExists(galleryPath)) {
                    otherFile = true;
                    galleryPath = Environment.getExternalStorageDirectory()
                            + File.separator + "tongchuang";
                    File file = new File(galleryPath);
                    if (!file.exists()) {
                        if (!file.isDirectory()) {
                            file.mkdir();
                        }
                    }

                }
            }
            Log.i("saveImage", "" + galleryPath);
            return galleryPath;
        }

        @Override
        public void run() {
            // 首先保存图片
            long dateTaken = System.currentTimeMillis();
            // The name has one-second resolution, so on the pre-Q path two saves in the same
            // second write to the same file and the second replaces the first.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = format.format(new Date(dateTaken));
            String fileName = date + ".jpg";


            // On Android Q and later the image goes through MediaStore and the gallery-path logic
            // is skipped; insertImage answers null when the image was not saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The file name is passed as the image title, with an empty description.
                final String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, "");
                // Toasts are shown on the main thread, which has a Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        XswToastUtil.showCenterToast(saved != null ? "保存成功" : "保存失败");
                    }
                });

            } else {
                String galleryPath = checkGalleryPath();
                File file = new File(galleryPath, fileName);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Quality 100 keeps the most detail, at the cost of a larger file.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    // 其次把文件插入到系统图库
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    context.sendBroadcast(intent);
                    // The success toast is posted right after the broadcast is sent, without
                    // waiting for the scan to finish.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            XswToastUtil.showCenterToast("保存成功");
                        }
                    });
                } catch (Exception e) {
                    // Errors from opening the stream, compressing or broadcasting all end here and
                    // lead to the failure toast.
                    e.printStackTrace();
                    Log.i("saveImage", "保存失败");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            XswToastUtil.showCenterToast("保存失败");
                        }
                    });

                } finally {
                    // Runs on success and on failure, so the stream is flushed and closed either
                    // way; interrupt only sets this thread's flag as run is about to return.
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        this.interrupt();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
