/*
 * Shows the help layout under a top bar with a back button; nothing is loaded.
 */
package com.prirovel.xswsdk.activity;

import android.os.Bundle;

import com.prirovel.xswsdk.R;

/**
 * <p>Description:</p>
 * <p> 做任务的帮助说明</p>
 */

public class XswMissionHelpActivity extends XswBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_help_activity);
        setTitleAndGoBackEnable("帮助", true);
    }
}
