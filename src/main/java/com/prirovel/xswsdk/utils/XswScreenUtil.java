package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.prirovel.xswsdk.XSWManager;

/**
 * The static initializers read XSWManager.mContext, so this class must not be loaded before that
 * context is set, or they throw.
 */
public class XswScreenUtil {

    /**
     * These metrics are fetched once when the class loads, so later rotation or display changes
     * are not reflected.
     */
    static DisplayMetrics displayMetrics;

    static {
        displayMetrics = XSWManager.mContext.getResources().getDisplayMetrics();
    }

    static WindowManager wm = (WindowManager) XSWManager.mContext.getSystemService(Context.WINDOW_SERVICE);

    //屏幕高度
    public static int screenHeight(){
        return displayMetrics.heightPixels;
    }

    //屏幕宽度
    public static int screenWidth(){
        return displayMetrics.widthPixels;
    }

    //屏幕Dpi
    public static int densityDpi(){
        return displayMetrics.densityDpi;
    }

    //1dp所占像素数
    public static float density(){
        // This is the pixel count per dp; for example, a density of 3.0 makes 10dp equal 30px.
        return displayMetrics.density;
    }

    /**
     * 获取 view 在屏幕中的位置
     * @param view
     * @return the location of the view.int[0] is left int[1] is top
     */
    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return location;
    }

    /**
     * 获取 view 在屏幕中的位置
     * @param view
     * @return the location of the view in RectF.
     */
    public static RectF getViewScreenRectF(View view) {
        // The rectangle is built from the on-screen origin plus the view's current size, so a view
        // that is not yet laid out gives a zero-size rectangle.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return new RectF(location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

}
