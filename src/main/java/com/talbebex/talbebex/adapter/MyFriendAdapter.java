/*
 * Binds MyFriend entries to rows showing the bound user's phone and member number, the bind time,
 * and a count of watched videos.
 */
package com.talbebex.talbebex.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.model.MyFriend;

import java.util.List;

public class MyFriendAdapter extends BaseQuickAdapter<MyFriend, BaseViewHolder> {
    public MyFriendAdapter(int layoutResId, List<MyFriend> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder vh, MyFriend item) {
            // Phone and HYH are read through item.YLUser, so that nested user must be non-null for
            // every item.
            vh.setText(R.id.title,"电话："+item.YLUser.phone)
            .setText(R.id.time,item.BindTime)
            .setText(R.id.number,"会员号"+item.YLUser.HYH)
            .setText(R.id.active,"(已看视频"+item.active+"次)");
    }
}
