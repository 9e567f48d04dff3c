/*
 * Binds SuoBean locked-PC entries to rows with labeled amount and time, toggling a state box or an
 * action button by state. LoadMoreModule enables paged loading.
 */
package com.talbebex.talbebex.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.SuoBean;

import java.util.List;

public class SuoAdapter extends BaseQuickAdapter<SuoBean, BaseViewHolder> implements LoadMoreModule {
    public SuoAdapter(int layoutResId, List<SuoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, SuoBean item) {
        vh.setText(R.id.itempc,"锁仓PC:"+item.PC).setText(R.id.itemtime,"时间:"+item.time);
        // State "0" shows the button and hides the state box, and any other value does the
        // reverse. A null state throws here.
        if(item.state.equals("0")){
            vh.setVisible(R.id.box_state,false);
            vh.setVisible(R.id.box_btn,true);
        }else{
            vh.setVisible(R.id.box_state,true);
            vh.setVisible(R.id.box_btn,false);
        }
    }
}
