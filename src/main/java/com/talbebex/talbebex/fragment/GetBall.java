/*
 * Hosts a web page in a WebView and lets that page ask the app for a secondary password before
 * posting an action to a server. The page is loaded with the stored login code, and its alert and
 * confirm dialogs are shown as native dialogs. JavaScript calls changeka and pccz either open a
 * Password dialog or start GridPass, depending on the ejmm preference. The entered text is
 * DES-encoded, URL-encoded and posted by addTaskNum or addPCNum, and a reply starting with success
 * makes OK call the page's getchoice. Separately, getCuData runs a check whose code "0" triggers
 * Refresh2, whose success calls recallJS on the page.
 */
package com.talbebex.talbebex.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talbebex.talbebex.GridPass;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.CheckBean;
import com.talbebex.talbebex.util.DESHelper;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.view.Password;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.net.URLEncoder;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

public class GetBall extends SupportFragment {
    WebView webView;
    /**
     * Holds the most recent Password dialog opened from a JavaScript call. addTaskNum and addPCNum
     * read it to close the dialog, so a newer call replaces the reference to an older dialog.
     */
    Password password;
    String tkey;
    String turl;
    /**
     * The argument Bundle stays empty; this fragment takes its inputs from SharedPreferences and
     * from the page, not from arguments.
     */
    public static GetBall newInstance() {
        Bundle args = new Bundle();
        GetBall fragment = new GetBall();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is wired and starts loading inside initView, so the page begins loading as
        // soon as the view is inflated.
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        webView = view.findViewById(R.id.webView);
        WebSettings webSetting = webView.getSettings();
        // JavaScript must stay enabled: the page reaches the app through the interface named "a",
        // and the app calls getchoice and recallJS back on the page.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load fetch the page from the network instead of reusing a
        // cached copy.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // The login code identifies the user to the page through the query string. String
        // concatenation turns a missing (null) value into the text null.
        String logincode= SharedPreferencesUtils.getStringValue("logincode");
        String url= PhoneUtil.androidwebURL+"/chuanqi/getball.aspx?logincode="+logincode;
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            /**
             * 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
             */        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true marks the alert as handled here. The page waits until
                // result.confirm() runs, so the dialog is made non-cancelable and OK is the only
                // way to close it.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        result.confirm();
                    }
                });
                localBuilder.setCancelable(false);
                localBuilder.create().show();
                return true;
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // OK resolves the page's confirm() as true through result.confirm(); Cancel
                // resolves it as false through result.cancel().
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                // Dismissing with back or an outside tap also cancels, so the JsResult is still
                // resolved when no button is pressed.
                builder.setOnCancelListener(dialog -> result.cancel());
                builder.create().show();
                return true;
            }
        });

        // Exposes the annotated methods to page scripts as the object "a". Calls arrive off the UI
        // thread, which is why the handlers below post their work with runOnUiThread.
        webView.addJavascriptInterface(
                new Object() {
                    @JavascriptInterface
                    public void commit( String data){

                    }
                    @JavascriptInterface
                    public void changeka(String lx, final String serverid) {
                        // Dialogs and activity starts must happen on the UI thread, not on the
                        // JavaScript bridge thread.
                        _mActivity.runOnUiThread(() -> {
                        if (SharedPreferencesUtils.getBooleanValue("ejmm")){
                            password=new Password(_mActivity) {
                                @Override
                                protected void onbtnclick(String results) {
                                    addTaskNum(lx,results,serverid);
                                }
                            };
                            password.show();
                        }else {
                            Intent intent = new Intent(_mActivity, GridPass.class);
                            startActivity(intent);
                        }
                        });
                    }

                    @JavascriptInterface
                    public void pccz(String PCfennum,final String serverid) {
                        _mActivity.runOnUiThread(() -> {
                        if (SharedPreferencesUtils.getBooleanValue("ejmm")){
                            password=new Password(_mActivity) {
                                @Override
                                protected void onbtnclick(String results) {
                                    addPCNum(PCfennum,results,serverid);
                                }
                            };
                            password.show();
                        }else {
                            Intent intent = new Intent(_mActivity, GridPass.class);
                            startActivity(intent);
                        }
                        });

                    }


                }, "a");
    }

    /**
     * Posts action YKDH with the login code, lx, the server id and the encoded password as form
     * fields. If DES encoding or URL encoding throws, ejmm stays null, and the method shows a
     * toast and returns without sending a request.
     */
    private void addTaskNum(String lx, String results,String serverid){
        String logincode=SharedPreferencesUtils.getStringValue("logincode");
        String ejmm=null;
        try {
            // The password is DES-encoded first and then URL-encoded as UTF-8; both steps must
            // succeed before anything is sent.
            ejmm=new DESHelper().encode(results);
            ejmm = URLEncoder.encode(ejmm,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ejmm==null){
            Toast.makeText(_mActivity,"加密错误,请联系管理员",Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog closes only after encoding has succeeded, so on an encoding error it stays
        // open for another attempt.
        if (password!=null){
            password.cancel();
        }
        OkHttpUtils.post()
                .url("https://dappnew.backend.example/chuanqi/server.ashx")
                .addParams("Action","YKDH")
                .addParams("loginCode", logincode)
                .addParams("lx", lx)
                .addParams("serverid", serverid)
                .addParams("ejmm",ejmm)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // A network or HTTP failure only shows a toast; the page is not notified.
                        Toast.makeText(_mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String data, int id) {

                        // Replies are plain text in the form status,message. An empty reply shows
                        // nothing at all.
                        if (data.length()>0){

                            // For example, "success,Done" splits into ["success","Done"], so the
                            // dialog shows Done and OK runs getchoice(). A reply with no comma,
                            // such as "fail", gives one element, and the whole text is shown.
                            String datas[]=data.split(",");
                            if (datas[0].equals("success")){
                                new AlertDialog.Builder(_mActivity).setTitle("提示")
                                        .setMessage(datas.length > 1 ? datas[1] : data)
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Runs the page's getchoice function so the page can
                                                // update after a successful action; its return value
                                                // is ignored.
                                                webView.evaluateJavascript("javascript:getchoice()", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String value) {

                                                    }
                                                });
                                            }
                                        })
                                        .show();
                            }else{
                                new AlertDialog.Builder(_mActivity).setTitle("提示")
                                        .setMessage(datas.length > 1 ? datas[1] : data)
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // On a non-success reply, OK only closes the dialog
                                                // and the page is not refreshed.
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                            }


                        }

                    }
                });
    }







    /**
     * Mirrors addTaskNum but sends action PCCZ with field PC instead of YKDH with lx. Encoding,
     * dialog closing and reply handling are identical.
     */
    private void addPCNum(String PC,String results,String serverid){

        String logincode=SharedPreferencesUtils.getStringValue("logincode");
        String ejmm=null;
        try {
            ejmm=new DESHelper().encode(results);
            ejmm = URLEncoder.encode(ejmm,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ejmm==null){
            Toast.makeText(_mActivity,"加密错误,请联系管理员",Toast.LENGTH_SHORT).show();
            return;
        }
        if (password!=null){
            password.cancel();
        }


        OkHttpUtils.post()
                .url("https://dappnew.backend.example/chuanqi/server.ashx")
                .addParams("Action","PCCZ")
                .addParams("loginCode", logincode)
                .addParams("PC", PC)
                .addParams("serverid", serverid)
                .addParams("ejmm",ejmm)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Toast.makeText(_mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String data, int id) {

                        // Uses the same status,message reply format as addTaskNum; on success, OK
                        // runs getchoice on the page.
                        if (data.length()>0){

                            String datas[]=data.split(",");
                            if (datas[0].equals("success")){
                                new AlertDialog.Builder(_mActivity).setTitle("提示")
                                        .setMessage(datas.length > 1 ? datas[1] : data)
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                webView.evaluateJavascript("javascript:getchoice()", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String value) {

                                                    }
                                                });
                                            }
                                        })
                                        .show();
                            }else{
                                new AlertDialog.Builder(_mActivity).setTitle("提示")
                                        .setMessage(datas.length > 1 ? datas[1] : data)
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                            }


                        }

                    }
                });
    }








    /**
     * Sends a GET request with key appended to the path. When the JSON reply's code field equals
     * "0", Refresh2 is called. Network errors and empty replies are ignored.
     */
    public void getCuData(String key){

        OkHttpUtils.get()
                .url("http://open-set-api.shenshiads.com/reward/check/"+key)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String data, int id) {

                        if (data.length()>0) {
                            Type type = new TypeToken<CheckBean>() {
                            }.getType();
                            // Gson maps the reply onto CheckBean; only its code field is read
                            // here.
                            CheckBean check=new Gson().fromJson(data, type);
                            if (check.code.equals("0")){

                                Refresh2();
                            }

                        }
                    }
                });

    }

    /**
     * Posts action XJDB with the stored login code. On success, OK runs the page's recallJS; any
     * other reply only shows its message.
     */
    public void Refresh2() {

        final String logincode=SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils.post()
                .url("https://dapp.backend.example/chuanqi/server.ashx")
                .addParams("Action", "XJDB")
                .addParams("loginCode", logincode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {

                    }
                    @Override
                    public void onResponse(String data,int id) {

                        if (data.length()>0){

                            // Uses the same comma format, for example "success,Added" shows Added
                            // and a reply with no comma shows the whole text.
                            String datas[]=data.split(",");
                            if (datas[0].equals("success")){
                                // Dialogs here are built on getActivity() rather than _mActivity,
                                // unlike the two methods above.
                                new AlertDialog.Builder(getActivity()).setTitle("提示")
                                        .setMessage(datas.length > 1 ? datas[1] : data)
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                webView.evaluateJavascript("javascript:recallJS()", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String value) {

                                                    }
                                                });
                                            }
                                        })
                                        .show();
                            }else{
                                new AlertDialog.Builder(getActivity()).setTitle("提示")
                                        .setMessage(datas.length > 1 ? datas[1] : data)
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                            }


                        }

                    }
                });
    }
}
