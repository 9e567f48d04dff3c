/*
 * Lists the mini games returned by GetXGame. The reply is a JSON array, parsed into XGameBean
 * items and handed to XGameAdapter once the post answers. Until then the list stays empty.
 */
package com.talbebex.talbebex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.adapter.XGameAdapter;
import com.talbebex.talbebex.util.PhoneUtil;

import java.util.List;

import okhttp3.Call;

/**
 * The mini games on offer (GetXGame), each with its name and a tip.
 */
public class XGame extends AppCompatActivity {

    /**
     * Gson fills these by field name from each array element, so the names must match the JSON
     * keys.
     */
    public static class XGameBean {
        public String name;
        public String tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final RecyclerView games = findViewById(R.id.recycler);
        games.setLayoutManager(new LinearLayoutManager(this));
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "GetXGame").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The TypeToken carries the List<XGameBean> element type, which a plain class
                // literal cannot express. Without it Gson would not know to build XGameBean
                // objects.
                List<XGameBean> list = App.getGson().fromJson(response, new TypeToken<List<XGameBean>>() {
                }.getType());
                games.setAdapter(new XGameAdapter(XGame.this, R.layout.item_xgame, list));
            }
        });
    }
}
