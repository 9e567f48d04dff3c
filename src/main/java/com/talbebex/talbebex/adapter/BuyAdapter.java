/*
 * Binds each BuyBean to one list row, showing its title in the title view and its number value in
 * the msg view, rewritten on every bind.
 */
package com.talbebex.talbebex.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.BuyBean;

import java.util.List;

public class BuyAdapter extends BaseQuickAdapter<BuyBean, BaseViewHolder> {
    public BuyAdapter(int layoutResId, List<BuyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, BuyBean item) {
        vh.setText(R.id.title,item.title);
        vh.setText(R.id.msg,item.number);
    }
}
