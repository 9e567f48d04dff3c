/*
 * Shows the member's balances and task list using two independent POST requests. The responses can
 * arrive in either order, and each fills its own list.
 */
package com.talbebex.talbebex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.adapter.BuyAdapter;
import com.talbebex.talbebex.adapter.NewTaskAdapter;
import com.talbebex.talbebex.model.BuyBean;
import com.talbebex.talbebex.model.NewTask;
import com.talbebex.talbebex.model.User;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The member's DApp assets (RefreshLZD2: PC, balance, points) and achievement tasks (GetNewTask).
 */
public class DAPP extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dapp);
        final RecyclerView assets = findViewById(R.id.recycler);
        final RecyclerView tasks = findViewById(R.id.recycler2);
        assets.setLayoutManager(new LinearLayoutManager(this));
        tasks.setLayoutManager(new LinearLayoutManager(this));
        // The same login code is sent under the name "hyh" for one action and "loginCode" for the
        // other.
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "RefreshLZD2").addParams("hyh", loginCode)
                .addParams("deviceid", SharedPreferencesUtils.getStringValue("deviceId")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                User user = App.getGson().fromJson(response, User.class);
                List<BuyBean> rows = new ArrayList<>();
                // Concatenating with "" turns the numeric fields into text for the row.
                rows.add(new BuyBean("PC", "" + user.PrintCoin));
                rows.add(new BuyBean("余额", "" + user.CanUseMoney));
                // activegold is placed in the row as it is, without the string concatenation the
                // numeric fields need.
                rows.add(new BuyBean("待转换积分", user.activegold));
                assets.setAdapter(new BuyAdapter(R.layout.item_text, rows));
            }
        });
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "GetNewTask").addParams("loginCode", loginCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The TypeToken keeps the element type, so Gson can build NewTask objects instead
                // of generic maps.
                List<NewTask> list = App.getGson().fromJson(response, new TypeToken<List<NewTask>>() {
                }.getType());
                tasks.setAdapter(new NewTaskAdapter(R.layout.item_newtask, list));
            }
        });
    }
}
