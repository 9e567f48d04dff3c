/*
 * Base for the SDK's screens. It wires the shared top bar found in each subclass's layout and
 * keeps one non-cancelable loading dialog per activity, made the first time it is needed.
 */
package com.prirovel.xswsdk.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirovel.xswsdk.R;

/**
 * <p>Description:</p>
 * <p> SDK页面的基类：布局中的标题栏（返回、标题、右侧文字）与加载框</p>
 */

public class XswBaseAppCompatActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    protected TextView topBarRightTv;

    /**
     * Looks up views in the layout, so it must be called after setContentView. The back view
     * finishes the activity when tapped.
     */
    public void setTitleAndGoBackEnable(String title, boolean goBackEnable) {
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText(title);
        View back = findViewById(R.id.top_bar_back);
        back.setVisibility(goBackEnable ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Keeps the view in topBarRightTv so subclasses can add a click listener to it.
     */
    public void setTopRightText(String text) {
        topBarRightTv = findViewById(R.id.top_bar_right_tv);
        topBarRightTv.setText(text);
        topBarRightTv.setVisibility(View.VISIBLE);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中…");
            progressDialog.setCancelable(false);
        }
        // Skips showing while the activity is finishing, so no dialog window is opened on a
        // closing screen.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never made or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
