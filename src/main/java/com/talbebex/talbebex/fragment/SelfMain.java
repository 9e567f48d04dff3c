/*
 * Shows a server-rendered product detail page in a WebView and connects the page's payment buttons
 * to native payment. The page is loaded with the stored login code and the product id passed to
 * newInstance. Links to the page's own host stay in the WebView, other links go to an external
 * activity, and the page's alert and confirm calls appear as native dialogs. The page calls back
 * through a bridge named "a": back closes the fragment, and pay stores an "=="-separated order
 * string in orderData. pay then routes the order by its fourth field to either a balance payment
 * request or a WeChat payment request, whose server reply fills a PayReq.
 */
package com.talbebex.talbebex.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.KouLing;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SelfMain extends BaseFragment {
    /**
     * Created and registered in onCreateView; afterCreateOrder sends the PayReq through it, so
     * payment only works once the view has been built.
     */
    private IWXAPI api = null;
    String kk;
    KouLing kouLing;

    /**
     * The product id is stored under the key "1", and onCreate reads the same key, so the two must
     * change together.
     */
    public static SelfMain newInstance(String pid){
        Bundle bundle  = new Bundle();
        bundle.putString("1",pid);
        SelfMain selfMain = new SelfMain();
        selfMain.setArguments(bundle);
        return selfMain;
    }
    String pid;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments Bundle set by newInstance.
        pid = getArguments().getString("1");
    }

    WebView webView;
    ImageView back;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selfmain,container,false);
        webView = view.findViewById(R.id.webview);
        // Registered before getWebInfo loads the page, so api is ready by the time the page can
        // call pay.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        getWebInfo();
        return view;
    }
    /**
     * Configures the WebView, loads the detail page, then installs the navigation client, the
     * dialog client and the JS bridge.
     */
    public void getWebInfo(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Each open fetches the page fresh from the server rather than from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String strUrl = "https://app.example/app/Selfdetail.aspx?logincode="+ SharedPreferencesUtils.getStringValue("logincode")+"&pid="+pid;
        webView.loadUrl(strUrl);
        // The host of the start URL, captured once; the client compares every later link against
        // it.
        final String appHost = Uri.parse(strUrl).getHost();
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Uri uri = Uri.parse(s);
                String scheme = uri.getScheme();
                // Example: an https link on the start page's host is loaded in place, while a tel:
                // link or a link to another host is handed to ACTION_VIEW.
                if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                        && appHost != null && appHost.equalsIgnoreCase(uri.getHost())) {
                    webView.loadUrl(s);
                } else {
                    try {
                        // If no app can handle the URI, the exception is caught and the link does
                        // nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returns true in both branches, so the WebView never navigates on its own;
                // same-host links are loaded explicitly through loadUrl above.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView webView, String s, final String s1, final JsResult result) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(s1);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                // A cancelable dialog could be dismissed with Back without confirming, leaving the
                // page's alert() waiting.
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, final String s1, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(s1);
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm());
                builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel());
                builder.setOnCancelListener(dialog -> result.cancel());
                builder.create().show();
                return true;
            }
        });

        // JS bridge object exposed to the page as "a"
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void commit(String s){
                if("".equals(s)){
                }
            }
            @JavascriptInterface
            public void back(String s){
                // Bridge methods run off the main thread, so pop is posted to the UI thread.
                _mActivity.runOnUiThread(() -> pop());
            }
            @JavascriptInterface
            public void pay(String s){
                // Expected format: product id==product==order id==payment type. Type "2" goes to
                // WeChat and "3" to balance, and any other value does nothing. Example:
                // "12==Tea==A100==3" calls YECreateOrder with OID A100.
                orderData = s;
                String[] orders = orderData.split("==");
                if(orders[3].equals("2")){
                    afterCreateOrder();
                } else if(orders[3].equals("3")) {
                    YECreateOrder();
                }
            }
        },"a");
    }
    /**
     * Shared with the two order methods, which split it again; pay must set it before calling
     * either one.
     */
    String orderData = "";
    /**
     * Pays an order from the account balance using the order id (field 2). A reply that starts
     * with "success" shows a toast, and any other reply shows a dialog.
     */
    public void YECreateOrder(){
        String[] orders = orderData.split("==");
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils
                .post()//
                .url(PhoneUtil.androidURL)//
                .addParams("Action", "ShopPayYE")//
                .addParams("OID", orders[2])//
                .addParams("loginCode", loginCode)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(_mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty reply shows nothing, and nothing is shown if the fragment has
                        // been detached by the time the reply arrives.
                        if (response.length() > 0 && getActivity() != null) {
                            String[] strings = response.split(",");
                            if (strings[0].equals("success")) {
                                // Shows the second comma-separated field, or the whole reply if
                                // there is no comma: "success,Paid" shows "Paid", while "success"
                                // alone shows "success".
                                Toast.makeText(getActivity(), strings.length > 1 ? strings[1] : response,Toast.LENGTH_SHORT).show();
                            } else {
                                new AlertDialog.Builder(getActivity()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setTitle("提示").setMessage(strings.length > 1 ? strings[1] : response)// 设置内容
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server to create a WeChat prepay order, then launches the WeChat payment with the
     * signed fields it returns.
     */
    public void afterCreateOrder(){
        String[] orders = orderData.split("==");
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        OkHttpUtils
                .post()//
                .url(PhoneUtil.androidURL)//
                .addParams("Action", "ShopPayWX")//
                .addParams("PID", orders[0])//
                .addParams("product", orders[1])//
                .addParams("attach", "自营下单")//
                .addParams("OID", orders[2])//
                .addParams("loginCode", loginCode)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(_mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String res, int id) {
                        // A success reply is read by position:
                        // success,timeStamp,nonceStr,prepayId,sign.
                        if (res.length() > 0) {
                            String[] strings = res.split(",");
                            if (strings[0].equals("success")) {
                                SharedPreferencesUtils.putStringValue("paychange","self");
                                PayReq request = new PayReq();
                                request.appId="YOUR_WECHAT_APP_ID";
                                request.partnerId="YOUR_WECHAT_PARTNER_ID";
                                request.prepayId=strings[3];
                                request.nonceStr=strings[2];
                                request.timeStamp=strings[1];
                                // WeChat app payment expects the package value "Sign=WXPay", and
                                // the server's sign must cover these same fields.
                                request.packageValue="Sign=WXPay";
                                request.sign=strings[4];
                                api.sendReq(request);

                            }else if(getActivity() != null){
                                new AlertDialog.Builder(getActivity()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setTitle("提示").setMessage(strings.length > 1 ? strings[1] : res)// 设置内容
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * Steps back through the page history first and closes the fragment only when there is no
     * history; it returns true either way, so the back press is always consumed.
     */
    public boolean onBackPressedSupport(){
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            pop();
            return true;
        }
        return true;
    }
}
