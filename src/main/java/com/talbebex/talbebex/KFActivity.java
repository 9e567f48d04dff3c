/*
 * Loads the notice list in a single request and shows it in a vertical list.
 */
package com.talbebex.talbebex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.adapter.NewsAdapter;
import com.talbebex.talbebex.model.NewsBean;
import com.talbebex.talbebex.util.PhoneUtil;

import java.util.List;

import okhttp3.Call;

/**
 * Customer service: the service notices (GetNews).
 */
public class KFActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final RecyclerView news = findViewById(R.id.recycler);
        news.setLayoutManager(new LinearLayoutManager(this));
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "GetNews").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                List<NewsBean> list = App.getGson().fromJson(response, new TypeToken<List<NewsBean>>() {
                }.getType());
                // The list reuses the money-record row layout for each notice.
                news.setAdapter(new NewsAdapter(R.layout.item_moneyrecord, list));
            }
        });
    }
}
