/*
 * Shows the signed-in user's applied missions as four tabbed list pages, below a header with the
 * user ID and the earned amount. onCreateView inflates the layout and binds the header views, and
 * onActivityCreated then builds the four list fragments and wires the tab view and the pager to
 * each other. onResume fetches the header data, and after the first resume it also reloads the
 * lists when a shared-preference flag asks for it. Pull-to-refresh reloads all four lists and the
 * header. Setup and the info fetch return early when there is no token.
 */
package com.prirovel.xswsdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.activity.XswWithdrawActivity;
import com.prirovel.xswsdk.adapter.DragFragmentPagerAdapter;
import com.prirovel.xswsdk.entity.XswUserInfoEntity;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;
import com.prirovel.xswsdk.utils.SharePreferenceUtil;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;
import com.prirovel.xswsdk.view.VpSwipeRefreshLayout;
import com.prirovel.xswsdk.view.XswMultiTabView;

import java.util.ArrayList;
import java.util.List;

public class XswMyAppliedMissionFragment extends Fragment {

    /**
     * Cached root view, so a second onCreateView call reuses the same layout instead of inflating
     * a new one.
     */
    private View view;
    XswMultiTabView xswMultiTabView;
    ViewPager viewpager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private XswMyMissionListFragment underwayFragment;
    private XswMyMissionListFragment waitAuditFragment;
    private XswMyMissionListFragment passFragment;
    private XswMyMissionListFragment failFragment;
    private VpSwipeRefreshLayout swipeRefreshLayout;
    private TextView userIdTv,earnMoneyTv,unitTv,accountTip;
    /**
     * Stays true until the first onResume ends, so refreshData does nothing on that first resume.
     */
    private boolean firstLoad = true;
    private TextView withdrawBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the inflation is guarded; initView still runs on every call and rebinds the views
        // and listeners on the cached layout.
        if (view == null){
            view = inflater.inflate(R.layout.xsw_my_applied_mission_fragment,container,false);
        }
        initView();
        return view;
    }

    private void initView() {
        // With no token none of the view fields are bound, and the layout is returned as it was
        // inflated.
        if (XswStringUtil.empty(XSWManager.curToken)){
            return;
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.xsw_yellow));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The four list fragments come from init, which runs in onActivityCreated after
                // this listener is set. The spinner is stopped in getPersonalInfo's afterRequest.
                underwayFragment.getRewardList(true);
                waitAuditFragment.getRewardList(true);
                passFragment.getRewardList(true);
                failFragment.getRewardList(true);
                getPersonalInfo();
            }
        });
        accountTip = view.findViewById(R.id.account_tip);

        userIdTv = view.findViewById(R.id.user_id_tv);
        earnMoneyTv = view.findViewById(R.id.earn_money_tv);
        unitTv = view.findViewById(R.id.unit_tv);
        unitTv.setText(XSWManager.getUnit());
        viewpager = view.findViewById(R.id.viewpager);
        // Pull-to-refresh is disabled while the pager is being dragged
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                }
                // Returning false only observes the touch, so the pager still gets the event and
                // paging keeps working.
                return false;
            }
        });
        xswMultiTabView = view.findViewById(R.id.multi_tab_view);
        withdrawBtn = view.findViewById(R.id.withdraw_btn);
        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), XswWithdrawActivity.class);
                // The withdraw screen is started for a result, with 674 as the request code.
                startActivityForResult(intent, 674);
            }
        });
        // Cooperation model 1 shows the current-balance label and the withdraw button; any other
        // value shows the cumulative-earned label and hides the button.
        if (XSWManager.userInfoEntity.getCooperationModel() == 1){
            accountTip.setText("当前余额");
            withdrawBtn.setVisibility(View.VISIBLE);
        }else {
            accountTip.setText("累计赚取");
            withdrawBtn.setVisibility(View.GONE);
        }
    }

    private void init(){
        // Without a token initView bound nothing, so there is no pager to fill.
        if (XswStringUtil.empty(XSWManager.curToken)){
            return;
        }

        // Title order must match the order of fragmentList, because a tab's index is used directly
        // as the pager position.
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.my_mission_type1));
        titleList.add(getString(R.string.my_mission_type2));
        titleList.add(getString(R.string.my_mission_type3));
        titleList.add(getString(R.string.my_mission_type4));
        xswMultiTabView.setTabs(titleList);


        // Each page gets its own status value: 3 for the first tab, then 2, 1 and 0 for the tabs
        // after it.
        underwayFragment = new XswMyMissionListFragment();
        underwayFragment.setTaskStatus(3);
        waitAuditFragment = new XswMyMissionListFragment();
        waitAuditFragment.setTaskStatus(2);
        passFragment = new XswMyMissionListFragment();
        passFragment.setTaskStatus(1);
        failFragment = new XswMyMissionListFragment();
        failFragment.setTaskStatus(0);

        // Cleared first, so running init again does not append a second set of four pages.
        fragmentList.clear();
        fragmentList.add(underwayFragment);
        fragmentList.add(waitAuditFragment);
        fragmentList.add(passFragment);
        fragmentList.add(failFragment);

        // A limit equal to the page count keeps every page attached while the user swipes away
        // from it, instead of letting the pager destroy it.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        DragFragmentPagerAdapter pagerAdapter = new DragFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        viewpager.setAdapter(pagerAdapter);
        xswMultiTabView.setCallback(new XswMultiTabView.MultiTabOnSelectCallback() {
            @Override
            public void onSelect(int position) {
                // Picking a tab moves the pager; onPageSelected below moves the tab back when the
                // user swipes, keeping the two in step.
                viewpager.setCurrentItem(position);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four pages, positions 0 to 3 are unchanged; a position of 5 would map to
                // tab 1.
                position = position % fragmentList.size();
                xswMultiTabView.onSelectedTab(position,false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first tab, which holds the status 3 list.
        viewpager.setCurrentItem(0);
    }

    private void getPersonalInfo(){
        if (XswStringUtil.empty(XSWManager.curToken)){
            return;
        }
        // No parameters are sent; the token check above stops the request when there is no
        // signed-in user.
        OkHttpUtils.request(getContext(), XswDefine.URL_GET_PERSONAL_INFO_DETAIL, null, XswUserInfoEntity.class, new MyRequestCallback<XswUserInfoEntity>() {
            @Override
            public void onSuccess(XswUserInfoEntity result, String msg) {
                // The cooperation model is read from the cached XSWManager.userInfoEntity, not
                // from the result just fetched.
                userIdTv.setText("ID："+ result.getUserIdCode());
                if (XSWManager.userInfoEntity.getCooperationModel() == 1) {
                    accountTip.setText("当前余额");
                    // Model 1 shows earnedMoney as received. Other models pass totalEarnedMoney
                    // through XSWManager.getRatePrice before showing it, and unitTv shows the unit
                    // set in initView.
                    earnMoneyTv.setText(result.getEarnedMoney()+"");
                    withdrawBtn.setVisibility(View.VISIBLE);
                }else {
                    accountTip.setText("累计赚取");
                    earnMoneyTv.setText(XSWManager.getRatePrice(result.getTotalEarnedMoney().doubleValue())+"");
                    withdrawBtn.setVisibility(View.GONE);
                }

            }
            @Override
            public void afterRequest() {
                super.afterRequest();
                // Stops the pull-to-refresh spinner once the request ends. This also runs for the
                // fetch made from onResume, where no spinner is showing.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is fetched again on every resume, so values changed on other screens show up
        // here.
        getPersonalInfo();
        refreshData();
        firstLoad = false;
    }

    private void refreshData() {
        // The flag is cleared before the reload, so one request from elsewhere causes exactly one
        // reload of the lists.
        if (!firstLoad){
            if (SharePreferenceUtil.getInstance(getContext()).isNeedRefresh()) {
                SharePreferenceUtil.getInstance(getContext()).setNeedRefresh(false);
                //刷新 我的任务列表
                if (underwayFragment != null) {
                    underwayFragment.getRewardList(true);
                }
                if (waitAuditFragment != null) {
                    waitAuditFragment.getRewardList(true);
                }
                if (passFragment != null) {
                    passFragment.getRewardList(true);
                }
                if (failFragment != null) {
                    failFragment.getRewardList(true);
                }
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view through hide/show runs the same flag-gated list reload, but the
        // header is not fetched again.
        if (!hidden){
            refreshData();
        }
    }
}
