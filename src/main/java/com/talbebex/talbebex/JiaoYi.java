/*
 * Hosts a trading web page in a WebView and connects it to native code. Refresh fetches the user's
 * balances from the server. It then either loads the page with them in the query string or passes
 * them to a JavaScript function in the page. The page calls commit, show and del on the object
 * registered as "a". When the "ejmm" preference flag is set, each opens a Password dialog whose
 * input goes to addTaskNum, taskNum or delNum, which encode it and post an order request. A
 * success reply leads back to Refresh with a type that selects how the page is updated; when the
 * flag is not set, GridPass is started instead.
 */
package com.talbebex.talbebex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talbebex.talbebex.model.User;
import com.talbebex.talbebex.util.DESHelper;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.view.Password;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.net.URLEncoder;

import okhttp3.Call;

public class JiaoYi extends AppCompatActivity {
    WebView webView;
    /**
     * Holds the most recently shown password dialog so the request methods can dismiss it after
     * encoding succeeds; each bridge call replaces it with a new one.
     */
    Password password;
    /**
     * Balance texts taken from the last Refresh response; both are set together and then copied
     * into the page URL or the JavaScript call.
     */
    String CanUseMoney;
    String ActivePC;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_quxian);
        webView=findViewById(R.id.webView);
        ((TextView)findViewById(R.id.phone)).setText("交易中心");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back button walks the WebView history first and closes the
                // activity only when there is no page to go back to.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
        // JavaScript must be on for the page to reach the bridge registered below and for Refresh
        // to run chengepc and baccc; LOAD_NO_CACHE makes each load fetch fresh content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // An empty type makes Refresh load the initial page URL from its response callback instead
        // of calling a page function.
        Refresh("");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        // Every navigation is loaded in this same WebView, and returning true
                        // marks it handled, so links do not open outside the app.
                        webView.loadUrl(s);
                        return true;
                    }
                });
        webView.setWebChromeClient(new WebChromeClient() {
            // Turns a page alert() into a native dialog that cannot be cancelled, so the only way
            // out is OK, which confirms the JsResult and lets the script continue.
            @Override
            public boolean onJsAlert(WebView webView, String s, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(JiaoYi.this);
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            // Turns a page confirm() into an OK/Cancel dialog. OK confirms; the Cancel button or
            // dismissing the dialog cancels. Every way of closing it finishes the JsResult, so
            // confirm() in the page returns true or false.
            @Override
            public boolean onJsConfirm(WebView webView, String s, String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(JiaoYi.this);
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.setOnCancelListener(dialog -> result.cancel());
                b.create().show();
                return true;
            }
        });
        // Exposes these methods to page scripts as window.a. Calls arrive off the UI thread, so
        // each body switches to it with runOnUiThread before creating dialogs or starting
        // activities.
        webView.addJavascriptInterface(new Object(){
            // Called by the page with an item id and a quantity; after password entry these go to
            // addTaskNum, which posts Action SellPC.
            @JavascriptInterface
            public void commit(final String id, final String num){
                runOnUiThread(() -> {
                //挂售 密码 挂售id 数量

                if (SharedPreferencesUtils.getBooleanValue("ejmm")) {
                    // Reached only when the ejmm flag is true; the string given to onbtnclick is
                    // forwarded with the captured id and num.
                    password = new Password(JiaoYi.this) {
                        @Override
                        protected void onbtnclick(String password) {
                            //密码
                            addTaskNum(id,password,num);
                        }
                    };
                    password.show();
                }else {
                    // Without the ejmm flag no request is made; GridPass opens instead, and the
                    // page has to call commit again later.
                    startActivity(new Intent(JiaoYi.this,GridPass.class));
                }
                });
            }
            // Buy call from the page with a unit price and a quantity; the same flag gate applies,
            // and the entered string goes to taskNum, which posts Action AddBuy.
            @JavascriptInterface
            public void show(final String perprice, final String num){
                runOnUiThread(() -> {
                //买入 密码 买入价格 数量
                if (SharedPreferencesUtils.getBooleanValue("ejmm")) {
                    password = new Password(JiaoYi.this) {
                        @Override
                        protected void onbtnclick(String password) {
                            //密码
                            taskNum(perprice, num, password);
                        }
                    };
                    password.show();
                }else {
                    startActivity(new Intent(JiaoYi.this,GridPass.class));
                }
                });
            }
            // Cancel call for an order id; it is gated the same way and ends in delNum, which
            // posts Action Cancel.
            @JavascriptInterface
            public void del(final String id){
                runOnUiThread(() -> {
                //撤销 密码 订单id
                if (SharedPreferencesUtils.getBooleanValue("ejmm")) {
                    password = new Password(JiaoYi.this) {
                        @Override
                        protected void onbtnclick(String password) {
                            //密码
                            delNum(id,password);
                        }
                    };
                    password.show();
                }else {
                    startActivity(new Intent(JiaoYi.this,GridPass.class));
                }
                });
            }
        },"a");
    }
    /**
     * Encodes the entered string with DESHelper and then URL-encodes it. It then posts a SellPC
     * request with the stored logincode, id and num, and shows the server reply in a dialog. An
     * exception from DESHelper leaves encoded null, so a toast is shown and no request is sent.
     */
    private void addTaskNum(String id,String ejmm,String num){
        String logincode = SharedPreferencesUtils.getStringValue("logincode");
        String encoded=null;
        try {
            encoded=new DESHelper().encode(ejmm);
            encoded= URLEncoder.encode(encoded,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encoded==null) {
            Toast.makeText(JiaoYi.this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed only after encoding succeeds, so after an encoding error it
        // stays open for another try.
        if (this.password!=null) {
            this.password.cancel();
        }
        OkHttpUtils.post().url("https://www.app-service.example/Service/CoinMarket.ashx").addParams("Action","SellPC")
                .addParams("loginCode",logincode).addParams("id",id).addParams("ejmm",encoded).addParams("num",num).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(JiaoYi.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty response shows nothing. Otherwise the text before the first comma
                // decides success and the text after it is shown. For example, "success,Done"
                // shows Done and refreshes, "fail" shows fail, and in "a,b,c" only b is shown.
                if (response.length()>0) {
                    String[] split = response.split(",");
                    if (split[0].equals("success")) {
                        new AlertDialog.Builder(JiaoYi.this).setTitle("提示").setMessage(split.length > 1 ? split[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Runs only after the user taps OK; a SellPC refresh re-fetches
                                // balances and passes them to chengepc instead of reloading the
                                // page.
                                Refresh("SellPC");
                            }
                        }).show();
                    }else {
                        // On a failure reply, OK only closes the dialog and no refresh happens, so
                        // the page keeps its previous balances.
                        new AlertDialog.Builder(JiaoYi.this).setTitle("提示").setMessage(split.length > 1 ? split[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
                    }
                }
            }
        });
    }
    /**
     * Same encode, dismiss, post and reply flow as addTaskNum, but for a buy: it sends perprice
     * and num with Action AddBuy, and on success the refresh goes through baccc.
     */
    private void taskNum(String perprice, String num, String ejmm){
        String logincode = SharedPreferencesUtils.getStringValue("logincode");
        String encoded=null;
        try {
            encoded=new DESHelper().encode(ejmm);
            encoded= URLEncoder.encode(encoded,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encoded==null) {
            Toast.makeText(JiaoYi.this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.password!=null) {
            this.password.cancel();
        }
        OkHttpUtils.post().url("https://www.app-service.example/Service/CoinMarket.ashx").addParams("Action","AddBuy")
                .addParams("loginCode",logincode).addParams("perprice",perprice).addParams("num",num).addParams("ejmm",encoded).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(JiaoYi.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.length()>0) {
                    String[] split = response.split(",");
                    if (split[0].equals("success")) {
                        new AlertDialog.Builder(JiaoYi.this).setTitle("提示").setMessage(split.length > 1 ? split[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Refresh("AddBuy");
                            }
                        }).show();
                    }else {
                        new AlertDialog.Builder(JiaoYi.this).setTitle("提示").setMessage(split.length > 1 ? split[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
                    }
                }
            }
        });
    }
    /**
     * Same flow for cancelling the order with this id under Action Cancel; no quantity is sent.
     */
    private void delNum(String id, String ejmm){
        String logincode = SharedPreferencesUtils.getStringValue("logincode");
        String encoded=null;
        try {
            encoded=new DESHelper().encode(ejmm);
            encoded= URLEncoder.encode(encoded,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encoded==null) {
            Toast.makeText(JiaoYi.this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.password!=null) {
            this.password.cancel();
        }
        OkHttpUtils.post().url("https://www.app-service.example/Service/CoinMarket.ashx").addParams("Action","Cancel")
                .addParams("loginCode",logincode).addParams("id",id).addParams("ejmm",encoded).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(JiaoYi.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.length()>0) {
                    String[] split = response.split(",");
                    if (split[0].equals("success")) {
                        new AlertDialog.Builder(JiaoYi.this).setTitle("提示").setMessage(split.length > 1 ? split[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On success the WebView first steps back one history entry, then
                                // requests an AddBuy-type refresh, so the new balances reach the
                                // page through baccc.
                                webView.goBack();
                                Refresh("AddBuy");
                            }
                        }).show();
                    }else {
                        new AlertDialog.Builder(JiaoYi.this).setTitle("提示").setMessage(split.length > 1 ? split[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
                    }
                }
            }
        });
    }
    boolean isfirst=true;
    /**
     * Posts RefreshLZD2 with the stored logincode and device id to PhoneUtil.androidURL and parses
     * the reply as a User. type then picks the page update: "" loads the page URL with both
     * balances, "SellPC" calls chengepc, and "AddBuy" calls baccc. Any other value only updates
     * the two fields.
     */
    public void Refresh(final String type){
        final String logincode = SharedPreferencesUtils.getStringValue("logincode");
        // A null deviceId preference is replaced by an empty string, so the parameter is always
        // sent.
        String deviceId= SharedPreferencesUtils.getStringValue("deviceId")!=null?SharedPreferencesUtils.getStringValue("deviceId"):"";
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action","RefreshLZD2").addParams("hyh",logincode).addParams("deviceid",deviceId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(JiaoYi.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                Type type1= new TypeToken<User>(){}.getType();
                User user=new Gson().fromJson(response,type1);
                // Gson returns null for an empty body; in that case the fields and the page are
                // left unchanged.
                if (user == null) {
                    return;
                }
                // Appending "" turns each field into text; for example, a value of 12.5 becomes
                // "12.5".
                CanUseMoney = (user.CanUseMoney+"");
                ActivePC = (user.PrintCoin+"");
                final String logincode = SharedPreferencesUtils.getStringValue("logincode");
                if (type.equals("")) {
                    isfirst = false;
                    // For example, PrintCoin 300 and CanUseMoney 12.5 give the query
                    // allpc=300&logincode=…&allye=12.5.
                    String url = "https://www.app-service.example/wap/Activity/tranfor.aspx?allpc=" + ActivePC + "&logincode=" + logincode+"&allye="+CanUseMoney;
                    webView.loadUrl(url);
                }
                else if (type.equals("SellPC")){
                    // The balances are inserted without quotes, so chengepc(300,12.5) receives
                    // them as JavaScript numbers; the returned value is ignored.
                    webView.evaluateJavascript("javascript:chengepc("+ActivePC+","+CanUseMoney+")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }else if (type.equals("AddBuy")){
                    webView.evaluateJavascript("javascript:baccc("+ActivePC+","+CanUseMoney+")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });
    }
    /**
     * The system back key follows the same rule as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
