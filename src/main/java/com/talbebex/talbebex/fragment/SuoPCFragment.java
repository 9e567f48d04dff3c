/*
 * Lists the user's PC lock-ups page by page, shows the personal and company limits and the
 * balance, and lets the user lock PC or force-unlock an entry. setRecyclerViewLayoutManager starts
 * the first load: setData appends each JSON page to the shared list, and isfirst decides whether
 * to build the adapter in setAda or refresh an existing one. Locking and unlocking share the same
 * flow. A confirm dialog comes first, then either the Password dialog when the "ejmm" preference
 * is set or the GridPass activity when it is not. The entered password is DES-encoded and
 * URL-encoded before it is posted. After the user acknowledges the server's reply, cleanData
 * resets paging, Refresh reloads the balance, and setData loads page 1 again.
 */
package com.talbebex.talbebex.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbebex.talbebex.GridPass;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.adapter.SuoAdapter;
import com.talbebex.talbebex.model.SuoBean;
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

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SuoPCFragment extends SupportFragment {
    private RecyclerView recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    SuoAdapter adapter;
    /**
     * The most recent password dialog; it is rebuilt for each lock or unlock and cancelled once a
     * password has been entered.
     */
    Password password;
    /**
     * The amount field of the last lock dialog; lock sets it only after that dialog is shown.
     */
    EditText etpc;
    public static SuoPCFragment newInstance() {
        Bundle args = new Bundle();
        SuoPCFragment fragment = new SuoPCFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_suopc,container,false);
        initView(view);
        return view;
    }
    /**
     * Paging state: num is the page size sent to the server, page is the 1-based page number,
     * nownum is the size of the last page received and totalnum is the number of rows loaded since
     * the last reset. cleanData resets all four.
     */
    private int num = 10;
    private int page = 1;
    private int nownum = 0;
    private int totalnum = 0;
    /**
     * Stays true until setAda builds an adapter from a non-empty list; while it is true, setData
     * builds the adapter instead of updating it.
     */
    boolean isfirst = true;
    private void initView(View view) {
        personedu = view.findViewById(R.id.personedu);
        companyedu = view.findViewById(R.id.companyedu);
        recyclerview = view.findViewById(R.id.recycler);
        banlence = view.findViewById(R.id.banlence);
        // Shows the cached balance until Refresh replaces it.
        banlence.setText(SharedPreferencesUtils.getStringValue("PrintCoin"));
        view.findViewById(R.id.getMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lock();
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        setRecyclerViewLayoutManager();

    }
    private TextView personedu;
    private TextView companyedu;
    private TextView banlence;
    public void setRecyclerViewLayoutManager() {
        // Keeps the scroll position if a layout manager already exists; on the first call there is
        // none, so the list starts at 0.
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (recyclerview.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) recyclerview.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        mLayoutManager = new LinearLayoutManager(_mActivity);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.scrollToPosition(scrollPosition);
        // Both requests start here and reply asynchronously, in no fixed order.
        setData();
        getEdu();
    }
    List<SuoBean> list = new ArrayList<>();
    /**
     * Requests one page of lock-ups and merges it into list. A network error and an empty reply
     * both leave the list and the adapter untouched.
     */
    public void setData(){
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils
                .post()//
                .url(PhoneUtil.androidURL)//
                .addParams("Action", "GetPCLock")//
                .addParams("loginCode", loginCode)//
                .addParams("page",String.valueOf(page))
                .addParams("num",String.valueOf(num))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(!response.equals("")){
                            Type type = new TypeToken<List<SuoBean>>() {}.getType();
                            Gson gson = new Gson();
                            List<SuoBean> list1 = gson.fromJson(response,type);
                            // Rows are appended to the shared list, so after cleanData the list is
                            // rebuilt starting from page 1.
                            list.addAll(list1);
                            nownum = list1.size();
                            totalnum += nownum;
                            // Trace after a lock or unlock: cleanData sets totalnum to 0, and a
                            // 10-row reply gives totalnum 10 ≤ nownum 10, so setNewData runs. Page
                            // 2 with 4 rows gives totalnum 14 and nownum 4 > 0, so setNewData runs
                            // again. A 0-row page calls loadMoreEnd.
                            if(isfirst){
                                // If the first reply is an empty list, setAda builds nothing and
                                // isfirst stays true, so a later reply gets another chance to
                                // build the adapter.
                                setAda(list);
                            }else{
                                if(totalnum <= nownum){
                                    adapter.setNewData(list);
                                }else{
                                    if(nownum >0){
                                        adapter.setNewData(list);
                                    }else{
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }
    /**
     * Builds the adapter only for a non-empty list and wires the row's box_btn to unlock and
     * scrolling to load more.
     */
    public void setAda(List<SuoBean> list){
        if(list.size() > 0){
            adapter = new SuoAdapter(R.layout.item_suo,list);
            recyclerview.setAdapter(adapter);
            adapter.addChildClickViewIds(R.id.box_btn);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    isfirst = false;
                    SuoBean bean = (SuoBean) adapter.getItem(position);
                    // The tapped row's LID identifies which lock-up to release.
                    String lid = bean.LID;
                    unlock(lid);
                }
            });
            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    isfirst = false;
                    page++;
                    // More is requested only when the last page was full (nownum equal to num,
                    // 10): 10 rows fetch the next page, while 7 rows end loading.
                    if(nownum == num){
                        setData();
                        // Marked complete as soon as the request starts, not when its reply
                        // arrives.
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }else{
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            });
            isfirst = false;
        }
    }
    /**
     * The reply is read as "personal,company", and the two fields go to the two limit views in
     * that order.
     */
    private void getEdu(){
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils
                .post()//
                .url(PhoneUtil.androidURL)//
                .addParams("Action", "GetLockED")//
                .addParams("loginCode", loginCode)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(!response.equals("")){
                            String[] edu = response.split(",");
                            personedu.setText(edu[0]);
                            companyedu.setText(edu[1]);
                        }
                    }
                });
    }
    /**
     * Reloads the user record and updates both the cached PrintCoin preference and the balance
     * view; a reply that parses to null changes neither.
     */
    private void Refresh(){
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        String deviceId = "";
        // An empty device id is sent when none is stored.
        if(SharedPreferencesUtils.getStringValue("deviceId") != null){
            deviceId = SharedPreferencesUtils.getStringValue("deviceId");
        }
        OkHttpUtils
                .post()//
                .url(PhoneUtil.androidURL)//
                .addParams("Action", "RefreshLZD2")//
                .addParams("hyh", loginCode)//
                .addParams("deviceid", deviceId)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Type type = new TypeToken<User>() {}.getType();
                        Gson gson = new Gson();
                        User user = gson.fromJson(response,type);
                        if (user == null) {
                            return;
                        }
                        SharedPreferencesUtils.putStringValue("PrintCoin",user.PrintCoin+"");
                        banlence.setText(user.PrintCoin+"");
                    }
                });
    }
    /**
     * Shows the force-unlock warning, which says a lock releases itself after 90 days and that
     * forcing it costs a 10% PC fee. Confirming starts the password step for this lid.
     */
    public void unlock(String lid){
        new AlertDialog.Builder(_mActivity).setTitle("提示").setMessage("锁仓满90天自动解锁，强制解锁需扣除10%PC作为手续费，是否强制解锁").setPositiveButton("确定解锁", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each confirmation builds a fresh Password dialog, and the field always points at
                // the newest one so that tounlock can cancel it.
                if(password != null){
                    password = null;
                }
                // When "ejmm" is false, GridPass opens instead and no unlock request is sent from
                // this call.
                if(SharedPreferencesUtils.getBooleanValue("ejmm")){
                    password = new Password(_mActivity) {
                        @Override
                        protected void onbtnclick(String s) {
                            password.cancel();
                            tounlock(lid,s);
                        }
                    };
                    password.create();
                    password.show();
                }else{
                    Intent gridpass = new Intent(_mActivity, GridPass.class);
                    startActivity(gridpass);
                }

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }
    /**
     * Encodes the password, then posts the unlock request for lid; once the user acknowledges the
     * reply, the list and the balance reload.
     */
    public void tounlock(String lid,String psd){
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        String str_payPassword = null;
        try {
            // If DESHelper.encode throws, str_payPassword stays null, and the toast below is shown
            // instead of sending a request.
            str_payPassword = new DESHelper().encode(psd);
            str_payPassword = URLEncoder.encode(str_payPassword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(str_payPassword == null){
            Toast.makeText(_mActivity,"加密错误,请联系管理员",Toast.LENGTH_SHORT).show();
        }else{
            if(password != null){
                password.cancel();
            }
            OkHttpUtils
                    .post()//
                    .url(PhoneUtil.androidURL)//
                    .addParams("Action", "PCLockCencelLZD")//
                    .addParams("loginCode", loginCode)//
                    .addParams("LID", lid)//
                    .addParams("ejmm",str_payPassword)
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The dialog shows the second comma-separated field, or the whole
                            // reply if there is no comma: "1,Unlocked,x" shows "Unlocked".
                            String[] strings = response.split(",");
                            new AlertDialog.Builder(_mActivity).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Order matters: cleanData resets paging to page 1 before
                                    // setData runs, so the reload starts from the first page
                                    // instead of appending to the old rows.
                                    cleanData();
                                    Refresh();
                                    setData();
                                    dialog.cancel();
                                }
                            }).setMessage(strings.length > 1 ? strings[1] : response).show();
                        }
                    });
        }
    }
    /**
     * Asks for the amount of PC to lock; the dialog can be closed only with its buttons, and OK
     * passes the text as typed to confirmLock.
     */
    public void lock(){
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_suo,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setTitle("提示");
        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(etpc != null){
                    String pc = etpc.getText().toString();
                    confirmLock(pc);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The field is looked up on the inflated view after show; OK reads it later, when the user
        // taps the button.
        etpc = view.findViewById(R.id.printCoin);
    }
    /**
     * The same password step as unlock, but it leads to toPCLock with the amount instead of an
     * unlock.
     */
    public void confirmLock(String pc){
        if(password != null){
            password = null;
        }
        if(SharedPreferencesUtils.getBooleanValue("ejmm")){
            password = new Password(_mActivity) {
                @Override
                protected void onbtnclick(String s) {
                    password.cancel();
                    toPCLock(pc,s);
                }
            };
            password.create();
            password.show();
        }else{
            Intent gridpass = new Intent(_mActivity, GridPass.class);
            startActivity(gridpass);
        }
    }
    /**
     * Like tounlock, but posts the amount as "PC" to create a new lock.
     */
    private void toPCLock(String pc,String psd){
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        String str_payPassword = null;
        try {
            str_payPassword = new DESHelper().encode(psd);
            str_payPassword = URLEncoder.encode(str_payPassword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(str_payPassword == null){
            Toast.makeText(_mActivity,"加密错误,请联系管理员",Toast.LENGTH_SHORT).show();
        }else{
            if(password != null){
                password.cancel();
            }
            OkHttpUtils
                    .post()//
                    .url(PhoneUtil.androidURL)//
                    .addParams("Action", "PCLockLZD")//
                    .addParams("loginCode", loginCode)//
                    .addParams("PC", pc)//
                    .addParams("ejmm",str_payPassword)
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String[] strings = response.split(",");
                            new AlertDialog.Builder(_mActivity).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cleanData();
                                    Refresh();
                                    setData();
                                    dialog.cancel();
                                }
                            }).setMessage(strings.length > 1 ? strings[1] : response).show();
                        }
                    });
        }
    }
    /**
     * Empties the list in place so the adapter keeps the same instance; if that throws, or if the
     * adapter or list is missing, a new empty list is used. Either way paging returns to page 1
     * with page size 10.
     */
    public void cleanData(){
        if(adapter != null && list != null){
            try{
                list.clear();
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            }catch (Exception e){
                list = new ArrayList<>();
                if(adapter != null){
                    adapter.setNewData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }else{
            list = new ArrayList<>();
            if(adapter != null){
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            }
        }
        num = 10;
        page = 1;
        nownum = 0;
        totalnum = 0;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Back always closes the fragment and consumes the event.
     */
    public boolean onBackPressedSupport(){
        pop();
        return true;
    }
}
