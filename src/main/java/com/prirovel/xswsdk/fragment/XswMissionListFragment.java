/*
 * Shows one paged list of missions inside a child RefreshRecycleViewFragment and fetches its pages
 * from one of two endpoints. init runs from onActivityCreated and does nothing when no token is
 * held. Otherwise it finds the child, copies the page size into it, installs an adapter that binds
 * mission fields to rows, and registers the load callback. On each load the callback calls
 * loadFastAreaList when isFastArea is set and getRecommendRewardList otherwise. Results go to
 * addAllBeforeClean on refresh and addAll on load-more, and a failure or warning calls
 * stopLoading. setOrderType and setPageSize take effect only if called before init.
 */
package com.prirovel.xswsdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.activity.XswMissionDetailActivity;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.RecyclerViewAdapter;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;
import com.prirovel.xswsdk.entity.XswMissionEntity;
import com.prirovel.xswsdk.entity.XswMissionListEntity;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MissionUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XswMissionListFragment extends Fragment {
    private View view;
    
    private RefreshRecycleViewFragment recycleViewFragment;
    private RecyclerViewAdapter<XswMissionEntity> recyclerViewAdapter;
    
    public void setFastArea(boolean fastArea) {
        isFastArea = fastArea;
    }
    
    /**
     * Read on every load, so it decides the endpoint for each request, not once at setup.
     */
    private boolean isFastArea = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.xsw_mission_list_fragment, container, false);
        }
        
        return view;
    }
    
    /**
     * Sent as the orderType parameter, which only the reward-list request includes.
     */
    private int orderType = 1;
    
    /**
     * Copied into the child's pageSize in init, so the size sent to the server is also the size
     * the child uses to decide hasMore.
     */
    private int pageSize = 30;
    
    public void setOrderType (int orderType) {
        this.orderType = orderType;
    }
    
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    
    private void init() {
        
        // Returns before any setup when no token is held, so no adapter or load callback is
        // installed.
        if (XswStringUtil.empty(XSWManager.curToken)) {
            return;
        }
    
        // Found by id in the inflated layout, which is why init runs only after the view exists.
        recycleViewFragment = (RefreshRecycleViewFragment) getChildFragmentManager().findFragmentById(R.id.refresh_fragment);
        recycleViewFragment.setRefreshEnable(true);
        recycleViewFragment.pageSize = pageSize;
        
        recyclerViewAdapter = new RecyclerViewAdapter<XswMissionEntity>(getContext(), R.layout.xsw_mission_item){
    
            @Override
            protected void convert(RecycleViewHolder holder, XswMissionEntity missionEntity, int position, List<Object> payloads) {
                
                // A full bind happens only when there are no payloads. A partial update with
                // payloads changes only the count text below.
                if (payloads.isEmpty()) {
                    holder.setText(R.id.title_tv, missionEntity.getTaskTitle());
                    // Shows a plus sign, then the reward converted by XSWManager.getRatePrice,
                    // then the unit from XSWManager.
                    holder.setText(R.id.price_tv, "+" + XSWManager.getRatePrice(missionEntity.getRewardPrice())+XSWManager.getUnit());
                    holder.setText(R.id.reward_type_tv, MissionUtils.getMissionTypeLabel(XswMissionListFragment.this.getContext(), missionEntity.getTaskType()));
                    holder.setImageResource(R.id.item_image_view, MissionUtils.getMissionHeadImage(missionEntity.getTaskType()));
                    holder.setText(R.id.project_name_tv, missionEntity.getProjectName());
    
                    holder.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(XswMissionListFragment.this.getContext(), XswMissionDetailActivity.class);
                            // The detail screen receives the mission through the taskId extra.
                            intent.putExtra("taskId", missionEntity.getTaskId());
                            XswMissionListFragment.this.startActivity(intent);
                        }
                    });
                    
                }
                
                // Written on every bind, including payload-only updates, so the completed and
                // remaining counts can change without redrawing the row.
                holder.setText(R.id.count_tv, "已赚："+missionEntity.getCompletedNum()+" | 剩余："+missionEntity.getRemainNum());
            }
    
            @Override
            protected void convertEmptyView(RecycleViewHolder holder) {
                super.convertEmptyView(holder);
            }
        };

        recycleViewFragment.setAdapter(recyclerViewAdapter);
        
        recycleViewFragment.setCallback(new RefreshRecycleViewFragment.LoadDataCallback() {
            @Override
            public void onLoadData(boolean isRefresh) {
                if (isFastArea) {
                    loadFastAreaList(isRefresh);
                } else {
                    getRecommendRewardList(isRefresh);
                }
            }
        });
    }
    
    private void loadFastAreaList(Boolean isRefresh) {
        // Makes sure a refresh asks for page 1. For load-more, pageNum already holds the value
        // startLoadMore incremented.
        if (isRefresh) {
            recycleViewFragment.pageNum = 1;
        }
    
        Map<String, String> params = new HashMap<>();
        // Both values are sent as strings taken from the child, so the page numbering belongs to
        // RefreshRecycleViewFragment.
        params .put("pageSize", "" + recycleViewFragment.pageSize);
        params.put("pageNum", "" + recycleViewFragment.pageNum);
    
        OkHttpUtils.postJsonRequest(getActivity(), XswDefine.URL_GET_FAST_AREA_LIST, params, XswMissionListEntity.class, new MyRequestCallback<XswMissionListEntity>() {
            @Override
            public void onSuccess(XswMissionListEntity entity, String msg) {
                
                // isRefresh is captured from the call, so a late reply still replaces or appends
                // according to the load that sent it.
                if (isRefresh) {
                    recycleViewFragment.addAllBeforeClean(entity.getList());
                } else {
                    recycleViewFragment.addAll(entity.getList());
                }
                
            }
        
            
            @Override
            public void onFailure(String errCode, String msg) {
                super.onFailure(errCode, msg);
                // Releases the child's isLoading, so a later pull or scroll to the end can retry.
                recycleViewFragment.stopLoading();
            }
        
            
            @Override
            public void onTipWarn(String tipWarn, XswMissionListEntity entity, String errCode) {
                // A warning also ends loading but adds none of the returned entity's list.
                super.onTipWarn(tipWarn, entity, errCode);
                recycleViewFragment.stopLoading();
            }
        });
        
    }
    
    
    private void getRecommendRewardList (Boolean isRefresh) {
        
        if (isRefresh) {
            recycleViewFragment.pageNum = 1;
        }
        
        Map<String, String> params = new HashMap<>();
        params .put("pageSize", "" + recycleViewFragment.pageSize);
        params.put("pageNum", "" + recycleViewFragment.pageNum);
        // Only the reward list sends orderType and an empty keyword. The fast-area request sends
        // paging alone.
        params.put("orderType", "" + orderType);
        params.put("keyword", "");
        
        String url = XswDefine.URL_GET_REWARD_LIST;
        
        OkHttpUtils.postJsonRequest(getActivity(), url, params, XswMissionListEntity.class, new MyRequestCallback<XswMissionListEntity>() {
            @Override
            public void onSuccess(XswMissionListEntity entity, String msg) {
                
                if (isRefresh) {
                    recycleViewFragment.addAllBeforeClean(entity.getList());
                } else {
                    recycleViewFragment.addAll(entity.getList());
                }
                
            }
    
            @Override
            public void onFailure(String errCode, String msg) {
                super.onFailure(errCode, msg);
                recycleViewFragment.stopLoading();
            }
    
            @Override
            public void onTipWarn(String tipWarn, XswMissionListEntity entity, String errCode) {
                super.onTipWarn(tipWarn, entity, errCode);

                recycleViewFragment.stopLoading();
            }
        });
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, not in onCreateView, because it needs the child fragment found by id.
        init();
    }
    
    @Override
    public void onResume() {
        super.onResume();

    }
    
}
