/*
 * Binds NewTask entries to rows showing a plus-signed reward amount, a remark and a completion
 * label chosen from the flag string.
 */
package com.talbebex.talbebex.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.NewTask;

import java.util.List;

public class NewTaskAdapter extends BaseQuickAdapter<NewTask, BaseViewHolder> {
    public NewTaskAdapter(int layoutResId, List<NewTask> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, NewTask item) {
        // The amount je and its unit dw are joined with no separator after the plus sign.
        vh.setText(R.id.money,"+"+item.je+item.dw)
        .setText(R.id.remark,item.remark);
        // flag "0" shows not done and "1" shows done, while any other value leaves the label as it
        // was. A null flag throws here.
        if(item.flag.equals("0")){
            vh.setText(R.id.flag,"未完成");
        }else if(item.flag.equals("1")){
            vh.setText(R.id.flag,"已完成");
        }
    }
}
