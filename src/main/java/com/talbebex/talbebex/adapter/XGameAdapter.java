/*
 * Binds XGame.XGameBean entries to rows, each showing the game's name in the txe view and its tip
 * text in the txestate view.
 */
package com.talbebex.talbebex.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.XGame;

import java.util.List;

public class XGameAdapter extends BaseQuickAdapter<XGame.XGameBean, BaseViewHolder> {
    Context context=null;
    public XGameAdapter(Context c,int layoutResId, List<XGame.XGameBean> data) {
        super(layoutResId, data);
        context=c;
    }

    @Override
    protected void convert(BaseViewHolder vh, XGame.XGameBean item) {
     // Both texts are rewritten on every bind, so a recycled row always reflects its current item.
     vh.setText(R.id.txe,item.name);
     vh.setText(R.id.txestate,item.tip);
    }
}
