/*
 * Shows one of several server-side record lists for the signed-in user in a single RecyclerView,
 * chosen by the integer "position" extra of the launching Intent. onCreate inflates the layout,
 * and setView wires the back and share buttons. setRecyclerViewLayoutManager then installs a
 * vertical list and calls setData, which maps the extra to an Action string, stores it in the
 * action field and starts the matching request. Each request posts to PhoneUtil.androidURL; on a
 * non-empty reply it parses JSON with the app's Gson into a typed list and installs a fresh
 * adapter. The title starts as the "title" extra, and for position 0 an extra request may
 * overwrite it with earnings figures.
 */
package com.talbebex.talbebex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.talbebex.talbebex.adapter.MoneyRecordAdapter;
import com.talbebex.talbebex.adapter.MyFriendAdapter;
import com.talbebex.talbebex.adapter.PCAdapter;
import com.talbebex.talbebex.adapter.TxAdapter;
import com.talbebex.talbebex.model.MoneyRecord;
import com.talbebex.talbebex.model.MyFriend;
import com.talbebex.talbebex.model.TXRecord;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

public class SettingActivity extends AppCompatActivity {
    private RecyclerView recyclerview;
    private TextView title;
    private TextView inviteCode;
    private TextView share;
    /**
     * Set by setData before any fetch runs and read by the list requests as their Action
     * parameter. It stays null when the position extra is outside 0 to 5, and then no request is
     * made.
     */
    private String action;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Each reply builds a new adapter instance and replaces the matching reference. Positions 0, 2
     * and 5 all write mrAdapter, so it holds whichever of those lists loaded last.
     */
    MoneyRecordAdapter mrAdapter;
    TxAdapter txAdapter;
    MyFriendAdapter mfAdapter;
    PCAdapter pcAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // setView must follow setContentView, because it looks up views in the inflated layout.
        // setView ends by building the list and starting the request.
        setView();
    }
    private void setView(){
        title = findViewById(R.id.title);
        recyclerview = findViewById(R.id.money);
        inviteCode = findViewById(R.id.inviteCode);
        share = findViewById(R.id.share);
        // The back control only finishes this activity, returning to whatever launched it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        // Opens Share. setData hides this button for every position except 3.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, Share.class);
                startActivity(intent);
            }
        });
        setRecyclerViewLayoutManager();
    }
    /**
     * Replaces the list's layout manager with a vertical LinearLayoutManager while keeping the
     * first completely visible row. When no manager is set yet, the saved position stays 0. The
     * cast expects any existing manager to be a LinearLayoutManager. The method ends by calling
     * setData, so calling it again re-reads the extras and starts a new request.
     */
    public void setRecyclerViewLayoutManager() {
        int scrollPosition = 0;
        if (recyclerview.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.scrollToPosition(scrollPosition);
        setData();
    }
    /**
     * Position map: 0 is GetMoneyRecord plus the earnings request, 1 is GetTXRecord, 2 is
     * GetFHRecord, 3 is GetMyFriend with share shown, 4 is GetPCRecord and 5 is GetGoldRecord. A
     * missing extra defaults to -1, which matches no branch, so the title is set but no list loads
     * and share keeps its layout visibility.
     */
    private void setData() {
        String in_title = getIntent().getStringExtra("title");
        title.setText(in_title);
        int type = getIntent().getIntExtra("position", -1);
        if (type == 0) {
            // action must be assigned before the fetch call, because the request reads the field
            // when it is built.
            action = "GetMoneyRecord";
            share.setVisibility(View.GONE);
            GetMoneyRecord();
            // Both requests run together, so their replies can arrive in either order. The
            // GetDayMoney reply replaces the title taken from the extra.
            GetMoney();
        } else if (type == 1) {
            action = "GetTXRecord";
            share.setVisibility(View.GONE);
            GetTXRecord();
        } else if (type == 2) {
            action = "GetFHRecord";
            share.setVisibility(View.GONE);
            GetFHRecord();
        } else if (type == 3) {
            action = "GetMyFriend";
            share.setVisibility(View.VISIBLE);
            GetMyFriend();
        } else if (type == 4) {
            action = "GetPCRecord";
            share.setVisibility(View.GONE);
            GetPCRecord();
        }else if (type == 5) {
            action = "GetGoldRecord";
            share.setVisibility(View.GONE);
            GetGoldRecord();
        }
    }

    /**
     * Uses the stored "logincode" value and a fixed "GetDayMoney" Action, not the list's action, so
     * its reply does not depend on which list is open.
     */
    private void GetMoney(){
        String  loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "GetDayMoney")
                .addParams("loginCode", loginCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // An empty reply leaves the title as it is. A reply of "12.5,8" splits
                        // into two parts and shows 12.5 for today and 8 for yesterday, while
                        // "12.5" shows only today's figure. With three or more parts, only the
                        // first is used.
                        if (s.length() > 0) {
                            String[] parts = s.split(",");
                           if(parts.length == 2){
                               title.setText("今日已赚"+parts[0]+",昨日已赚"+parts[1]);
                           }else {
                               title.setText("今日已赚"+parts[0]);
                           }

                        }


                    }
                });
    }
    /**
     * Each list request posts action plus the member number "hyh", read as an int from preferences
     * and sent as its decimal text.
     */
    private void GetMoneyRecord() {
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", action)
                .addParams("hyh", "" + SharedPreferencesUtils.getIntValue("hyh"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("error", e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Zero-length replies are skipped, and the list keeps its previous
                        // adapter, if any. The anonymous TypeToken subclass keeps the
                        // List<MoneyRecord> element type, so Gson builds MoneyRecord objects
                        // rather than generic maps.
                        if (s.length() > 0) {
                            Type listType = new TypeToken<List<MoneyRecord>>() {
                            }.getType();
                            List<MoneyRecord> recordList = App.getGson().fromJson(s, listType);
                            mrAdapter = new MoneyRecordAdapter(R.layout.item_moneyrecord, recordList, SettingActivity.this);
                            // Setting a new adapter replaces whatever the list showed, with rows
                            // inflated from item_moneyrecord.
                            recyclerview.setAdapter(mrAdapter);
                        }


                    }
                });
    }
    /**
     * Sends the same two parameters as the other list requests. The reply is parsed as TXRecord
     * objects and drawn through TxAdapter with the money-record row layout.
     */
    private void GetTXRecord() {
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", action)
                .addParams("hyh", "" + SharedPreferencesUtils.getIntValue("hyh"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (s.length() > 0) {
                            // Logs the raw reply under the tag "aaa" before parsing it.
                            Log.e("aaa", s);
                            Type listType = new TypeToken<List<TXRecord>>() {
                            }.getType();
                            List<TXRecord> recordList = App.getGson().fromJson(s, listType);
                            txAdapter = new TxAdapter(R.layout.item_moneyrecord, recordList, SettingActivity.this);
                            recyclerview.setAdapter(txAdapter);
                        }
                    }
                });
    }
    /**
     * Matches GetMoneyRecord in request and parsing; only the Action value, GetFHRecord, differs.
     * The result also lands in mrAdapter.
     */
    private void GetFHRecord() {
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", action)
                .addParams("hyh", "" + SharedPreferencesUtils.getIntValue("hyh"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (s.length() > 0) {
                            Type listType = new TypeToken<List<MoneyRecord>>() {
                            }.getType();
                            List<MoneyRecord> recordList = App.getGson().fromJson(s, listType);
                            mrAdapter = new MoneyRecordAdapter(R.layout.item_moneyrecord, recordList, SettingActivity.this);
                            recyclerview.setAdapter(mrAdapter);
                        }
                    }
                });
    }
    /**
     * Shows the invite-code line with the stored hyh value before the request is sent, so the line
     * appears whether or not the request succeeds.
     */
    private void GetMyFriend() {
        inviteCode.setVisibility(View.VISIBLE);
        inviteCode.setText("我的邀请号："+SharedPreferencesUtils.getIntValue("hyh"));
        // This is the only list request with a third parameter, lx set to "1". Its rows use
        // item_friend through an adapter that takes no context.
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", action)
                .addParams("hyh", "" + SharedPreferencesUtils.getIntValue("hyh"))
                .addParams("lx", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        if (s.length() > 0) {
                            Type listType = new TypeToken<List<MyFriend>>() {
                            }.getType();
                            List<MyFriend> recordList = App.getGson().fromJson(s, listType);
                            mfAdapter = new MyFriendAdapter(R.layout.item_friend, recordList);
                            recyclerview.setAdapter(mfAdapter);
                        }

                    }
                });
    }
    /**
     * Parses the reply as MoneyRecord objects, like positions 0, 2 and 5, but draws them through
     * PCAdapter.
     */
    private void GetPCRecord() {
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", action)
                .addParams("hyh", "" + SharedPreferencesUtils.getIntValue("hyh"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        if (s.length() > 0) {
                            Type listType = new TypeToken<List<MoneyRecord>>() {
                            }.getType();
                            List<MoneyRecord> recordList = App.getGson().fromJson(s, listType);
                            pcAdapter = new PCAdapter(R.layout.item_moneyrecord, recordList, SettingActivity.this);
                            recyclerview.setAdapter(pcAdapter);
                        }

                    }
                });
    }
    /**
     * Unlike the other list requests, this one is public. It reads hyh once into a local before
     * building the request, then shows the parsed MoneyRecord list through a new
     * MoneyRecordAdapter, replacing mrAdapter.
     */
    public void GetGoldRecord() {
        String hyh ="" + SharedPreferencesUtils.getIntValue("hyh");
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", action)
                .addParams("hyh", hyh)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (s.length() > 0) {
                            Type listType = new TypeToken<List<MoneyRecord>>() {
                            }.getType();
                            List<MoneyRecord> recordList = App.getGson().fromJson(s, listType);
                            mrAdapter = new MoneyRecordAdapter(R.layout.item_moneyrecord, recordList, SettingActivity.this);
                            recyclerview.setAdapter(mrAdapter);
                        }
                    }
                });
    }
}
