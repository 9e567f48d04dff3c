/*
 * Binds TrapBean entries to rows with member number, current master, seven-day, yesterday's and
 * the day before's activity, and a price in PC. LoadMoreModule enables paged loading.
 */
package com.talbebex.talbebex.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.TrapBean;

import java.util.List;

public class TrapAdapter extends BaseQuickAdapter<TrapBean, BaseViewHolder> implements LoadMoreModule {
    public TrapAdapter(int layoutResId, List<TrapBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, TrapBean item) {
        // Each value is appended straight after its fixed label with no separator, so hyh 123
        // shows as the label followed by 123.
        vh.setText(R.id.hyh, "会员号" + item.hyh);
        vh.setText(R.id.newowner, "现任师傅" + item.phyh);
        vh.setText(R.id.sevenday, "7日活跃度" + item.hyd7d);
        vh.setText(R.id.cost, "身价" + item.sj + "PC");
        vh.setText(R.id.oneday, "昨日活跃" + item.hyd1);
        vh.setText(R.id.twoday, "前日活跃" + item.hyd2);
    }
}
