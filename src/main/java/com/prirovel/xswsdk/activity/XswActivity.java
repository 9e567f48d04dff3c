/*
 * Closes at once when started or reached with the boolean extra finish. Otherwise it fetches the
 * user info, stores it and its task categories in XSWManager's static fields, and only then gives
 * a two-page ViewPager the lobby and my-tasks fragments. Tab clicks move the pager, and
 * onPageSelected restyles the tabs and title, so swipes and clicks stay in step. The adapter is
 * set only on success, so a failed request leaves the pager empty.
 */
package com.prirovel.xswsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.adapter.DragFragmentPagerAdapter;
import com.prirovel.xswsdk.entity.XswUserInfoEntity;
import com.prirovel.xswsdk.fragment.XswMissionLobbyFragment;
import com.prirovel.xswsdk.fragment.XswMyAppliedMissionFragment;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;

/**
 * <p>Description:</p>
 * <p> SDK的主界面：加载用户信息（任务分类、单位与汇率）后显示任务大厅与我的任务；带extra finish打开时关闭</p>
 */

public class XswActivity extends XswBaseAppCompatActivity implements View.OnClickListener {
    private Fragment lobby;
    private Fragment mine;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a launch that finishes never inflates the layout or
        // sends the request.
        if (getIntent().getBooleanExtra("finish", false)) {
            finish();
            return;
        }
        setContentView(R.layout.xsw_activity);
        setTitleAndGoBackEnable("任务大厅", true);
        pager = findViewById(R.id.viewpager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position == 0);
            }
        });
        findViewById(R.id.lobby_tab).setOnClickListener(this);
        findViewById(R.id.mine_tab).setOnClickListener(this);
        OkHttpUtils.request(this, XswDefine.URL_GET_PERSONAL_INFO_DETAIL, null, XswUserInfoEntity.class, new MyRequestCallback<XswUserInfoEntity>() {
            @Override
            public void onSuccess(XswUserInfoEntity entity, String msg) {
                // Stored before the fragments are made, so anything they read from XSWManager when
                // built is already set.
                XSWManager.userInfoEntity = entity;
                XSWManager.tabEntities = entity.getTaskTypeListVOS();
                lobby = new XswMissionLobbyFragment();
                mine = new XswMyAppliedMissionFragment();
                // A limit of 1 keeps the page next to the current one alive, and with only two
                // pages both stay created.
                pager.setOffscreenPageLimit(1);
                pager.setAdapter(new DragFragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Returns the same two instances every time instead of making new ones.
                        return position == 0 ? lobby : mine;
                    }

                    @Override
                    public int getCount() {
                        return 2;
                    }
                });
            }

            @Override
            public void beforeRequest() {
                showProgressDialog();
            }

            @Override
            public void afterRequest() {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs when an existing instance is reused for a new intent, so the finish
        // extra also closes a screen that is already open.
        if (intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the lobby tab selects page 1, the my-tasks page.
        pager.setCurrentItem(v.getId() == R.id.lobby_tab ? 0 : 1);
    }

    private void showTab(boolean showLobby) {
        ((TextView) findViewById(R.id.top_bar_title_tv)).setText(showLobby ? "任务大厅" : "我的任务");
        ((TextView) findViewById(R.id.lobby_tab)).setTextColor(getResources().getColor(showLobby ? R.color.xsw_red : R.color.C2));
        ((TextView) findViewById(R.id.mine_tab)).setTextColor(getResources().getColor(showLobby ? R.color.C2 : R.color.xsw_red));
    }
}
