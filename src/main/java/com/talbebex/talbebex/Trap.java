/*
 * Lists purchasable TrapBean entries fetched page by page from the GetRCSC action, filtered by the
 * hyh typed into the search box. It also shows the user's PrintCoin balance fetched by Refresh.
 * Paging state lives in page, num, nownum and totalnum; cleanData resets it and empties list
 * before each fresh load. The first non-empty page builds the adapter through setAda, and later
 * pages are pushed into the same adapter. Tapping an item's tobuy view compares the balance with
 * the item's sj price, asks for a password and sends BuyRC through tounlock, after which the list
 * and balance reload.
 */
package com.talbebex.talbebex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbebex.talbebex.adapter.TrapAdapter;
import com.talbebex.talbebex.model.TrapBean;
import com.talbebex.talbebex.model.User;
import com.talbebex.talbebex.util.DESHelper;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.view.Password;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Trap extends AppCompatActivity {
    /**
     * Page size sent to the server. A page returning exactly this many items means another may
     * follow.
     */
    private int num =10;
    private int page=1;
    /**
     * Number of items in the last page received; onLoadMore compares it with num.
     */
    private int nownum =0;
    private int totalnum =0;
    TextView pc,btnsearch;
    EditText search;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerview;
    ArrayList<TrapBean> list = new ArrayList<>();
    TrapAdapter adapter;
    /**
     * True until setAda has built the adapter. It decides whether getData creates the adapter or
     * updates the existing one.
     */
    boolean isfirst =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trap);
        pc=findViewById(R.id.pc);
        search=findViewById(R.id.search);
        btnsearch=findViewById(R.id.btnsearch);
        recyclerview=findViewById(R.id.recyclerview);
        findViewById(R.id.toback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanData();
                getData();
            }
        });
        setRecyclerViewLayoutManager();
    }

    private void setRecyclerViewLayoutManager() {
        // Keeps the first fully visible position if a manager was already set. On the call from
        // onCreate there is none, so the list starts at 0.
        int scrollPosition = 0;
        if (recyclerview.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) recyclerview.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.scrollToPosition(scrollPosition);
        // Paging is reset before the first page is requested, and the balance is then fetched in
        // parallel.
        cleanData();
        getData();
        Refresh();
    }
    private void getData(){
        // Read at request time, so later pages use whatever the search box holds then.
        String hyh =search.getText().toString();
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils.post().url(PhoneUtil.androidURL)
                .addParams("Action", "GetRCSC")
                .addParams("loginCode",loginCode)
                .addParams("hyh",hyh)
                .addParams("page", String.valueOf(page))
                .addParams("num", String.valueOf(num))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }
            @Override
            public void onResponse(String s, int i) {
                // Empty replies leave the list untouched, as network errors do.
                if(s.length()>0){
                    Type userInfo = new TypeToken<ArrayList<TrapBean>>() {}.getType();
                    ArrayList<TrapBean> u = App.getGson().fromJson(s, userInfo);
                    // Appends to the same list object the adapter holds. For example, page 1
                    // returning 10 items makes nownum 10 and totalnum 10. A page 2 with 4 items
                    // makes nownum 4 and totalnum 14, so the next load-more ends the list.
                    list.addAll(u);
                    nownum = u.size();
                    totalnum+=nownum;
                    // If the first page was empty, setAda builds nothing and isfirst stays true,
                    // so the next non-empty page builds the adapter.
                    if(isfirst){
                        setAda(list);
                    }else{
                        adapter.setNewData(list);
                        if (nownum == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter only for a non-empty list, registers tobuy as a clickable child view,
     * and attaches the buy and load-more listeners.
     */
    public void setAda(List<TrapBean> l){
        if(l.size()>0){
            adapter = new TrapAdapter(R.layout.item_trap,  l);
            recyclerview.setAdapter(adapter);
            adapter.addChildClickViewIds(R.id.tobuy);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    isfirst= false;
                    TrapBean b = (TrapBean) baseQuickAdapter.getItem(i);
                    String hyh = b.hyh;
                    String sj=b.sj;
                    // Both the balance text and the price are parsed as floats, and buying goes
                    // ahead only when the balance is at least the price. For example, with sj 10,
                    // a balance of 12.5 passes and a balance of 8 does not.
                    if(Float.parseFloat(pc.getText().toString())>=Float.parseFloat(sj)){
                        unlock(hyh);
                    }else{
                        Toast.makeText(Trap.this,"PC数量不足，不能购买",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    isfirst= false;
                    // page is advanced before the check, and loadMoreComplete runs immediately
                    // rather than after the new page arrives.
                    page++;
                    if(nownum==num){
                        getData();
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }else{
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            });
            isfirst=false;
        }
    }
    Password password;
    /**
     * Drops any earlier Password instance. It then either shows a new password dialog or, when the
     * "ejmm" preference is false, opens GridPass without buying anything.
     */
    private void unlock(final String id){
        if(password!=null){
            password = null;
        }
        if(SharedPreferencesUtils.getBooleanValue("ejmm")){
            password = new Password(this) {
                @Override
                protected void onbtnclick(String content) {
                    // The dialog is closed before the request, and tounlock cancels it again while
                    // it is still referenced.
                    password.cancel();
                    tounlock(id,content);
                }
            };
            password.create();
            password.show();
        }else{
            Intent i = new Intent(this,GridPass.class);
            startActivity(i);
        }
    }

    /**
     * The password is encoded with DESHelper, then URL-encoded as UTF-8. If either step throws,
     * ejmm stays null and the purchase is abandoned with a toast.
     */
    private void tounlock(String hyh, String pwd){
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        String ejmm =null;
        try {
            ejmm =new DESHelper().encode(pwd);
            ejmm= URLEncoder.encode(ejmm,"UTF-8");
        }catch (Exception e){e.printStackTrace();}
        if(ejmm==null){
            Toast.makeText(this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        if(password!=null){
            password.cancel();
        }
        OkHttpUtils.post().url(PhoneUtil.androidURL)
                .addParams("Action", "BuyRC")
                .addParams("loginCode", loginCode)
                .addParams("hyh", hyh)
                .addParams("ejmm", ejmm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(Trap.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Shows the text after the first comma when there is one, so "x,bought"
                        // shows "bought"; otherwise the whole reply is shown.
                        final String array[]= s.split(",");
                        new AlertDialog.Builder(Trap.this)
                                .setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order matters. cleanData resets page to 1 and empties the
                                // list before getData reloads it. Refresh updates the balance that
                                // the next purchase check reads.
                                cleanData();
                                Refresh();
                                getData();
                                dialog.cancel();
                            }
                        }).setMessage(array.length > 1 ? array[1] : s).show();
                    }
                });
    }
    /**
     * Only the PrintCoin value is used: it is saved to the "PrintCoin" preference and shown in pc,
     * which the buy check parses.
     */
    private void Refresh(){
        String logincode =SharedPreferencesUtils.getStringValue("logincode");
        String deviceid = SharedPreferencesUtils.getStringValue("deviceId");
        if(deviceid==null){
            deviceid="";
        }
        OkHttpUtils.post()
                .url(PhoneUtil.androidURL)
                .addParams("Action","RefreshLZD2")
                .addParams("hyh",logincode)
                .addParams("deviceid",deviceid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        Type userInfo = new TypeToken<User>() {}.getType();
                        Gson gson = new Gson();
                        User u = gson.fromJson(s,userInfo);
                        // A null user, such as one from an empty reply, leaves the shown balance
                        // unchanged.
                        if(u==null){
                            return;
                        }
                        SharedPreferencesUtils.putStringValue("PrintCoin",u.PrintCoin+"");
                        pc.setText(u.PrintCoin+"");
                    }
                });
    }
    /**
     * When an adapter exists, empties the list in place so the adapter keeps the same list object;
     * if that throws, a new list replaces it. It then resets page to 1 and the counters to 0 so
     * the next getData starts over.
     */
    public void cleanData(){
        if(adapter!=null && list!=null){
            try {
                list.clear();
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                list = new ArrayList<>();
                if (adapter != null) {
                    adapter.setNewData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }else{
            list = new ArrayList<>();
            if (adapter != null) {
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            }
        }
        num = 10;
        page = 1;
        nownum = 0;
        totalnum = 0;
    }
}
