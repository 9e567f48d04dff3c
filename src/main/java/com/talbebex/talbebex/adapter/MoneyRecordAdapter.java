/*
 * Binds MoneyRecord entries as ledger rows. Each row shows the remark and time, plus a signed
 * amount whose color and sign come from the record's lx type.
 */
package com.talbebex.talbebex.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.MoneyRecord;

import java.util.List;

public class MoneyRecordAdapter extends BaseQuickAdapter<MoneyRecord, BaseViewHolder> {
    private Context context;
    public MoneyRecordAdapter(int layoutResId, List<MoneyRecord> data, Context context) {
        super(layoutResId, data);
       this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder vh, MoneyRecord item) {
            vh.setText(R.id.title,item.remark).setText(R.id.time,item.time);
            // lx 1 shows the money in red with a plus sign, so 5 becomes "+5"; lx 2 shows it in
            // green with a minus sign. Any other lx sets neither text nor color, so the number
            // view keeps what it last showed.
            if(item.lx==1){
                vh.setTextColor(R.id.number,context.getResources().getColor(R.color.myrecord_red)).
                        setText(R.id.number,"+"+item.money);
            }else if(item.lx==2){
                vh.setTextColor(R.id.number,context.getResources().getColor(R.color.myrecord_green)).
                        setText(R.id.number,"-"+item.money);
            }
    }
}
