/*
 * Lets the user pick one of several server-built share images in a banner and send it to WeChat as
 * a chat or timeline message, while three tabbed lists show MyFriend records fetched by type.
 * onCreate registers the WeChat API, binds views, sizes them from the screen height and wires
 * listeners. It then starts two request paths: the share ID list that builds the banner, and a
 * friend-list chain for lx=1, then 2, then 3. The banner page listener keeps selectNum in step
 * with the image on screen. A share click looks up that ID's URL in mlist, and DownImage downloads
 * it, makes a thumbnail and sends the request to the scene stored in mTargetScene. loadingDialog
 * is shared by all these paths and is reopened on every share click.
 */
package com.talbebex.talbebex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;
import com.talbebex.talbebex.adapter.MyFriendAdapter;
import com.talbebex.talbebex.model.GetImageBean;
import com.talbebex.talbebex.model.MyFriend;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Share extends AppCompatActivity {
    private IWXAPI api;
    /**
     * Scene chosen by the last share button pressed; DownImage reads it only when its download
     * finishes, so the latest click decides the target.
     */
    private int mTargetScene;
    /**
     * Edge length in pixels of the square thumbnail attached to each shared image.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * These TextViews act as buttons: two share targets and three tab labels.
     */
    TextView sharefriend,shareround,both1,both2,both3;
    private RecyclerView recyclerview1,recyclerview2,recyclerview3;
    private RecyclerView.LayoutManager mLayoutManager;
    MyFriendAdapter mfAdapter,mfAdapter2,mfAdapter3;
    /**
     * Counts banner images that loaded; only the step to 1 stops auto looping and closes the
     * dialog.
     */
    public  int checkDwNum=0;
    public   AlertDialog loadingDialog;
    LinearLayout llx,llpx;
    ImageView toshare;
    String code;
    public Banner banner;
    /**
     * ID of the banner page now shown; it starts as "3", so a share before any page change uses
     * the entry with that ID if one exists.
     */
    private String selectNum="3";
    /**
     * Built in getShareID from the server's ID list; banner positions index into it, and share
     * clicks search it by ID.
     */
    ArrayList<GetImageBean> mlist;
    LinearLayout constraintLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        sharefriend=findViewById(R.id.sharefriend);
        shareround=findViewById(R.id.shareround);
        recyclerview1=findViewById(R.id.recyclerview1);
        recyclerview2=findViewById(R.id.recyclerview2);
        recyclerview3=findViewById(R.id.recyclerview3);
        both1=findViewById(R.id.both1);
        both2=findViewById(R.id.both2);
        both3=findViewById(R.id.both3);
        toshare=findViewById(R.id.toshare);
        // Stored login code, appended as the hyh parameter to every share image URL.
        code= SharedPreferencesUtils.getStringValue("logincode");

        banner=findViewById(R.id.banner);
        constraintLayout=findViewById(R.id.constraintLayout);
        llx=findViewById(R.id.llx);
        llpx=findViewById(R.id.llpcx);
        getShareID();
        setRightHeight();
        setListener();


        // Blocking, non-cancelable dialog; it is closed by the first banner image that loads or
        // fails, by a failed ID request, or by a share attempt ending.
        AlertDialog.Builder builder = new AlertDialog.Builder(Share.this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("正在加载图片,请稍候");
        loadingDialog = builder.create();
        loadingDialog.show();
        // Starts the lx=1 friend request; the lx=2 and lx=3 requests follow only from each
        // previous success.
        getData();
    }

    /**
     * Sizes the page to the full screen height and derives the banner and list heights from it,
     * while llx is fixed at 120 pixels.
     */
    private void setRightHeight() {
       //获取屏幕的高度
        //获取Display对象
        Display display = getWindowManager().getDefaultDisplay();
        //用来存放当前屏幕的宽和高
        Point outPoint = new Point();
        //初始化操作,对Point对象进行赋值
        display.getSize(outPoint);
        int y =outPoint.y ;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)constraintLayout.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)llx.getLayoutParams();
        layoutParams2.height=120;
        llx.setLayoutParams(layoutParams2);

       // 屏幕高度超过2280时整数除法得0，抛出异常后改用固定高度
       try {
           layoutParams.height = y ;
           constraintLayout.setLayoutParams(layoutParams);
           // The divisor scales the margin: for y=1140, 2280/1140=2, so the banner gets
           // 1140-220=920 and each list 1140-250=890; for any y from 1141 to 2280 the divisor is
           // 1, so the full 440 and 500 are taken off.
           banner.getLayoutParams().height = y - 440 /(2280/y ) ;
           recyclerview1.getLayoutParams().height = y - 500 /(2280/y ) ;
           recyclerview2.getLayoutParams().height = y - 500 /(2280/y ) ;
           recyclerview3.getLayoutParams().height = y - 500 /(2280/y ) ;
       }catch (Exception e){
           layoutParams.height = 1920 ;
           constraintLayout.setLayoutParams(layoutParams);
           banner.getLayoutParams().height = 1640  ;
           recyclerview1.getLayoutParams().height = 500 ;
           recyclerview2.getLayoutParams().height = 500 ;
           recyclerview3.getLayoutParams().height = 500 ;
       }



    }

    private void setListener() {

        sharefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopened here and closed by DownImage, or closed at once below when no URL
                // matches.
                loadingDialog.show();
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                String url = null;
                DownImage downImage = new DownImage();
                    // There is no break, so if IDs repeat, the last matching entry's URL wins; an
                    // ID missing from mlist leaves url null.
                    for (int i = 0; i < mlist.size(); i++) {
                        if (mlist.get(i).ID.equals(selectNum)) {
                            url = mlist.get(i).url;
                        }
                    }

                if(url!=null){
                    downImage.execute(url);

                }else{
                    loadingDialog.cancel();
                }

            }
        });
        shareround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                // Same flow as the chat button, but the request targets the timeline scene.
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                String url = null;
                DownImage downImage = new DownImage();
                for (int i = 0; i < mlist.size(); i++) {
                    if (mlist.get(i).ID.equals(selectNum)) {
                        url = mlist.get(i).url;
                    }
                }

                if(url!=null){

                    downImage.execute(url);

                }else{
                    loadingDialog.cancel();
                }

            }
        });
        // Tab switch: shows only the matching list and marks its label red while the other two
        // labels turn dark gray.
        both1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview1.setVisibility(View.VISIBLE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                both1.setTextColor(Color.parseColor("#B22222"));
                both2.setTextColor(Color.parseColor("#222222"));
                both3.setTextColor(Color.parseColor("#222222"));
            }
        });
        both2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview1.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.VISIBLE);
                recyclerview3.setVisibility(View.GONE);
                both1.setTextColor(Color.parseColor("#222222"));
                both2.setTextColor(Color.parseColor("#B22222"));
                both3.setTextColor(Color.parseColor("#222222"));
            }
        });
        both3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerview1.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.VISIBLE);
                both1.setTextColor(Color.parseColor("#222222"));
                both2.setTextColor(Color.parseColor("#222222"));
                both3.setTextColor(Color.parseColor("#B22222"));
            }
        });


        findViewById(R.id.toback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions map one to one onto mlist, since the banner adapter was built from
                // that list.
                selectNum = mlist.get(position).ID;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Installs fresh linear layout managers on all three lists, keeping each list's first fully
     * visible position, then requests the lx=1 records.
     */
    public void getData() {
        int position=0;
        // On the first call none of the lists has a manager yet, so each one scrolls to position
        // 0.
        if (recyclerview1.getLayoutManager()!= null) {
            position = ((LinearLayoutManager) recyclerview1.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview1.setLayoutManager(mLayoutManager);
        recyclerview1.scrollToPosition(position);

        if (recyclerview2.getLayoutManager()!= null) {
            position = ((LinearLayoutManager) recyclerview2.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview2.setLayoutManager(mLayoutManager);
        recyclerview2.scrollToPosition(position);

        if (recyclerview3.getLayoutManager()!= null) {
            position = ((LinearLayoutManager) recyclerview3.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview3.setLayoutManager(mLayoutManager);
        recyclerview3.scrollToPosition(position);

        // The hyh value is the stored integer turned into a string; lx is the only parameter that
        // differs between the three friend requests.
        OkHttpUtils.post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "GetMyFriend")
                .addParams("hyh", ""+SharedPreferencesUtils.getIntValue("hyh"))
                .addParams("lx", "1")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body, or an error (which is ignored), ends the chain here, so
                        // lists 2 and 3 are never filled.
                        if (response.length() > 0) {

                            Type type1 = new TypeToken<List<MyFriend>>() {
                            }.getType();
                            // Gson maps the JSON array onto MyFriend objects through the generic
                            // type captured by TypeToken.
                            List<MyFriend> wm = App.getGson().fromJson(response, type1);
                            mfAdapter = new MyFriendAdapter(R.layout.item_friend, wm);
                            recyclerview1.setAdapter(mfAdapter);
                            // Chained rather than parallel: the lx=2 request starts only after
                            // list 1 is filled.
                            setData2();
                        }
                    }
                });
    }

    /**
     * Fetches a comma-separated ID list, builds one share image URL per ID and starts the banner
     * on those entries.
     */
    private void getShareID() {
        OkHttpUtils.post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "GetShareID")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.cancel();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {

                            // A body of 3,7 yields two entries with IDs "3" and "7". Each ID must
                            // parse as an int for the URL, or parseInt throws, while the raw
                            // string is kept as the ID that selectNum is matched against.
                            String []ids=response.split(",");

                             mlist = new ArrayList<>();
                            for (int i=0;i<ids.length;i++){

                                mlist.add(new GetImageBean("http://www.sharesite.example/service/shareimg22.aspx?id="+Integer.parseInt(ids[i])+"&hyh="+code,ids[i]));
                            }

                            banner.setAdapter(new BannerImageAdapter<GetImageBean>(mlist) {
                                @Override
                                public void onBindView(BannerImageHolder holder, GetImageBean data, int position, int size) {
                                    Glide.with(Share.this).load(data.url).apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    // Any failed image closes the dialog, even if other
                                                    // images are still loading.
                                                    loadingDialog.cancel();
                                                    // Returning false lets Glide carry on with its usual
                                                    // handling, so the target still receives the error
                                                    // or the image.
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    // Only the first successful image closes the dialog
                                                    // and stops auto looping; later loads just raise the
                                                    // count.
                                                    checkDwNum++;
                                                    if (checkDwNum==1){
                                                        banner.isAutoLoop(false);
                                                        loadingDialog.cancel();
                                                    }
                                                    return false;
                                                }
                                            }).into(holder.imageView);
                                }
                            });
                            banner.start();
                        }
                    }
                });
    }

    /**
     * Second link of the chain: loads the lx=2 records into list 2, then starts setData3 on
     * success.
     */
    private void setData2() {
        OkHttpUtils.post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "GetMyFriend")
                .addParams("hyh", ""+SharedPreferencesUtils.getIntValue("hyh"))
                .addParams("lx", "2")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {

                            Type type1 = new TypeToken<List<MyFriend>>() {
                            }.getType();
                            List<MyFriend> wm = App.getGson().fromJson(response, type1);
                            mfAdapter2 = new MyFriendAdapter(R.layout.item_friend, wm);
                            recyclerview2.setAdapter(mfAdapter2);
                            setData3();
                        }
                    }
                });
    }
    /**
     * Last link of the chain: fills list 3 and starts no further request.
     */
    private void setData3() {
        OkHttpUtils.post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "GetMyFriend")
                .addParams("hyh", ""+SharedPreferencesUtils.getIntValue("hyh"))
                .addParams("lx", "3")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {

                            Type type1 = new TypeToken<List<MyFriend>>() {
                            }.getType();
                            List<MyFriend> wm = App.getGson().fromJson(response, type1);
                            mfAdapter3 = new MyFriendAdapter(R.layout.item_friend, wm);
                            recyclerview3.setAdapter(mfAdapter3);

                        }
                    }
                });
    }

    /**
     * The tag is the type prefix followed by the current time in milliseconds, or the time alone
     * when type is null; two calls in the same millisecond get the same tag.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Encodes the bitmap as PNG and returns the bytes; the quality value is ignored for this
     * lossless format. With needRecycle set, the bitmap is recycled after encoding, so callers
     * must not use it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Downloads the chosen share image off the main thread, then sends it to WeChat from the main
     * thread.
     */
    private class DownImage extends AsyncTask<String, Void, Bitmap> {

        /**
         * Only the first URL is used; the result is null if the connection fails or the stream
         * does not decode as an image.
         */
        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap mBitmap = null;
            try {

                URL url = new URL(urlDisplay);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                mBitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                loadingDialog.cancel();

                e.printStackTrace();
            }
            return mBitmap;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            // Closed whether or not the download worked; a null result ends the share without
            // sending any message.
            loadingDialog.cancel();
            if (result!=null){

                WXImageObject imgObj = new WXImageObject(result);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj; // 作为WXMediaMessage的媒体对象传入
                // 将缩放后的Bitmap设置为消息的缩略图
                Bitmap thumbBmp = Bitmap.createScaledBitmap(result, THUMB_SIZE, THUMB_SIZE, true);
                result.recycle();
                // needRecycle is true, so the thumbnail bitmap is freed once encoded.
                msg.thumbData = bmpToByteArray(thumbBmp, true);


                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
                req.message = msg; // 图片消息封装成的WXMediaMessage
                req.scene = mTargetScene; // 分享到聊天或朋友圈

                // 调用api接口，发送数据到微信
                api.sendReq(req);
            }
        }
    }

}
