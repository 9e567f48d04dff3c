/*
 * Glide bitmap transformation that redraws an image with rounded corners whose radius is given in
 * dp. roundCrop takes a bitmap of the same size in ARGB_8888 from Glide's pool, or allocates one
 * if the pool returns nothing. It then paints the source through a BitmapShader into a rounded
 * rectangle covering the whole bitmap, leaving the areas outside the corner arcs undrawn.
 */
package com.prirovel.xswsdk.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * glide圆角
 */

public class XswGlideRoundTransform extends BitmapTransformation {

    /** This transform's corner radius in pixels. */
    private float radius = 0f;
    public XswGlideRoundTransform(Context context) {
        this(context, 6);
    }

    /**
     * The radius is dp times the system display density, e.g. the default 6 dp on a density-3
     * screen gives 18 px, used for both corner axes.
     */
    public XswGlideRoundTransform(Context context, int dp) {
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source bitmap's own size; outWidth and outHeight play no part in
        // the drawing.
        return roundCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // The rectangle matches the source size exactly, so the shader maps each pixel one-to-one
        // and CLAMP never has to extend the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        //左上角、右上角、左下角、右下角
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }
}
