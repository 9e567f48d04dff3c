/*
 * Binds NewsBean entries to list rows, each showing the headline in the title view and the raw
 * addtime value in the time view.
 */
package com.talbebex.talbebex.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public NewsAdapter(int layoutResId, List<NewsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, NewsBean item) {
        vh.setText(R.id.title,item.title);
        vh.setText(R.id.time,item.addtime);
    }
}
