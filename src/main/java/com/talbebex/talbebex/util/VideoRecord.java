/*
 * Sends one statistics record to the backend each time an object is constructed. The constructor
 * stores the ad type, lx and qd values, then posts them at once with the saved login code. The
 * response body is not used, and failures are only logged.
 */
package com.talbebex.talbebex.util;

import android.content.Context;
import android.util.Log;

import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import okhttp3.Call;

public class VideoRecord {
    private Context context;
    private String adtype;
    private String lx;
    private String qd;

    public VideoRecord(Context context ,String adtype ,String lx ,String qd ){
        this.adtype = adtype;
        this.context = context;
        this.lx = lx;
        this.qd = qd;
        start();
    }

    private void start(){
        String logincode = SharedPreferencesUtils.getStringValue("logincode");
        // Action "TongJi" selects the record call. The post is asynchronous, so the constructor
        // returns before it completes.
        OkHttpUtils.post().url("https://api.service.example/Service/GuangGaoLianMeng.ashx").addParams("Action" , "TongJi")
                .addParams("loginCode",logincode)
                .addParams("lx",lx)
                .addParams("adtype",adtype)
                .addParams("qd",qd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are written only to the log, under tag "111".
                        Log.e("111", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0){

                        }
                    }
                });

    }




}
