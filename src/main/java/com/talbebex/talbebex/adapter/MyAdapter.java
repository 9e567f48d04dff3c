/*
 * Binds MyDataBean entries to rows, each showing a title, a message line and an icon drawable
 * taken directly from the bean.
 */
package com.talbebex.talbebex.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.MyDataBean;

import java.util.List;

public class MyAdapter extends BaseQuickAdapter<MyDataBean, BaseViewHolder> {
    public MyAdapter(int layoutResId, List<MyDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, MyDataBean item) {
        vh.setText(R.id.title,item.title)
        .setText(R.id.msg,item.msg);
        // The bean already holds a ready drawable, so no image loading or decoding happens here.
        vh.setImageDrawable(R.id.my_icon,item.icon);

    }
}
