/*
 * Shows the user's withdrawal records as a paged list inside a refreshable list fragment declared
 * in the layout. The fragment owns the paging state (pageNum, pageSize) and calls back with
 * isRefresh whenever it wants data. getList then requests that page from the server and either
 * replaces the list on refresh or appends to it when loading more.
 */
package com.prirovel.xswsdk.activity;

import android.os.Bundle;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.entity.XswWithdrawHistoryEntity;
import com.prirovel.xswsdk.fragment.RefreshRecycleViewFragment;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MyRequestArrayCallback;

import java.util.List;

public class XswWithdrawHistoryListActivity extends XswBaseAppCompatActivity {

    private RefreshRecycleViewFragment recycleViewFragment;
    private RecyclerViewAdapter<XswWithdrawHistoryEntity> recyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history_list);
        setTitleAndGoBackEnable("提现记录",true);

        init();
    }


    private void init() {
        // The fragment must be declared in activity_withdraw_history_list under refresh_fragment,
        // otherwise this cast and the calls after it fail.
        recycleViewFragment = (RefreshRecycleViewFragment)getSupportFragmentManager().findFragmentById(R.id.refresh_fragment);
        recycleViewFragment.setRefreshEnable(true);

        recyclerViewAdapter = new RecyclerViewAdapter<XswWithdrawHistoryEntity>(this,R.layout.xsw_withdraw_history_item) {
            @Override
            protected void convert(RecycleViewHolder holder, XswWithdrawHistoryEntity data, int pos, List<Object> payloads) {
                // Each row shows the record's title, review remark, creation time, and applied
                // amount followed by the unit from XSWManager.
                holder.setText(R.id.pay_type_tv,data.getApplyTitle());

                holder.setText(R.id.remark_tv,data.getAuthedRemark());

                holder.setText(R.id.time_tv,data.getCreatedTime());

                holder.setText(R.id.money_tv,data.getApplyAmount() + XSWManager.getUnit());
            }

            @Override
            protected void convertEmptyView(RecycleViewHolder holder) {
                super.convertEmptyView(holder);

                // The empty layout's text is cleared, so an empty list shows the empty layout
                // without any message.
                holder.setText(R.id.empty_tv,"");
            }
        };
        // Set before the adapter is handed to the fragment, so the empty layout is in place from
        // the first load.
        recyclerViewAdapter.setEmptyLayoutId(R.layout.xsw_empty_layout);

        recycleViewFragment.setAdapter(recyclerViewAdapter);
        recycleViewFragment.setCallback(new RefreshRecycleViewFragment.LoadDataCallback() {
            @Override
            public void onLoadData(boolean isRefresh) {
                getList(isRefresh);
            }
        });
    }

    private void getList(boolean isRefresh) {
        if (isRefresh) {
            // A refresh always restarts at the first page; a load-more keeps whatever page number
            // the fragment holds.
            recycleViewFragment.pageNum = 1;
        }

        String url = XswDefine.URL_GET_WITHDRAW_HISTORY_LIST;

        // With pageNum 1 and a pageSize of N, the query becomes "?pageNum=1&pageSize=N".
        String paramsStr = "?pageNum=" + recycleViewFragment.pageNum + "&pageSize=" + recycleViewFragment.pageSize;

        OkHttpUtils.requestArray(this, url + paramsStr, null, XswWithdrawHistoryEntity.class, new MyRequestArrayCallback<XswWithdrawHistoryEntity>() {
            @Override
            public void onSuccess(List<XswWithdrawHistoryEntity> list, String msg) {
                // isRefresh is the value captured when the request was made, so a refresh response
                // replaces the list even if a load-more was started after it.
                if (isRefresh) {
                    recycleViewFragment.addAllBeforeClean(list);
                } else {
                    recycleViewFragment.addAll(list);
                }
            }
        });
    }
}
