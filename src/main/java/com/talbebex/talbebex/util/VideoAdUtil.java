/*
 * Fetches ad unit ids for a placement type from the backend, then loads and shows the matching
 * mediation SDK ad (banner, native feed, splash or rewarded video) and reports results through the
 * abstract onback. start drives the flow. Its network callback fills mlist, chooseADFactory reads
 * the first entry, and chooseTTAd stores that entry's id in mAdUnitId before calling one loader
 * chosen by type. Banner, feed and splash ads are drawn into the shared FrameLayout fl. Every
 * loader casts context to Activity, so it must be one. Subclasses receive strings such as "ok",
 * "error", "dislike" or "<uuid>|<number>".
 */
package com.talbebex.talbebex.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talbebex.talbebex.App;
import com.talbebex.talbebex.model.ADIDBean;
import com.talbebex.talbebex.model.ADIDList;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class VideoAdUtil implements IVideoAd{

    /**
     * Placement name, sent to the server as ADID. It also selects the loader in chooseTTAd and
     * changes callback values for "每日任务".
     */
    String type;
    /**
     * SDK ad objects are kept in fields so later callbacks can reach them. loadBannerAd destroys
     * the previous banner before replacing it.
     */
    private GMBannerAd mTTBannerViewAd;
    private GMUnifiedNativeAd mTTAdNative;
    private GMRewardAd mttRewardAd;
    private GMSplashAd mTTSplashAd;
    /**
     * Id of the first server entry. chooseTTAd writes it before calling any loader, and every
     * loader reads it.
     */
    String mAdUnitId;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    Context context;
    FrameLayout fl;
    String dialogtitle;
    /**
     * Only the six-argument constructor sets these. loadRewardAd writes them into the custom data
     * for non-"领取分红" rewards, so with the three-argument constructor they are sent as "0.0".
     */
    float x=0 ,y = 0;
    /**
     * Ad entries from the server. A new list is created on every start and cleared again before
     * the parsed entries are added.
     */
    ArrayList<ADIDList> mlist;
    /**
     * Set to 1 when the rewarded ad is clicked. It is appended after the uuid in the "每日任务"
     * result, giving "<uuid>|1" after a click and "<uuid>|0" otherwise.
     */
    int number = 0;
    String cost = "";
    /**
     * Read once at construction from App.gainUUID(). It is reused in the reward custom data and in
     * the "每日任务" result string.
     */
    String uuid = App.gainUUID();
    /**
     * Image mode of the last loaded feed ad. It stays -1 until a feed ad arrives.
     */
    int feednative = -1;

    /**
     * Leaves x and y at 0, so the reward custom data begins with "0.0|0.0|".
     */
    public VideoAdUtil(String type , Context context , FrameLayout fl){
        this.type = type;
        this.context = context;
        this.fl = fl;
    }

    /**
     * Stores x and y, which are read only by loadRewardAd.
     */
    public VideoAdUtil(String type , Context context , FrameLayout fl , float x , float y , int uuid){
        this.type = type;
        this.context = context;
        this.fl = fl;
        this.x = x;
        this.y =  y;
    }

    @Override
    public void start() {
        mlist = new ArrayList<>();
        String num = "-1";
        if (type.equals("每日任务")){
            num = "0";
        }
        // Login code from shared preferences, sent as loginCode together with the package name as
        // pge.
        String logincode = SharedPreferencesUtils.getStringValue("logincode");
        String packagename = context.getPackageName();
        // Server errors and network failures call onback("error").
        OkHttpUtils.post().url("https://api.service.example/Service/GuangGaoLianMeng.ashx").addParams("Action" , "GetADID")
                .addParams("ADID" , type).addParams("num" , num).addParams("loginCode",logincode)
                .addParams("pge",packagename).addParams("ver","2").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                onback("error");
            }
            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored, so no ad loads and onback is not called.
                if (response.length() > 0){
                    mlist.clear();
                    Type beanType = new TypeToken<ADIDBean>(){}.getType();
                    ADIDBean bean = new Gson().fromJson(response,beanType);
                    // Code "-1" shows the server message in a dialog and stops there, without
                    // calling onback.
                    if (bean.code.equals("-1")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示")
                                .setMessage(bean.msg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .show();

                    }else {
                        // Any other code appends bean.obj and lets chooseADFactory pick from the
                        // first entry.
                        mlist.addAll(bean.obj);
                        chooseADFactory();
                    }

                }
            }
        });
    }
    /**
     * Only the first entry is used. Tag "穿山甲" goes to chooseTTAd. Any other tag is only shown as a
     * toast, with no onback. An empty list reports "error".
     */
    private void chooseADFactory(){
        if (mlist.size() > 0){
            String tag = mlist.get(0).tag;
            String id = mlist.get(0).id;
            if ("穿山甲".equals(tag)){
                chooseTTAd(id);
            }else {
                Toast.makeText(context, tag, Toast.LENGTH_SHORT).show();
            }
        }else {
            onback("error");
            Toast.makeText(context, "没有返回值", Toast.LENGTH_SHORT).show();
        }
    }
    private void chooseTTAd(String id){
        // Types outside these cases match no branch, so nothing loads and onback is never called.
        // The two banner types wait for the mediation config if it has not loaded yet. The other
        // types load at once.
        switch (type){
            case "分红页banner":
            case "首页banner":
                mAdUnitId = id;
                if (GMMediationAdSdk.configLoadSuccess()) {
                    loadBannerAd();
                } else {
                    GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
                }
                break;
            case "提示窗":
                mAdUnitId = id;
                loadFeedAd();
                break;
            case "开屏广告":
                mAdUnitId = id;
                loadSplashAd();
                break;
            case "领取分红":
                mAdUnitId = id;
                loadRewardAd("领取分红");
                break;
            case "每日任务":
                mAdUnitId = id;
                loadRewardAd("每日任务");
                break;
        }
    }
    /**
     * The callback loads the banner that waited for the config.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        // Registered only by chooseTTAd for the two banner types. The type check repeats that
        // condition before loading.
        @Override
        public void configLoad() {
            //配置加载完成的回调接口，建议在该回调里加载广告
            if (type.equals("分红页banner") || type.equals("首页banner")) {
                loadBannerAd();
            }

        }
    };
    ///////////////////////////banner////////////////////////////////////////////////////
    private void loadBannerAd() {

        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        if (mTTBannerViewAd != null) {
            // Releases the banner from an earlier call before the field is replaced.
            mTTBannerViewAd.destroy();
        }
        // Throws ClassCastException if context is not an Activity.
        mTTBannerViewAd = new GMBannerAd((Activity) context, mAdUnitId);
        mTTBannerViewAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdShowFail(AdError adError) {

            }

            @Override
            public void onAdShow() {

            }
        });
        // Banner slot: size constant 6, a requested 500 by 145 image, muted, with a visible close
        // button.
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(500, 145)
                .setMuted(true)
                .setAllowShowCloseBtn(true)// 关闭按钮可见
                .build();
        //step4:请求广告，调用loadAd()方法;
        mTTBannerViewAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Clears fl before adding, so a reload replaces the old view instead of stacking
                // on it. If getBannerView returns null, fl stays empty.
                fl.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View bannerview =  mTTBannerViewAd.getBannerView();
                    if (bannerview != null) {
                        fl.addView(bannerview);
                    }
                }
            }
            /**
             * 加载失败回调，详见错误类型
             */
            @Override
            public void onAdFailedToLoad(AdError adError) {
                // A load failure empties fl and reports "error". The banner listener's events
                // never call onback.
                fl.removeAllViews();
                onback("error");
            }
        });
    }
    ///////////////////////////////////////////////////////////


    ///////////////////////////开屏广告////////////////////////////////////////////////
    private void loadSplashAd() {

        // Created on each call; the splash shown in fl comes from this object.
        mTTSplashAd = new GMSplashAd((Activity) context, mAdUnitId);
        //step2:设置开屏广告监听
        mTTSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowFail(AdError adError) {
                // A failed display still reports "ok", so the caller continues as if the splash
                // had finished.
                onback("ok");
            }

            @Override
            public void onAdSkip() {
                // Skip and dismiss report "ok" for every type except "每日任务".
                if (!type.equals("每日任务")){
                    onback("ok");
                }
            }

            @Override
            public void onAdDismiss() {
                if (!type.equals("每日任务")) {
                    onback("ok");
                }
            }
        });
        //step3:创建开屏广告请求参数AdSlot,具体参数含义参考文档
        GMAdSlotSplash splashAdSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(1080, 1920) //根据广告平台选择的尺寸，传相应尺寸的图片
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1.0f)
                .setTimeOut(3000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        //step4:请求广告
        GdtNetworkRequestInfo gdtNetworkRequestInfo = new GdtNetworkRequestInfo("YOUR_GDT_APP_ID","YOUR_GDT_AD_UNIT_ID");

        // The load request uses the 3000 ms timeout set on the slot. When it runs out,
        // onAdLoadTimeout reports "error".
        mTTSplashAd.loadAd(splashAdSlot, gdtNetworkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {

                if (mTTSplashAd != null) {
                    mTTSplashAd.showAd(fl);

                    // new Handler() binds to the current thread's Looper. After 4000 ms the
                    // runnable reports "ok" whatever the user did, so subclasses can get "ok" from
                    // this timer as well as from onAdSkip or onAdDismiss.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onback("ok");
                        }
                    },4000);
                }
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                // Reports "error" first, then logs the SDK's per-network load info.
                onback("error");
                if (mTTSplashAd != null) {
                    Log.d("splash", "ad load infos: " + mTTSplashAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoadTimeout() {
                onback("error");
            }
        });
    }
    //////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////激励视频/////////////////////////////////////////////////
    private void loadRewardAd(String rewardname) {
        //从本地读取用户id
        int userID = SharedPreferencesUtils.getIntValue("hyh");
        // The user id comes from the int preference "hyh" and is passed as a string through
        // ""+userID.
        mttRewardAd = new GMRewardAd((Activity) context, mAdUnitId);
        GMAdSlotRewardVideo adSlot;

        // The "领取分红" slot carries no custom data. The other branch is the same apart from adding
        // it.
        if (rewardname.equals("领取分红")){
            adSlot = new GMAdSlotRewardVideo.Builder()
                    .setMuted(true)
                    .setVolume(0f)
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setRewardName(rewardname) //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID(""+userID)//用户id
                    .setUseSurfaceView(true)
                    .setOrientation(1)
                    .build();

        }else {

            // "pangle" and "gdt" each get "x|y|uuid"; for example, x=12.5 and y=30 give
            // "12.5|30.0|<uuid>". "sigmob" gets "1".
            Map<String, String> mCustomData = new HashMap<>();
            mCustomData.put("pangle", x + "|" + y+"|"+uuid);
            mCustomData.put("sigmob", "1");
            mCustomData.put("gdt", x + "|" + y+"|"+uuid);

            adSlot = new GMAdSlotRewardVideo.Builder()
                    .setMuted(true)
                    .setVolume(0f)
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setRewardName(rewardname) //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setCustomData(mCustomData)  //自定义数据
                    .setUserID(""+userID)//用户id
                    .setUseSurfaceView(true)
                    .setOrientation(1)
                    .build();

        }
        // Showing starts in onRewardVideoCached, not in onRewardVideoLoad, so playback begins only
        // once the video is cached.
        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // The defaults 0 and "" are logged when adError is null.
                int errCode = 0;
                String errMsg = "";
                if (adError != null) {
                    errCode = adError.thirdSdkErrorCode;
                    errMsg = adError.thirdSdkErrorMessage;
                }
                Log.d("reward","onRewardedAdShowFail, errCode: "+ errCode + ", errMsg: " + errMsg);
                // A load failure shows a toast and reports "error".
                Toast.makeText(context,"当前无法匹配广告",Toast.LENGTH_SHORT).show();
                onback("error");
            }

            @Override
            public void onRewardVideoCached() {
                //广告缓存成功，可广告进行展示
                mttRewardAd.showRewardAd((Activity) context);
            }
        });
        mttRewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                // For "每日任务", a reward whose adnName is "gdt" is reported after 3000 ms. Any other
                // network reports at once. All other types report "ok". number is read when the
                // result is sent, so it is 1 only if a click came first.
                Map<String, Object> customData = rewardItem.getCustomData();
                if (customData != null) {
                    String adnName = (String) customData.get("adnName");
                    if (adnName.equals("gdt") && type.equals("每日任务")){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onback(""+uuid+"|"+number);
                            }
                        },3000);
                        // Returning stops the immediate report below from also running for the
                        // delayed "gdt" case.
                        return;
                    }
                }

                if (type.equals("每日任务")){
                    onback(""+uuid+"|"+number);
                }
                else {
                    onback("ok");
                }

            }

            @Override
            public void onRewardedAdShow() {
                //视频广告开始播放
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                int errCode = 0;
                String errMsg = "";
                if (adError != null) {
                    errCode = adError.thirdSdkErrorCode;
                    errMsg = adError.thirdSdkErrorMessage;
                }
                Log.d("reward","onRewardedAdShowFail, errCode: "+ errCode + ", errMsg: " + errMsg);
                // A display failure is logged and reported as "error".
                onback("error");

            }

            @Override
            public void onRewardClick() {

                // Never reset, so later verifications on this object also send 1.
                number = 1;
            }

            @Override
            public void onRewardedAdClosed() {
                //视频广告关闭回调
            }



            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoError() {
                // A playback error reports "error" even after a reward may already have been
                // verified.
                onback("error");
            }

        });
    }
    ////////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////feed////////////////////////////////////////////////////
    private void loadFeedAd() {
        Activity activity = (Activity) context;

        //宽度取屏幕宽度的三分之一减50
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Requested width is a third of the display width minus 50 px; a 1080 px display gives
        // 310.
        int widthPixels = display.getWidth()/3 - 50;

        mTTAdNative = new GMUnifiedNativeAd(activity, mAdUnitId);
        // 申请参数
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1) // 设置模板类型
                .setImageAdSize(widthPixels, 0) // 传入希望的尺寸，实际尺寸按广告平台填充的尺寸渲染
                .setAdCount(1) // 请求1条广告
                .build();

        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(final List<GMNativeAd> ad) {
                //返回广告信息
                new VideoRecord(context ,type, "0" ,"穿山甲");
                // An empty list shows nothing and does not call onback. Only the first ad is used.
                if (ad.size() > 0) {
                    final GMNativeAd gmNativeAd = ad.get(0);
                    feednative = gmNativeAd.getAdImageMode();
                    // Selecting a dislike reason reports "dislike", and cancelling reports "ok".
                    if (gmNativeAd.hasDislike()) {
                        gmNativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, String value) {
                                onback("dislike");
                            }

                            @Override
                            public void onCancel() {
                                onback("ok");
                            }

                            @Override
                            public void onRefuse() {

                            }
                        });

                    }
                    gmNativeAd.setVideoListener(new GMVideoListener() {
                        @Override
                        public void onVideoError(AdError adError) {
                            // A video error in the feed ad reports "error". The other video events
                            // are ignored.
                            onback("error");
                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoResume() {

                        }

                        @Override
                        public void onVideoCompleted() {

                        }
                    });

                    // 在调用getExpressView之前先调用render进行渲染
                    gmNativeAd.render();
                    // The view is placed only in onRenderSuccess. A render failure leaves fl
                    // unchanged and does not call onback.
                    gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                        @Override
                        public void onRenderSuccess(float width, float height) {
                            if (fl != null) {
                                View expressView = gmNativeAd.getExpressView();

                                // 自适应尺寸时使用 MATCH_PARENT / WRAP_CONTENT
                                int w = FrameLayout.LayoutParams.MATCH_PARENT;
                                int h = FrameLayout.LayoutParams.WRAP_CONTENT;

                                // An adaptive size is used as-is.
                                if (width == FrameLayout.LayoutParams.MATCH_PARENT && height == FrameLayout.LayoutParams.WRAP_CONTENT){

                                }
                                else {
                                    // Fixed sizes are rescaled to screen width minus 250, keeping
                                    // the aspect ratio. A 1080 px screen and a 600x300 render give
                                    // w=830 and h=830*300/600=415.
                                    int screenwidth = PhoneUtil.getScreenWidth(context);

                                    w = screenwidth - 250;
                                    h = (int)((w*height)/width);
                                }
                                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(w,h);
                                // Replaces any view already in fl.
                                fl.removeAllViews();
                                fl.addView(expressView , fp);
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClick() {

                        }
                    });
                }
            }

            // A feed load failure is only logged. onback is not called, so the caller gets no
            // result.
            @Override
            public void onAdLoadedFail(AdError error) {
                //广告请求失败

                Log.e("feed", "load feed ad error : " + error.code + ", " + error.message);
            }
        });
    }

    /**
     * Receives every outcome. It is called from network and SDK callbacks, and for splash ads it
     * can be called more than once per start.
     */
    protected abstract void onback(String value);
}
