package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Every overload wraps the whole text in one BaseClickableSpan, so the entire string responds to
 * clicks.
 */
public class XswClickableSpanUtil {

    public static SpannableString getSpan(Context context, String text, int type , float textSize) {
        // For null or empty text this returns an empty SpannableString instead of null, so callers
        // can always set the result on a view.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan agreement = new BaseClickableSpan(context, type,textSize);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside the span.
        spannableString.setSpan(agreement, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString getSpan(Context context, String text, int type ) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan agreement = new BaseClickableSpan(context, type);
        spannableString.setSpan(agreement, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
    public static SpannableString getSpan(Context context, String text, int type , BaseClickableSpan.ClickSpanCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan agreement ;
        // A null callback falls back to the constructor without a callback.
        if(callback != null){
            agreement  = new BaseClickableSpan(context, type,callback);
        }else{
            agreement =  new BaseClickableSpan(context, type);
        }
        spannableString.setSpan(agreement, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    public static SpannableString getSpan(Context context, String text, int type , boolean needUnderline , BaseClickableSpan.ClickSpanCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan agreement ;
        if(callback != null){
            agreement  = new BaseClickableSpan(context, type,needUnderline,callback);
        }else{
            agreement =  new BaseClickableSpan(context, type,needUnderline);
        }
        spannableString.setSpan(agreement, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
