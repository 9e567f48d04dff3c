/*
 * Builds a tabbed mission lobby: a ViewPager holds one XswMissionListFragment for each entry in
 * XSWManager.tabEntities, and an XswMultiTabView shows the matching titles. initView finds the
 * views and sets click listeners each time onCreateView runs. init runs from onActivityCreated. It
 * rebuilds the titles and fragments, sets the pager adapter, and links the two views both ways:
 * picking a tab moves the pager, and a page change selects the tab. Four header views open other
 * activities through onClick.
 */
package com.prirovel.xswsdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XSWManager;
import com.prirovel.xswsdk.activity.XswFastAreaActivity;
import com.prirovel.xswsdk.activity.XswMissionHelpActivity;
import com.prirovel.xswsdk.activity.XswRankingListActivity;
import com.prirovel.xswsdk.activity.XswSearchActivity;
import com.prirovel.xswsdk.adapter.DragFragmentPagerAdapter;
import com.prirovel.xswsdk.entity.XswTabEntity;
import com.prirovel.xswsdk.view.XswMultiTabView;

import java.util.ArrayList;
import java.util.List;

public class XswMissionLobbyFragment extends Fragment implements View.OnClickListener {
    private View view;

    /**
     * Each index matches the tab title at the same position. init refills the list, and the pager
     * adapter reads it directly.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    ViewPager viewpager;
    XswMultiTabView xswMultiTabView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.xsw_mission_lobby_fragment, container, false);
        }

        initView();

        return view;
    }
    
    private void initView() {
        viewpager = view.findViewById(R.id.viewpager);
        xswMultiTabView = view.findViewById(R.id.multi_tab_view);
    
        view.findViewById(R.id.help_image_view).setOnClickListener(this);
        view.findViewById(R.id.search_bar).setOnClickListener(this);
        view.findViewById(R.id.ranking_image_view).setOnClickListener(this);
        view.findViewById(R.id.one_hour_image_view).setOnClickListener(this);
        
    }
    
    private void init() {
        
        List<String> tabs = new ArrayList<>();
        // Cleared first so that running init again does not add a second set of pages.
        fragmentList.clear();
        for (XswTabEntity tabEntity : XSWManager.tabEntities) {
            tabs.add(tabEntity.getTitle());
    
            XswMissionListFragment fragment = new XswMissionListFragment();
            fragment.setOrderType(tabEntity.getOrderType());
            // Every tab's list requests 100 missions per page.
            fragment.setPageSize(100);
            fragmentList.add(fragment);
        }
        
        xswMultiTabView.setTabs(tabs);
        
        // Setting the limit to the page count keeps every tab's list alive: with 4 tabs the limit
        // is 4, so switching tabs keeps the data each list has loaded.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        viewpager.setAdapter(new DragFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        
        xswMultiTabView.setCallback(new XswMultiTabView.MultiTabOnSelectCallback() {
            @Override
            public void onSelect(int position) {
                viewpager.setCurrentItem(position);
            }
        });
    
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
        
            @Override
            public void onPageSelected(int position) {
                // getCount equals fragmentList.size(), so position is already in range and page
                // equals position; with 3 tabs, position 2 gives 2.
                int page = position % fragmentList.size();
                xswMultiTabView.onSelectedTab(page, false);
            }
        
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        
        // Opens on the first tab.
        viewpager.setCurrentItem(0);
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick (View v) {
        if (v.getId() == R.id.search_bar) {
            startActivity(new Intent(getContext(), XswSearchActivity.class));
        } else if (v.getId() == R.id.help_image_view) {
            startActivity(new Intent(getContext(), XswMissionHelpActivity.class));
        } else if (v.getId() == R.id.one_hour_image_view) {
            startActivity(new Intent(getContext(), XswFastAreaActivity.class));
        } else if (v.getId() == R.id.ranking_image_view){
            startActivity(new Intent(getContext(), XswRankingListActivity.class));
        }
    }
    
}
