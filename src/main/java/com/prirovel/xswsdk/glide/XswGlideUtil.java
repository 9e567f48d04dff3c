/*
 * Wraps Glide in a lazily created singleton so callers can load images into ImageViews in one
 * call, as plain, circular, rounded, center-cropped, thumbnailed or cross-faded images, from URLs,
 * resource ids, files, URIs, drawables or bitmaps. Most URL loaders build their own
 * RequestOptions, usually an error drawable plus full disk caching, and attach a MyRequestListener
 * that switches the view to CENTER_INSIDE when a load fails. The avatar loaders append a resize
 * query to the URL before loading it. The rest of the class clears Glide's caches, measures and
 * deletes a cache folder, formats byte counts, and saves a full-size remote image to the gallery
 * on a background thread.
 */
package com.prirovel.xswsdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.utils.XswToastUtil;
import com.prirovel.xswsdk.utils.XswFileUtil;
import com.tencent.cos.xml.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;

public class XswGlideUtil {
    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static XswGlideUtil instance;
    private final String TAG = "glide_download";
    private LoadImageCallBack callBack;
    RequestOptions simpleOptions = new RequestOptions()
            .error(R.mipmap.icon_xsw_nopic)  //开启缓存功能
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Creates the instance only when none exists yet, so every call after the first returns the
     * same object.
     */
    public static XswGlideUtil getInstance() {
        if(instance==null){
            instance = new XswGlideUtil();

        }
        return instance;
    }

    /**
     * DiskCacheStrategy.ALL makes Glide cache both the downloaded data and the decoded,
     * transformed result, so the circle crop is not redone from the source when the image is
     * cached.
     */
    public void loadCircleImage(Context mContext, String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_xsw_nopic)  //开启缓存功能
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new XswGlideCircleTransform(mContext));
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .listener(new MyRequestListener(imageView))
                .into(imageView);
    }

    /**
     * Requests a circle-cropped avatar thumbnail by adding a resize query to the URL, and sets no
     * error drawable, so a failed load shows only the listener's scale change.
     */
    public void loadCircleHeadImage(Context mContext, String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new XswGlideCircleTransform(mContext));
        String sw = "";
        // An empty or null path returns before Glide is called, so the view keeps whatever it
        // showed before.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        // The suffix choice depends on whether "cos" appears anywhere in the path; a path that
        // already has a query gets the suffix after "&".
        if (path.contains("cos")) {
            if (path.toLowerCase().endsWith(".gif")) {
                sw = "?imageMogr2/thumbnail/110x";
            } else {
                sw = "?imageMogr2/thumbnail/140x";
            }
        } else {
            sw = "?x-oss-process=image/resize,w_110";
        }
        // A path that already has a query gets the suffix joined with "&". For example,
        // ".../a.png?v=1" without "cos" becomes ".../a.png?v=1&x-oss-process=image/resize,w_110".
        if (path.contains("?")) {
            sw = "&" + sw.substring(1);
        }
        Glide.with(mContext)
                .load(path + sw)
                .listener(new MyRequestListener(imageView))
                .apply(options).into(imageView);
    }

    /**
     * Loads the path unchanged, with no resize query, and fades the circular image in over 300 ms
     * instead of swapping it in at once.
     */
    public void loadCircleHeadImageCrossFade(Context mContext, String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new XswGlideCircleTransform(mContext));

        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300)
                .setCrossFadeEnabled(true)
                .build();
        Glide.with(mContext)
                .load(path)
                .listener(new MyRequestListener(imageView))
                .apply(options)
                .transition(DrawableTransitionOptions.with(factory))
                .into(imageView);
    }

    /**
     * roundingRadius goes to XswGlideRoundTransform. Failed loads show the shared error drawable
     * and the view is switched to CENTER_INSIDE.
     */
    public void loadRoundImage(Context mContext, String path, ImageView imageView, int roundingRadius) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_xsw_nopic)  //开启缓存功能
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new XswGlideRoundTransform(mContext, roundingRadius));
        Glide.with(mContext)
                .load(path)
                .listener(new MyRequestListener(imageView))
                .apply(options)
                .into(imageView);
    }


    /**
     * Uses the round transform's constructor without a radius and attaches no listener, so a
     * failed load leaves the scale type as it is.
     */
    public void loadRoundDrawableImage(Context mContext, int did, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transform(new XswGlideRoundTransform(mContext));
        Glide.with(mContext)
                .load(did)
                .apply(options)
                .into(imageView);
    }
    public void loadCircleDrawableImage(Context mContext, int  did, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transform(new XswGlideCircleTransform(mContext));
        Glide.with(mContext)
                .load(did)
                .apply(options)
                .into(imageView);
    }

    /**
     * Builds the same resize suffix as loadCircleHeadImage and loads it the same way. A ".gif"
     * path containing "cos" gets the 110x thumbnail, and any other "cos" path gets 140x.
     */
    public void loadHeaderImage(Context mContext, String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new XswGlideCircleTransform(mContext));

        String sw = "";
        // Like loadCircleHeadImage, an empty or null path leaves the view unchanged.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        if (path.contains("cos")) {
            if (path.toLowerCase().endsWith(".gif")) {
                sw = "?imageMogr2/thumbnail/110x";
            } else {
                sw = "?imageMogr2/thumbnail/140x";
            }
        } else {
            sw = "?x-oss-process=image/resize,w_110";
        }
        if (path.contains("?")) {
            sw = "&" + sw.substring(1);
        }
        Glide.with(mContext)
                .load(path + sw)
                .listener(new MyRequestListener(imageView))
                .apply(options)
                .into(imageView);
    }

    public void loadImage(Context mContext, String path, ImageView imageView) {
        // A null context returns before Glide.with is called, so nothing is loaded and the view is
        // left unchanged.
        if (mContext == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_xsw_nopic)  //开启缓存功能
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext)
                .load(path)
                .listener(new MyRequestListener(imageView))
                .apply(options)
                .into(imageView);

    }
    /**
     * thumbnail(0.2f) makes Glide load a copy at 20% of the target size alongside the full
     * request, and that copy is shown until the full image is ready.
     */
    public void loadCenterCropImage(Context mContext, String url, ImageView imageView){
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_xsw_nopic).centerCrop()  //开启缓存功能
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(url)
                .listener(new MyRequestListener(imageView))
                .apply(options)
                .thumbnail(0.2f)
                .into(imageView);
    }

    /**
     * t is passed to thumbnail(), so a value of 0.5f first shows a half-size copy of the image.
     */
    public void loadImage(Context mContext, String path, float t, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_xsw_nopic)  //开启缓存功能
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext)
                .load(path)
                .listener(new MyRequestListener(imageView))
                .apply(options)
                .thumbnail(t)
                .into(imageView);
    }
    /**
     * Loads into a custom target so the drawable's intrinsic size can be reported through cb. The
     * anonymous target sets the drawable on the view itself.
     */
    public void loadRawImage(final Context mContext, String url, LoadImageCallBack cb, final ImageView imageView) {
        // Each load reports its size to its own callback.
        this.callBack = cb;
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_xsw_nopic)  //开启缓存功能
                .priority(Priority.IMMEDIATE)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        if (cb != null) {
                            // Intrinsic sizes are the drawable's natural dimensions, which may
                            // differ from the view's measured size. For a resource with no
                            // intrinsic size these are -1.
                            cb.loadDone(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                        }
                    }
                });
    }


    public void loadBitmap(Context mContext, Bitmap bitmap, ImageView imageView) {
        // The bitmap is re-encoded as PNG bytes (PNG ignores the quality value 100), and Glide
        // then decodes those bytes as a normal image source.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        Glide.with(mContext)
                .load(b)
                .into(imageView);
    }

    /**
     * Raw-typed listener shared by most URL loaders. It holds the target view so it can change
     * that view's scaling on failure.
     */
    class MyRequestListener implements RequestListener{
        private ImageView imageView;
        public MyRequestListener(ImageView imageView){
            this.imageView =imageView;
        }
        @Override
        public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            // CENTER_INSIDE keeps the error drawable at its own size inside the view instead of
            // stretching it to the view's usual scale type.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Returning false keeps Glide's default failure handling, so any configured error
            // drawable is still placed in the view.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    public void loadImageWithPlaceholder(Context mContext, String path, int placeholder, ImageView imageView) {
        // placeholder is shown while the request runs, and the shared error drawable replaces it
        // if the load fails.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_xsw_nopic)  //开启缓存功能
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext)
                .load(path)
                .listener(new MyRequestListener(imageView))
                .apply(options)
                .into(imageView);
    }

    /**
     * These plain loaders attach no options or listener, so they add no error drawable and never
     * change the scale type.
     */
    public void loadDrawable(Context mContext, Drawable drawable, ImageView imageView) {
        Glide.with(mContext)
                .load(drawable)
                .into(imageView);
    }

    public void loadDrawable(Context mContext, int rId, ImageView imageView) {
        Glide.with(mContext)
                .load(rId)
                .into(imageView);
    }

    public void loadLocalFile(Context mcontext, String path, ImageView imageView) {
        Glide.with(mcontext)
                .load(path)
                .into(imageView);

    }

    /**
     * Only the circle transform is applied here, with Glide's default disk caching, and a failed
     * load is not handled.
     */
    public void loadCircleLocalFile(Context mcontext, String path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transform(new XswGlideCircleTransform(mcontext));
        Glide.with(mcontext)
                .load(path)
                .apply(options)
                .into(imageView);

    }


    public void loadLocalFile(Context mcontext, File file, ImageView imageView) {
        Glide.with(mcontext)
                .load(file)
                .into(imageView);

    }

    public void loadUri(Context mcontext, Uri uri, ImageView imageView) {
        Glide.with(mcontext)
                .load(uri)
                .into(imageView);

    }

    /**
     * Delegates to the disk cache clear, so Glide's memory cache is left as it is.
     */
    public boolean clearCache(final Context context) {
        return clearCacheDiskSelf(context);
    }

    private boolean clearCacheMemory(final Context context) {
        try {
            // Clears the memory cache only when called on the main thread. From any other thread
            // it returns false and clears nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean cleanCacheDisk(Context context) {
        // Deletes the contents of the cache folder under the app's cache dir, and then the folder
        // itself once it is empty.
        return deleteFolderFile(context.getCacheDir() + "//load_image_catch/", true);
    }

    private boolean clearCacheDiskSelf(final Context context) {
        try {
            // On the main thread the clear runs on a new thread. Otherwise it runs on the calling
            // thread and blocks until it is done.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // clearDiskCache must not run on the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Glide.get(context).clearDiskCache();
                    }
                }).start();

            } else {
                Glide.get(context).clearDiskCache();
            }
            // When the clear runs on a new thread, true means only that the thread was started,
            // and an exception thrown inside it is not caught here.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 删除指定目录下文件及目录
     */
    private boolean deleteFolderFile(String filePath, boolean deleteThisPath) {
        // Walks depth-first: each child is deleted with deleteThisPath true before its parent is
        // checked. The result is false only when an exception is thrown; a failed File.delete()
        // still gives true.
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {// 如果下面还有文件
                File files[] = file.listFiles();
                for (File file1 : files) {
                    deleteFolderFile(file1.getAbsolutePath(), true);
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    // A directory is removed only if it is empty by now, so one undeletable child
                    // keeps all of its ancestors.
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * The doubled slash comes from string concatenation, and java.io.File collapses it into a
     * single separator.
     */
    public File getCacheFile(Context context) {
        return new File(context.getCacheDir() + "//load_image_catch/");
    }


    private long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // Sums file lengths recursively. If an exception is thrown, the sum counted so far is
            // returned, because the catch only logs it.
            File fileList[] = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size = size + getFolderSize(f);
                } else {
                    size = size + f.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 大小
     * @return the formatted size file
     */
    private String getFormatSize(double size) {
        // Divides by 1024 until the value drops below the next unit. For example, 1536 gives 1.5
        // KB, printed as "1.50KB", while 512 stays "512.0Byte" with no rounding.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Values of 1024 GB or more are shown in TB, rounded half-up to two places.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * Reports the loaded drawable's intrinsic width and height once it has been set on the view.
     */
    public interface LoadImageCallBack {
        void loadDone(int width, int height);
    }
    /*下载图片*/
    class DownLoadImageThread implements Runnable {
        /**
         * Holds the context and URL for a single background download that saves the image to the
         * gallery.
         */
        private Context context;
        private String imageUrl = "";

        public DownLoadImageThread(Context context, String imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
        }


        @Override
        public void run() {
            // Runs off the main thread because get() blocks until Glide finishes; a failure shows
            // the same toast as a failed save.
            try {

                // asBitmap with SIZE_ORIGINAL decodes the image at full resolution, without
                // downsampling to a view size.
                Bitmap bmp = Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                XswFileUtil.saveImageToGallery(context, bmp);
            } catch (Exception e) {
                e.printStackTrace();
                XswToastUtil.showLongToastThread("保存失败");
            }
        }
    }

    /**
     * 下载图片
     */
    public void downLoadImage(Context context, String imageUrl) {
        // Starts a new thread for each call, with no queue or limit on how many run at once.
        new Thread(new DownLoadImageThread(context, imageUrl)).start();
    }
}
