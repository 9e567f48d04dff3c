/*
 * Binds TXRecord withdrawal entries to rows showing a status label derived from state, the time,
 * and a colored amount line naming the payout channel chosen by lx.
 */
package com.talbebex.talbebex.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.TXRecord;

import java.util.List;

public class TxAdapter extends BaseQuickAdapter<TXRecord, BaseViewHolder> {
    private Context context;
    public TxAdapter(int layoutResId, List<TXRecord> data, Context context) {
        super(layoutResId, data);
       this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder vh, TXRecord item) {
            // state 0 reads under review, 1 success, and -1 returned. Every other value falls back
            // to the processing label.
            vh.setText(R.id.title,item.state==0? "审核中":(item.state==1? "提现成功":(item.state==-1? "提现被退回":"处理中")))
                    .setText(R.id.time,item.time);
            // lx 1 shows an Alipay withdrawal in red and lx 2 a WeChat one in green. Other values
            // leave the amount view as last bound.
            if(item.lx==1){
                vh.setTextColor(R.id.number,context.getResources().getColor(R.color.myrecord_red)).
                        setText(R.id.number,"支付宝提现"+item.je);
            }else if(item.lx==2){
                vh.setTextColor(R.id.number,context.getResources().getColor(R.color.myrecord_green)).
                        setText(R.id.number,"微信提现"+item.je);
            }
    }
}
