/*
 * Adds toasts to the array request callback: after the parent has handled a failure or warning, a
 * non-empty message is shown as a centered toast. A login-required result only goes to the parent,
 * with no toast.
 */
package com.prirovel.xswsdk.utils;

import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;
import com.prirovel.xswsdk.okhttp.callback.RequestArrayCallback;

/**
 * <p>Description:</p>
 * <p> 提示窗口请求数组回调 </p>
 */

public abstract class MyRequestArrayCallback<T> extends RequestArrayCallback<T> {

    @Override
    public void onFailure(String failureReason,String message) {
        super.onFailure(failureReason,message);
        //一些无需登陆的错误，都有提示
        if(XswStringUtil.notEmpty(message)){
            XswToastUtil.showCenterToast(message);
        }
    }

    /**
     * Shows resultsMessage rather than message, so a warning toast appears only when
     * resultsMessage is non-empty.
     */
    @Override
    public void onTipWarn(String message,T t,String resultsMessage) {
        super.onTipWarn(message,t,resultsMessage);
        //一些无需登陆的错误，都有提示
        if(XswStringUtil.notEmpty(resultsMessage)){
            XswToastUtil.showCenterToast(resultsMessage);
        }
    }

    @Override
    public void onNeedLogin(String failureReason,String message) {
        super.onNeedLogin(failureReason,message);
    }
}
