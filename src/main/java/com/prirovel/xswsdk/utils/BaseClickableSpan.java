/*
 * Styles a span of text with a color resource, an optional text size and an optional underline,
 * and passes taps to an optional callback. Each constructor sets a different subset of these
 * fields, and any field it leaves out keeps its default.
 */
package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class BaseClickableSpan extends ClickableSpan {
    private ClickSpanCallback clickSpanCallback;
    private int colorId;
    private Context context;
    private boolean underLine = false;
    /**
     * Zero means the paint's current text size is kept.
     */
    private float fontSize = 0;

    public interface ClickSpanCallback {
        public void onClick();
    }

    public BaseClickableSpan(Context context, int colorId) {
        this.context = context;
        this.colorId = colorId;
    }

    public BaseClickableSpan(Context context, int colorId, float fontSize) {
        this.context = context;
        this.colorId = colorId;
        this.fontSize = fontSize;
    }

    public BaseClickableSpan(Context context, int colorId, ClickSpanCallback clickSpanCallback) {
        this.context = context;
        this.colorId = colorId;
        this.clickSpanCallback = clickSpanCallback;
    }

    public BaseClickableSpan(Context context, int colorId, boolean underLine) {
        this.context = context;
        this.colorId = colorId;
        this.underLine = underLine;
    }

    public BaseClickableSpan(Context context, int colorId, boolean underLine,
                                  ClickSpanCallback clickSpanCallback) {

        this.context = context;
        this.colorId = colorId;
        this.clickSpanCallback = clickSpanCallback;
        this.underLine = underLine;
    }

    @Override
    public void onClick(View widget) {
        // Without a callback a tap does nothing.
        if (clickSpanCallback != null) {
            clickSpanCallback.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // colorId is a resource id, resolved to a color on every draw.
        ds.setColor(context.getResources().getColor(colorId));
        if(fontSize != 0){
            ds.setTextSize(fontSize);
        }
        // Set after super.updateDrawState, so this choice, false by default, replaces the
        // underline that call applies.
        ds.setUnderlineText(underLine);
        ds.clearShadowLayer();
    }
}
