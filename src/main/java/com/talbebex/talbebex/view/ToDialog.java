/*
 * Title and message are stored by the chained setters and applied to the views only in onCreate,
 * so they must be set before the dialog is first shown. Touches outside do not close it, and
 * neither button dismisses it itself. Closing is left to the listener, which receives both
 * outcomes.
 */
package com.talbebex.talbebex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbebex.talbebex.R;

/**
 * Two-button notice dialog (agree / disagree) whose message may hold clickable spans. Both outcomes
 * go through the listener.
 */
public class ToDialog extends Dialog {

    /**
     * These four views are looked up once in onCreate; they are null before then.
     */
    private Button positiveBn;
    private Button negativeBn;
    private TextView titleTv;
    private TextView messageTv;
    private String title;
    /**
     * Kept as CharSequence so that spans in the message, such as clickable links, reach the
     * TextView.
     */
    private CharSequence message;
    /**
     * Public, so it can also be assigned directly. When it is null, both buttons do nothing.
     */
    public OnClickBottomListener onClickBottomListener;

    public ToDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_todialog);
        setCanceledOnTouchOutside(false);
        positiveBn = findViewById(R.id.positive);
        negativeBn = findViewById(R.id.negtive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        titleTv.setText(title);
        messageTv.setText(message);
        // LinkMovementMethod makes ClickableSpans in the message react to taps; without it they
        // would only be drawn.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null)
                    onClickBottomListener.onPositiveClick();
            }
        });
        negativeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null)
                    onClickBottomListener.onNegativeClick();
            }
        });
    }

    /**
     * Overloads Dialog's setTitle. A String argument lands here and is only stored for onCreate,
     * returning the dialog for chaining.
     */
    public ToDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ToDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Implementations decide whether each button also dismisses the dialog.
     */
    public interface OnClickBottomListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }
}
