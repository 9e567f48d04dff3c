/*
 * Binds MainRecordBean rows showing remark, gold and MaxGold. Each row's touch area also records
 * the raw screen position of the latest touch into the owning HomeFragment's adx and ady fields,
 * where the fragment can read them.
 */
package com.talbebex.talbebex.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.fragment.HomeFragment;
import com.talbebex.talbebex.model.MainRecordBean;

import java.util.List;

public class MainRecordAdapter extends BaseQuickAdapter<MainRecordBean, BaseViewHolder> {
        /**
         * Receives the touch coordinates. It must be set before any row is touched, because the
         * listener writes to it directly.
         */
        HomeFragment fragment=null;
    public MainRecordAdapter(HomeFragment c,int layoutResId, List<MainRecordBean> data) {
        super(layoutResId, data);
        fragment=c;
    }

    @Override
    protected void convert(BaseViewHolder vh, MainRecordBean item) {
        vh.setText(R.id.record,item.remark)
        .setText(R.id.gold,item.gold)
        .setText(R.id.maxgold,item.MaxGold);
        ConstraintLayout cl=vh.getView(R.id.itemtouch);
        // A fresh listener is attached on every bind, replacing the one a recycled row carried for
        // its previous item.
        cl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fragment.adx=event.getRawX();
                fragment.ady=event.getRawY();
                // Returning false leaves the event unconsumed, so the row's normal click handling
                // still runs after the position is stored.
                return false;
            }
        });
    }
}
