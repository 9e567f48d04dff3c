/*
 * Binds PDDgoods entries to product cards. It loads the thumbnail URL with Glide and shows the
 * name cut to 12 characters, a coupon-adjusted price, a rate percentage and a sales tip.
 */
package com.talbebex.talbebex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.PDDgoods;

import java.util.List;

public class PDDAdapter extends BaseQuickAdapter<PDDgoods, BaseViewHolder> {
    Context context=null;
    public PDDAdapter(Context c,int layoutResId, List<PDDgoods> data) {
        super(layoutResId, data);
        context=c;
    }

    @Override
    protected void convert(BaseViewHolder vh, PDDgoods item) {
        // The cast makes this float arithmetic. min_group_price 1999 minus coupon_discount 500
        // gives 1499, and dividing by 100 gives 14.99.
        float price= ((float) item.min_group_price-item.coupon_discount)/100;
        // promotion_rate 250 divided by 50 gives 5.0, which is displayed as "5.0%".
        float rate=(float)item.promotion_rate/50;
        String title=item.goods_name.length()>12?item.goods_name.substring(0,12):item.goods_name;

        // Status "0" shows the computed rate, any other non-null status shows "0%", and a null
        // status is handled further down by also showing the rate.
        if(item.price_compare_status!=null){
            if(item.price_compare_status.equals("0")) {
                vh.setText(R.id.tcd_rate,rate + "%");
            }
            else {
                vh.setText(R.id.tcd_rate,0 + "%");

        }}


        ImageView pi=vh.getView(R.id.pddimg);
        Glide.with(context).load(item.goods_thumbnail_url).into(pi);
        vh.setText(R.id.pdd_title,title);
        vh.setText(R.id.tcf_price,"￥"+price);
        if(item.price_compare_status==null){
            vh.setText(R.id.tcd_rate,rate+"%");
        }
        vh.setText(R.id.sell,"销售"+item.sales_tip);
    }
}
