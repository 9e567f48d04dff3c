/*
 * Fields store the title, content, button text and colour, and whether the cancel button shows.
 * onCreate copies them into the layout once, so the setters only take effect when called before
 * the dialog is first shown. Each button dismisses the dialog and then reports to the callback.
 * Closing it by back press or outside touch, when allowed, calls neither callback method.
 */
package com.prirovel.xswsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirovel.xswsdk.R;

/**
 * <p>Description:</p>
 * <p> 通用提示框：标题、内容、取消与确定，确定调用 enter，取消调用 cancel</p>
 */

public class XswCommonTipDialog extends Dialog {
    /**
     * Must be non-null, since both button listeners call it without a check.
     */
    private final CommonDialogCallback callback;
    private CharSequence title;
    private CharSequence content;
    private String buttonText;
    private int okBtnColor;
    private boolean cancelBtnVisible = true;

    public XswCommonTipDialog(Context context, CommonDialogCallback callback) {
        super(context, R.style.XswDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_common_tip_dialog);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView contentTv = findViewById(R.id.content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView okTv = findViewById(R.id.ok_tv);
        titleTv.setText(title);
        // A null title hides the title view; an empty string still shows it.
        titleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
        contentTv.setText(content);
        // null keeps the button text set in the layout.
        if (buttonText != null) {
            okTv.setText(buttonText);
        }
        // okBtnColor holds a colour resource id, not a colour value; 0 keeps the layout's colour.
        if (okBtnColor != 0) {
            okTv.setTextColor(getContext().getResources().getColor(okBtnColor));
        }
        cancelTv.setVisibility(cancelBtnVisible ? View.VISIBLE : View.GONE);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so anything the callback opens
                // appears after this dialog starts closing.
                dismiss();
                callback.enter();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.cancel();
            }
        });
    }

    /**
     * Overrides Dialog.setTitle and only stores the text for onCreate; no window title is set.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setOkBtnColor(int colorRes) {
        this.okBtnColor = colorRes;
    }

    public void setCancelBtnVisible(boolean visible) {
        this.cancelBtnVisible = visible;
    }

    /**
     * Passing false stops both outside touches and the back key from closing the dialog.
     */
    public void setOutsideDismissEnable(boolean enable) {
        setCanceledOnTouchOutside(enable);
        setCancelable(enable);
    }

    public interface CommonDialogCallback {
        void enter();

        void cancel();
    }
}
