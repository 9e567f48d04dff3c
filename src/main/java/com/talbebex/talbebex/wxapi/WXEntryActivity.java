/*
 * Receives WeChat SDK callbacks through handleIntent, both when the activity is created and when
 * it is reused through onNewIntent. Only a successful SendAuth response goes further. Its code is
 * exchanged with a GET to the OAuth access-token endpoint. The openid and unionid from the reply
 * are posted on the EventBus as WxBean2 when the stored "hyh" is nonzero, otherwise as WxBean.
 * Each handled path ends in finish().
 */
package com.talbebex.talbebex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.App;
import com.talbebex.talbebex.model.WxBean;
import com.talbebex.talbebex.model.WxBean2;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * The entry WeChat calls back with the result of a request. A granted login exchanges its code for
 * openid and unionid with WeChat's OAuth service and posts them: WxBean while nobody is logged in
 * (LoginActivity logs in with it), WxBean2 for a logged-in user (PersonFragment binds it).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id is sent again to the token endpoint in getAccessToken.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this callback, not the one the activity was
        // created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, or a refused or cancelled login, finishes without a network
        // request.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        // A GET with appid, secret, the received code and grant_type authorization_code, as the
        // OAuth code exchange expects.
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", "YOUR_WECHAT_APP_ID").addParams("secret", "YOUR_WECHAT_APP_SECRET")
                .addParams("code", code).addParams("grant_type", "authorization_code")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject token = App.getGson().fromJson(response, JsonObject.class);
                // A reply without openid posts no event, but the activity still finishes below.
                if (token.has("openid")) {
                    String openid = token.get("openid").getAsString();
                    String unionid = token.get("unionid").getAsString();
                    // A nonzero stored hyh selects WxBean2 for a logged-in user; 0 selects WxBean.
                    if (SharedPreferencesUtils.getIntValue("hyh") != 0) {
                        EventBus.getDefault().post(new WxBean2(openid, unionid));
                    } else {
                        EventBus.getDefault().post(new WxBean(openid, unionid));
                    }
                }
                // Finishes whether or not an event was posted, so the activity never stays on
                // screen.
                finish();
            }
        });
    }
}
