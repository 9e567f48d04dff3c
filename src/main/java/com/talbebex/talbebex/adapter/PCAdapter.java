/*
 * Binds MoneyRecord entries as coin ledger rows with remark and time. The amount is signed and
 * colored by lx, as in MoneyRecordAdapter, but it shows coin instead of money.
 */
package com.talbebex.talbebex.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.MoneyRecord;

import java.util.List;

public class PCAdapter extends BaseQuickAdapter<MoneyRecord, BaseViewHolder> {
    private Context context;
    public PCAdapter(int layoutResId, List<MoneyRecord> data, Context context) {
        super(layoutResId, data);
       this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder vh, MoneyRecord item) {
            vh.setText(R.id.title,item.remark).setText(R.id.time,item.time);
            // lx 1 gives red "+coin" and lx 2 gives green "-coin". Any other lx leaves the number
            // view's text and color as last bound.
            if(item.lx==1){
                vh.setTextColor(R.id.number,context.getResources().getColor(R.color.myrecord_red)).
                        setText(R.id.number,"+"+item.coin);
            }else if(item.lx==2){
                vh.setTextColor(R.id.number,context.getResources().getColor(R.color.myrecord_green)).
                        setText(R.id.number,"-"+item.coin);
            }
    }
}
