/*
 * Binds SelfBean entries into a goods card that shows only the logo image and product name. The
 * card's price, rate and sales parts are emptied or hidden.
 */
package com.talbebex.talbebex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.SelfBean;

import java.util.List;

public class SelfAdapter extends BaseQuickAdapter<SelfBean, BaseViewHolder> {
    Context context=null;
    public SelfAdapter(Context c,int layoutResId, List<SelfBean> data) {
        super(layoutResId, data);
        context=c;
    }

    @Override
    protected void convert(BaseViewHolder vh, SelfBean item) {
       // The image URL is built by appending the bean's logo value directly to the fixed host
       // prefix.
       String imgUrl="http://images.example"+item.logo;
        ImageView pi=vh.getView(R.id.pddimg);
        Glide.with(context).load(imgUrl).into(pi);
        vh.setText(R.id.pdd_title,item.PName);
        // These texts are blanked, and the txback and txprice views hidden, because these entries
        // carry no price, rate or sales data to show.
        vh.setText(R.id.tcf_price,"");
        vh.setText(R.id.tcd_rate, "");
        vh.setText(R.id.sell,"");
        vh.getView(R.id.txback).setVisibility(View.GONE);
        vh.getView(R.id.txprice).setVisibility(View.GONE);
    }
}
