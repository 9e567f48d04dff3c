/*
 * Shows toasts through the SDK-wide XSWManager.mContext, so callers pass no Context but must call
 * only after that field is set. Every variant returns without showing anything for a null or empty
 * message. The centered variants inflate xsw_center_toast_layout, put the text into its toast_text
 * view and place the toast at screen center.
 */
package com.prirovel.xswsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;

public class XswToastUtil {
    public static void showShortToast(String msg){
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(XSWManager.mContext,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * This can be called from a thread without a Looper: the toast is shown on the main thread.
     */
    public static void showLongToastThread(final String msg){
        // Posting also defers the toast when called on the main thread: it appears after the
        // caller's current main-thread work returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                XswToastUtil.showLongToast(msg);
            }
        });
    }

    public static void showLongToast(String msg){
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(XSWManager.mContext,msg,Toast.LENGTH_LONG).show();
    }

    public static void showCenterLongToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Inflated with no parent, because the view is handed to the Toast rather than added to a
        // layout.
        View view = LayoutInflater.from(XSWManager.mContext).inflate(R.layout.xsw_center_toast_layout,null);
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(msg);
        Toast toast =  new Toast(XSWManager.mContext);
        // CENTER with zero x and y offsets places the toast in the middle of the screen instead of
        // the default bottom position.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Same as showCenterLongToast except for LENGTH_SHORT; the image-save thread in XswFileUtil
     * reports its result through this method.
     */
    public static void showCenterToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        View view = LayoutInflater.from(XSWManager.mContext).inflate(R.layout.xsw_center_toast_layout,null);
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(msg);
        Toast toast =  new Toast(XSWManager.mContext);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
