/*
 * Shows two KS SDK content pages, a feed page and a tube page, as child fragments switched by a
 * two-tab bottom bar. onCreateView builds one scene for each page, loads both pages and registers
 * their listeners, then builds the bar. initFragmentView adds both page fragments to one
 * container, with the feed shown and the tube page hidden. Tab positions index mFragments, so tab
 * order and the FIRST/SECOND slots must agree. Back presses are offered to the feed page before
 * the default handling.
 */
package com.talbebex.talbebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.view.BottomBar;
import com.talbebex.talbebex.view.BottomBarTab;

import me.yokeyword.fragmentation.SupportFragment;

public class KSBaseFragment extends SupportFragment {
    /**
     * These are indexes into mFragments. They must match the order in which initView adds the
     * tabs, because the tab listener uses tab positions directly as array indexes.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    Fragment ksfeedFragment;
    Fragment ksTubeFragment;
    /**
     * Holds the two page fragments by tab position; initFragmentView fills it.
     */
    public Fragment[] mFragments = new Fragment[2];
    public BottomBar mBottomBar;

    KsFeedPage mKsFeedPage;
    KsTubePage mKsTubePage;
    public int init=0;


    public static KSBaseFragment newInstance() {
        Bundle args = new Bundle();
        KSBaseFragment fragment = new KSBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // Each scene is built from a fixed scene id. As initListener's parameter order shows, the
        // first scene drives the tube page and the second drives the feed page.
        KsScene scene = new KsScene.Builder(6432000009L).build();
        KsScene scene2 = new KsScene.Builder(6432000016L).build();
        // initListener must run before initView, because initView ends in initFragmentView, which
        // reads the fragments from mKsTubePage and mKsFeedPage.
        initListener(scene,scene2);

        initView(view);
        return view;
    }

    private void initListener(KsScene scene,KsScene feedScene) {
        // Loads the tube page for its scene. The page and video listeners registered below have
        // empty bodies, so these events are received but not acted on.
        mKsTubePage = KsAdSDK.getLoadManager().loadTubePage(scene, true);
        mKsTubePage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {

            }
        });

        mKsTubePage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {

            }
        });


        // Loads the feed page. Its page, video and share listeners below are also empty.
        mKsFeedPage=KsAdSDK.getLoadManager().loadFeedPage(feedScene);

        mKsFeedPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {

            }
        });

        mKsFeedPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {

            }
        });


        mKsFeedPage.setShareListener(new KsContentPage.KsShareListener() {
            @Override
            public void onClickShareButton(String s) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView(View view) {

        mBottomBar = view.findViewById(R.id.bottomBar);
        // Tabs are added feed first and tube second, matching FIRST and SECOND. The tab count must
        // stay equal to the length of mFragments.
        mBottomBar.addItem(new BottomBarTab(_mActivity, R.mipmap.home_white,"短视频",1))
                .addItem(new BottomBarTab(_mActivity, R.mipmap.round_white,"短剧",1));


        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {

                // Hides the previous tab's fragment and shows the selected one.
                // commitNowAllowingStateLoss applies the change at once and does not throw if the
                // state has already been saved.
                getChildFragmentManager().beginTransaction()
                        //隐藏之前的
                        .hide(mFragments[prePosition])
                        //显示重新选择的
                        .show(mFragments[position])
                        //提交事务
                        .commitNowAllowingStateLoss();

            }

            @Override
            public void onTabUnselected(int position) {

            }

            // Reselecting the current tab does nothing.
            @Override
            public void onTabReselected(int position) {

            }
        });


        initFragmentView();
    }

    private void initFragmentView() {
        ksTubeFragment = mKsTubePage.getFragment();
        ksfeedFragment=mKsFeedPage.getFragment();
        mFragments[FIRST] = ksfeedFragment;
        mFragments[SECOND] = ksTubeFragment;

        // Both fragments are added once to the same container and afterwards only hidden or shown,
        // so switching tabs does not recreate them. The feed starts visible, matching slot FIRST.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_tab_container, ksfeedFragment)
                .add(R.id.fl_tab_container, ksTubeFragment)
                .show(ksfeedFragment)
                .hide(ksTubeFragment)
                .commit();
    }

    @Override
    public boolean onBackPressedSupport() {
        // The feed page gets the first chance to handle back. If it returns true, handling stops
        // here and the tube page is not asked.
        if (mKsFeedPage != null && mKsFeedPage.onBackPressed()) {
            // The KS SDK used the onBackPressed
            return true;
        }

        return super.onBackPressedSupport();
    }
}
