/*
 * Shows a modal confirm-or-cancel dialog whose confirm button ignores clicks during a countdown of
 * about five seconds, while the cancel button works at once. onCreate inflates the layout, binds
 * views, starts the countdown and wires both handlers, and show starts the countdown again on each
 * display. The inner timer and the confirm handler share canAdClick: ticks keep it false and write
 * the remaining seconds into the confirm button, and finish sets it true with a final label. The
 * dialog cannot be cancelled and never dismisses itself, so the listener must act on either
 * button.
 */
package com.talbebex.talbebex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbebex.talbebex.R;

public class TeamDialog extends Dialog {

    private Button confirmBn;
    private Button cancelBn;
    private TextView titleTv;
    private TextView messageTv;
    private View columnLineView;
    private boolean canAdClick = false;
    private int adSeconds = 5;
    public OnClickBottomListener onClickBottomListener;

    public TeamDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    private void refreshView() {
        // Gives the confirm button its starting label before the timer's first tick replaces it.
        confirmBn.setText("倒计时" + 5 + "s");

        // Six seconds with one-second ticks; each tick truncates the remaining milliseconds, so
        // 2700 ms shows 2.
        new CountDownTimerUtils(6000, 1000).start();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so both buttons are bound before
        // refreshView starts the timer.
        super.show();
        refreshView();
    }

    private void initView() {
        confirmBn = findViewById(R.id.negtive);
        cancelBn = findViewById(R.id.cancel);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);
    }

    private void initEvent() {
        confirmBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is ignored until onFinish sets canAdClick, and also when no listener is
                // set.
                if (canAdClick)
                    if (onClickBottomListener != null)
                        onClickBottomListener.onConfirmClick();
            }
        });
        cancelBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is not gated by the countdown and reaches the listener at any time.
                if (onClickBottomListener != null)
                    onClickBottomListener.onCancelClick();
            }
        });

    }


    public TeamDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        // Returns this so the listener can be set in the same expression that builds the dialog.
        return this;
    }


    public interface OnClickBottomListener {
        public void onConfirmClick();

        public void onCancelClick();
    }

    private class CountDownTimerUtils extends CountDownTimer {
        public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            adSeconds = (int) (millisUntilFinished / 1000);
            confirmBn.setText("倒计时" + (adSeconds) + "s");
            // Keeps confirm blocked on every tick, including ticks of a timer started by a later
            // show call.
            canAdClick = false;
        }

        @Override
        public void onFinish() {
            adSeconds = 0;
            confirmBn.setText("确定支付");
            canAdClick = true;
        }
    }

}
