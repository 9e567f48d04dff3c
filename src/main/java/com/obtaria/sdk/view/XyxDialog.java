/*
 * Shows a non-cancelable dialog from a layout id and fills whichever title and content views that
 * layout has. It wires any of three known button ids to one DialogClickListener. If the layout has
 * no title view or lacks a button, that part is skipped.
 */
package com.obtaria.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obtaria.sdk.R;

/**
 * The SDK's dialog in one of three layouts: xyx_dialog_normal (title, content, two buttons),
 * xyx_dialog_normal_notitle (content, two buttons) and xyx_dialog_notitle_onebtn (content, one
 * button). It closes only through close(), which the listener calls.
 */
public class XyxDialog extends Dialog {
    private DialogClickListener listener;

    public XyxDialog(Context context, int layoutId, String title, String content) {
        super(context, R.style.XYXDialog);
        setContentView(layoutId);
        // Back presses and outside touches can't close it, so the listener has to call close.
        setCancelable(false);
        TextView titleView = findViewById(R.id.xyx_dialog_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.xyx_dialog_content)).setText(content);
        // The left button maps to onCancel, and both the right and the single button map to
        // onConfirm. listener is read at click time, so a click before setListener does nothing.
        click(R.id.xyx_dialog_btn_left, false);
        click(R.id.xyx_dialog_btn_right, true);
        click(R.id.xyx_dialog_btn, true);
    }

    private void click(int id, final boolean confirm) {
        View button = findViewById(id);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (confirm) {
                            listener.onConfirm();
                        } else {
                            listener.onCancel();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns this so that building, setting the listener and show can be chained.
     */
    public XyxDialog setListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The isShowing check makes a second close do nothing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
