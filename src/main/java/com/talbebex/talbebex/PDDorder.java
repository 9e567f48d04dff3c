package com.talbebex.talbebex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.adapter.PDDAdapter;
import com.talbebex.talbebex.model.PDDGoodOne;
import com.talbebex.talbebex.util.PhoneUtil;
import com.tencent.smtt.sdk.WebView;

import okhttp3.Call;

/**
 * The rebate orders page (extra url, without its scheme) over the rebate goods (GetPDDGoods).
 */
public class PDDorder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pddorder);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The scheme is added here, so callers pass the address without one.
        webView.loadUrl("https://" + getIntent().getStringExtra("url"));
        final RecyclerView goods = findViewById(R.id.recycler);
        goods.setLayoutManager(new LinearLayoutManager(this));
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "GetPDDGoods").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                PDDGoodOne one = App.getGson().fromJson(response, PDDGoodOne.class);
                // The adapter is built inside the callback, so the list stays empty until the
                // reply arrives. The rows come from the nested goods_search_response.goods_list of
                // the parsed reply.
                goods.setAdapter(new PDDAdapter(PDDorder.this, R.layout.item_pdd, one.goods_search_response.goods_list));
            }
        });
    }
}
