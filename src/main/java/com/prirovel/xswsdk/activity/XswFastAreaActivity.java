/*
 * Hosts one mission list fragment in fast-area mode inside the shared container layout.
 */
package com.prirovel.xswsdk.activity;

import android.os.Bundle;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.fragment.XswMissionListFragment;

/**
 * <p>Description:</p>
 * <p> 快速专区：快速审核的任务列表</p>
 */

public class XswFastAreaActivity extends XswBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_container_activity);
        setTitleAndGoBackEnable("快速专区", true);
        // Added only on first creation. After a recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            XswMissionListFragment fragment = new XswMissionListFragment();
            fragment.setFastArea(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
