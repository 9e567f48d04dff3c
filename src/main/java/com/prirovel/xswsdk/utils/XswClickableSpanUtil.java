/*
 * Builds a SpannableString whose whole text carries one BaseClickableSpan, so it is clickable and
 * styled from its first character to its last. The overloads differ only in which extra options
 * they pass to the span's constructor: text size, underline flag or click callback. Null or empty
 * text gives an empty SpannableString with no span.
 */
package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class XswClickableSpanUtil {

    public static SpannableString getSpan(Context context, String text, int colorId , float textSize) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan span = new BaseClickableSpan(context, colorId,textSize);
        // The span covers indexes 0 to text.length(); for "Terms" that is 0 to 5.
        // EXCLUSIVE_EXCLUSIVE means text inserted later at either end is not covered.
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString getSpan(Context context, String text, int colorId ) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan span = new BaseClickableSpan(context, colorId);
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
    public static SpannableString getSpan(Context context, String text, int colorId , BaseClickableSpan.ClickSpanCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan span ;
        // A null callback falls back to the constructor without one, instead of passing null on to
        // the span.
        if(callback != null){
            span  = new BaseClickableSpan(context, colorId,callback);
        }else{
            span =  new BaseClickableSpan(context, colorId);
        }
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    public static SpannableString getSpan(Context context, String text, int colorId , boolean needUnderline , BaseClickableSpan.ClickSpanCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        BaseClickableSpan span ;
        // As in the overload above, a null callback picks the constructor without one, and the
        // underline flag is still passed through.
        if(callback != null){
            span  = new BaseClickableSpan(context, colorId,needUnderline,callback);
        }else{
            span =  new BaseClickableSpan(context, colorId,needUnderline);
        }
        spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
