/*
 * Loads the shop's products with GetSelfGoods, shows them in a list and pushes a product page when
 * a row is tapped. The list adapter and its click listener are created together in the response
 * callback, so rows can be tapped only after the reply has been parsed. Each product page is a
 * fragment added into R.id.container on top of the list.
 */
package com.talbebex.talbebex;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.adapter.SelfAdapter;
import com.talbebex.talbebex.fragment.SelfMain;
import com.talbebex.talbebex.model.SelfBean;
import com.talbebex.talbebex.model.SelfData;
import com.talbebex.talbebex.util.PhoneUtil;

import me.yokeyword.fragmentation.SupportActivity;
import okhttp3.Call;

/**
 * The self-run shop: its products (GetSelfGoods); a product opens its page (SelfMain) over the list.
 */
public class SelfOrder extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selforder);
        final RecyclerView products = findViewById(R.id.recycler);
        products.setLayoutManager(new LinearLayoutManager(this));
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "GetSelfGoods").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is a SelfData object; its rows field holds the products. The row
                // layout item_pdd is the same one PDDorder's list uses.
                SelfData data = App.getGson().fromJson(response, SelfData.class);
                SelfAdapter adapter = new SelfAdapter(SelfOrder.this, R.layout.item_pdd, data.rows);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter a, View view, int position) {
                        // getItem returns the adapter's row at the tapped position, cast to
                        // SelfBean; its PID tells SelfMain which product to show.
                        SelfBean bean = (SelfBean) a.getItem(position);
                        // add, not replace, keeps the list under the page. addToBackStack(null)
                        // lets Back pop the page and show the list again.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, SelfMain.newInstance(bean.PID)).addToBackStack(null).commit();
                    }
                });
                products.setAdapter(adapter);
            }
        });
    }
}
