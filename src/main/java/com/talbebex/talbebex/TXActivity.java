/*
 * Shows the user's withdrawable balance and lets them pick one of two payout channels, submit
 * real-name identity data, and request a withdrawal that is gated behind a video ad. onCreate
 * wires the views, builds the identity dialog once and starts Refresh, whose async reply fills
 * global.u, the balance label and the isShow flag. The btnthree handler refreshes, plays an ad
 * through VideoAdUtil and, unless the ad reports "error", calls totx, which posts the request for
 * the channel held in check. Every server reply, success text or not, goes through showDialog,
 * which loads another ad into the dialog.
 */
package com.talbebex.talbebex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talbebex.talbebex.model.User;
import com.talbebex.talbebex.model.global;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.util.VideoAdUtil;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

public class TXActivity extends AppCompatActivity {

    /**
     * Radio-style indicators: whichever channel matches check shows pay_check, and the other shows
     * pay_nocheck.
     */
    ImageView wewepay,alipay;
    LinearLayout llx,lly;
    /**
     * Guards the identity submission. It is cleared before setCode posts, so repeated taps send
     * nothing. It is set back on a network error or when the user confirms the result dialog.
     */
    boolean isTouch = true;
    /**
     * Whether the identity dialog may open. It becomes false once the account has an ID number on
     * record, as shown by the stored "sfz" preference, a Refresh reply or a "success" reply from
     * setCode.
     */
    boolean isShow = true;
    TextView btnCode;
    Button btnthree;
    FrameLayout fl;
    /**
     * True while an ad started by btnthree is pending, so a second tap cannot start another. It is
     * cleared first thing in the ad callback.
     */
    boolean isclick =false;
    AlertDialog alertDialog;
    AlertDialog.Builder builder;
    EditText code;
    EditText name;
    /**
     * Selected channel: "1" for the llx/wewepay row and "2" for the lly/alipay row. TX and totx
     * send no request for any other value.
     */
    String check = "1";
    EditText je;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx);
        llx= findViewById(R.id.llx);
        lly= findViewById(R.id.lly);
        wewepay=findViewById(R.id.wewepay);
        alipay=findViewById(R.id.alipay);
        btnthree = findViewById(R.id.btnthree);
        fl = findViewById(R.id.fl);
        // The initial icons match the default check value "1".
        Glide.with(this).load(R.mipmap.pay_check).into(wewepay);
        Glide.with(this).load(R.mipmap.pay_nocheck).into(alipay);
        llx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check="1";
                Glide.with(TXActivity.this).load(R.mipmap.pay_check).into(wewepay);
                Glide.with(TXActivity.this).load(R.mipmap.pay_nocheck).into(alipay);
            }
        });
        lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check="2";
                Glide.with(TXActivity.this).load(R.mipmap.pay_check).into(alipay);
                Glide.with(TXActivity.this).load(R.mipmap.pay_nocheck).into(wewepay);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated once with no parent. The dialog is created once and reused, so text typed
        // earlier stays in its fields.
        View layout = inflater.inflate(R.layout.dialog_tx, null);
        builder =new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setView(layout);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The fields are read at click time; code and name are assigned below, before the
                // dialog can ever be shown.
                String c = code.getText().toString();
                String n = name.getText().toString();
                // Both fields must be non-empty and no submission may be in flight. Otherwise the
                // button just closes the dialog without sending anything.
                if(c != null && n != null && !c.equals("") && !n.equals("") && isTouch){
                    isTouch = false;
                    setCode(c,n);
                }
            }
        });
        code = layout.findViewById(R.id.usercode);
        name = layout.findViewById(R.id.username);
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Only the two buttons can close the dialog; back presses and outside taps are ignored.
        builder.setCancelable(false);
        alertDialog = builder.create();
        je=findViewById(R.id.txtJe);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCode=findViewById(R.id.btnCode);
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow reflects the last stored or refreshed state; a Refresh still in flight
                // can change it afterwards.
                if(isShow){
                    alertDialog.show();
                }else{
                    Toast.makeText(TXActivity.this, "您已经实名过", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh is not awaited, so the balance label updates in parallel with the ad.
                Refresh();
                if(!isclick){
                    isclick =true;
                    new VideoAdUtil("领取分红",TXActivity.this,fl) {
                        @Override
                        protected void onback(String s) {
                            isclick=false;
                            // Any ad result other than "error" counts as watched and sends the
                            // withdrawal request.
                            if(!s.equals("error")){
                                totx();
                            }else{
                                // The failure dialog has only an OK button that closes it; no
                                // request is sent.
                                new AlertDialog.Builder(TXActivity.this).setTitle("无法匹配广告，提现失败").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).show();
                            }
                        }
                    }.start();
                }
            }
        });
        // Refresh is asynchronous, so the check below uses the "sfz" value saved by an earlier
        // run. The reply later overwrites both the preference and isShow.
        Refresh();
        String sfz = SharedPreferencesUtils.getStringValue("sfz");
        if(sfz.equals("true")){
            isShow = false;
        }
    }

    /**
     * Builds a one-button message dialog whose layout holds an ad container, shows it at once,
     * then loads an ad into that container. If the ad callback returns "ok", the dialog is shown
     * again, which leaves it visible. Any other result cancels it, so the message closes together
     * with the ad.
     */
    private void showDialog(String message){
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.feed_ad_native_express, null);
        FrameLayout nativeExpressContainer = layout.findViewById(R.id.iv_listitem_express);
        // Referenced from the ad callback below, so it must stay effectively final.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(message);
        dialog.setView(layout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        } );
        dialog.show();
        new VideoAdUtil("提示窗",this,nativeExpressContainer) {
            @Override
            protected void onback(String s) {
                if(s.equals("ok")){
                    dialog.show();
                }else{
                    dialog.cancel();
                }
            }
        }.start();
    }

    /**
     * Sends the amount typed in je with the stored login code. check picks the action: TXWXAPP2
     * (with lx set to "2") or AlipayTX. The reply text is shown through showDialog whether it
     * equals "提现成功" or not.
     */
    public void TX(View view){
        String logincode = SharedPreferencesUtils.getStringValue("logincode");
        if(check.equals("1")){
            OkHttpUtils.post().url(PhoneUtil.androidURL)
                    .addParams("Action", "TXWXAPP2")
                    .addParams("je", je.getText().toString())
                    .addParams("loginCode", logincode)
                    .addParams("lx", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(TXActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if(s.equals("提现成功")){
                                showDialog("提现成功");
                            }else{
                                showDialog(s);
                            }
                        }
                    });
        }else if(check.equals("2")){
            OkHttpUtils.post().url(PhoneUtil.androidURL)
                    .addParams("Action","AlipayTX")
                    .addParams("je",je.getText().toString())
                    .addParams("loginCode",logincode)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(TXActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if(s.equals("提现成功")){
                                showDialog("提现成功");
                            }else{
                                showDialog(s);
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as TX but sends no amount, only the login code, using TXWXAPP3 or AlipayTX3. The
     * btnthree ad callback calls this method.
     */
    public void totx(){
        String logincode = SharedPreferencesUtils.getStringValue("logincode");
        if(check.equals("1")){
            OkHttpUtils.post().url(PhoneUtil.androidURL)
                    .addParams("Action", "TXWXAPP3")
                    .addParams("loginCode", logincode)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A network failure only shows a toast. isclick was already cleared by
                            // the ad callback, so the user can tap again.
                            Toast.makeText(TXActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if(s.equals("提现成功")){
                                showDialog("提现成功");
                            }else{
                                showDialog(s);
                            }
                        }
                    });
        }else if(check.equals("2")){
            OkHttpUtils.post().url(PhoneUtil.androidURL)
                    .addParams("Action","AlipayTX3")
                    .addParams("loginCode",logincode)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(TXActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if(s.equals("提现成功")){
                                showDialog("提现成功");
                            }else{
                                showDialog(s);
                            }
                        }
                    });
        }
    }


    /**
     * Posts RefreshLZD2 with the login code and device id, then parses the reply into a User. A
     * missing or unparseable user only shows a toast. An HYH of -1 shows the returned loginCode
     * text and forces a return to LoginActivity. Otherwise the user is stored in global.u, and the
     * balance label and identity flags are updated.
     */
    public void Refresh(){
        String logincode =SharedPreferencesUtils.getStringValue("logincode");
        String deviceid = SharedPreferencesUtils.getStringValue("deviceId");
        // A missing device id is sent as an empty string.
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
                    // Network errors are ignored, so the screen keeps its previous values.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        Type userInfo = new TypeToken<User>() {}.getType();
                        Gson gson = new Gson();
                        User u = null;
                        try {
                            // Malformed JSON is swallowed and leaves u null. Gson also returns
                            // null for an empty reply, so both cases end in the "刷新失败" toast.
                            u = gson.fromJson(s,userInfo);
                        } catch (JsonParseException e) {
                        }
                        if(u==null){
                            Toast.makeText(TXActivity.this,"刷新失败",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This shows a toast but does not return, so a UID of 0 still falls
                        // through to the HYH check and can be stored in global.u.
                        if(u.UID==0){
                            Toast.makeText(TXActivity.this,"刷新失败",Toast.LENGTH_SHORT).show();
                        }
                        // The dialog can only be closed by OK, which opens LoginActivity and
                        // finishes this screen.
                        if(u.HYH==-1){
                            new AlertDialog.Builder(TXActivity.this)
                                    .setTitle("提示")
                                    .setMessage(u.loginCode)
                                    .setCancelable(false)
                                    .setPositiveButton("确定",new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(TXActivity.this,LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    })
                                    .show();
                        }else{
                            // Overwrites the shared global.u with the fresh user before the label
                            // reads CanUseMoney from it.
                            global.u=u;
                            ((TextView)findViewById(R.id.lblje)).setText("可提现金额："+global.u.CanUseMoney+"元");
                            // A null or empty sfz means no ID is on record: "false" is stored and
                            // the identity dialog stays available. Any other value stores "true"
                            // and blocks the dialog.
                            if(u.sfz == null || u.sfz.equals("")){
                                SharedPreferencesUtils.putStringValue("sfz", "false");
                                isShow = true;
                            }else{
                                SharedPreferencesUtils.putStringValue("sfz", "true");
                                isShow = false;
                            }
                        }
                    }
                });
    }

    /**
     * Posts the ID number and real name as action SMRZ. A reply like "success,message" shows
     * "message", and once the user taps OK, isShow becomes false. A reply like "fail,reason" shows
     * "reason" and keeps the dialog available. A reply with no comma is shown whole and counts as
     * success only if it is exactly "success".
     */
    private void setCode(final String code, final String name){
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils.post().url(PhoneUtil.androidURL)
                .addParams("Action", "SMRZ")
                .addParams("sfz", code)
                .addParams("realname", name)
                .addParams("loginCode", loginCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Re-enables submission so the user can retry.
                        isTouch = true;
                        Toast.makeText(TXActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        if(!s.equals("")){
                            try {
                                final String array[] = s.split(",");
                                new AlertDialog.Builder(TXActivity.this)
                                        .setTitle("提示")
                                        .setMessage(array.length > 1 ? array[1] : s)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The flags change only after OK. isTouch is reset
                                                // on both paths so another submission is possible.
                                                if(array[0].equals("success")){
                                                    isTouch = true;
                                                    isShow = false;
                                                }else{
                                                    isTouch = true;
                                                    isShow = true;
                                                }
                                            }
                                        })
                                        .show();
                            }catch (Exception e){
                            }
                        }
                    }
                });
    }
}
