/*
 * Shows a modal notice whose single button ignores clicks during a countdown of about five
 * seconds, then forwards clicks to a caller-supplied listener. onCreate inflates the layout, binds
 * views, starts the countdown and wires the click handler, and show starts the countdown again.
 * The inner timer and the click handler share canAdClick: ticks keep it false, and finish sets it
 * true. The dialog cannot be cancelled and never dismisses itself, so the listener decides what
 * follows.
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

public class MianZeDialog extends Dialog {

    private Button confirmBn;
    private TextView titleTv;
    private TextView messageTv;
    private View columnLineView;
    private boolean canAdClick = false;
    private int adSeconds = 5;
    public OnClickBottomListener onClickBottomListener;

    public MianZeDialog(Context context) {
        super(context, R.style.CustomDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mianze);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    private void refreshView() {
        // Sets the starting label at once so the button has text before the timer's first tick
        // arrives.
        confirmBn.setText("倒计时" + 5 + "s");

        // Runs six seconds with one-second ticks; each tick shows whole remaining seconds,
        // truncated, so 4300 ms reads 4.
        new CountDownTimerUtils(6000, 1000).start();
    }

    @Override
    public void show() {
        // super.show() creates the dialog first when needed, so confirmBn is bound before
        // refreshView uses it.
        super.show();
        refreshView();
    }

    private void initView() {
        confirmBn = findViewById(R.id.negtive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);
    }

    private void initEvent() {
        confirmBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before onFinish are dropped, and with no listener set a click also does
                // nothing.
                if (canAdClick)
                    if (onClickBottomListener != null)
                        onClickBottomListener.onConfirmClick();
            }
        });
    }


    public MianZeDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        public void onConfirmClick();
    }

    private class CountDownTimerUtils extends CountDownTimer {
        public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            adSeconds = (int) (millisUntilFinished / 1000);
            confirmBn.setText("倒计时" + (adSeconds) + "s");
            canAdClick = false;
        }

        @Override
        public void onFinish() {
            adSeconds = 0;
            confirmBn.setText("知道啦");
            canAdClick = true;
        }
    }

}
