/*
 * Hosts the two tab fragments and refreshes the user record. A rejected session sends the user
 * back to login; otherwise the record is broadcast to the tabs.
 */
package com.talbebex.talbebex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.fragment.HomeFragment;
import com.talbebex.talbebex.fragment.PersonFragment;
import com.talbebex.talbebex.model.User;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.view.BottomBar;
import com.talbebex.talbebex.view.BottomBarTab;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import okhttp3.Call;

/**
 * The main screen: the home tab and the "My" tab under a bottom bar. Refresh() reloads the user
 * from the server and posts it on EventBus for the tabs.
 */
public class MainActivity extends SupportActivity {
    /**
     * Index 0 is home and index 1 is "My", matching the order of the bottom-bar tabs.
     */
    private final SupportFragment[] mFragments = new SupportFragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        HomeFragment home = findFragment(HomeFragment.class);
        // If the home fragment already exists, the activity is being recreated. The existing
        // fragments are reused so they are not added twice.
        if (home == null) {
            mFragments[0] = HomeFragment.newInstance();
            mFragments[1] = PersonFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_container, 0, mFragments);
        } else {
            mFragments[0] = home;
            mFragments[1] = findFragment(PersonFragment.class);
        }
        BottomBar bottomBar = findViewById(R.id.bottomBar);
        bottomBar.addItem(new BottomBarTab(this, R.mipmap.home_white, "首页", 0))
                .addItem(new BottomBarTab(this, R.mipmap.round_white, "我的", 0));
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // The bar's positions index into mFragments directly, so the tabs and fragments
                // must stay in the same order.
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        // The first refresh runs as soon as the screen is built.
        Refresh();
    }

    public void Refresh() {
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "RefreshLZD2")
                .addParams("hyh", SharedPreferencesUtils.getStringValue("logincode"))
                .addParams("deviceid", SharedPreferencesUtils.getStringValue("deviceId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                User user = new Gson().fromJson(response, User.class);
                // Gson returns null for an empty body, so an empty reply is ignored.
                if (user == null) {
                    return;
                }
                // HYH of -1 marks a rejected session, and the reason text comes in loginCode. The
                // dialog cannot be cancelled, so the user has to press OK.
                if (user.HYH == -1) {
                    new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage(user.loginCode)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The stored member number is reset to 0 before going to
                                    // login, and this screen finishes.
                                    SharedPreferencesUtils.putIntValue("hyh", 0);
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }).show();
                } else {
                    SharedPreferencesUtils.putStringValue("activegold", user.activegold);
                    // The stored points are updated before the post, so subscribers reading the
                    // preference see the new value.
                    EventBus.getDefault().post(user);
                }
            }
        });
    }
}
