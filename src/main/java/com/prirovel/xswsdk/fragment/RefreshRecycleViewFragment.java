/*
 * Turns a SwipeRefreshLayout and a RecyclerView into a paged list that asks its owner for data
 * through LoadDataCallback. startRefresh sets pageNum to 1 and calls onLoadData(true). When
 * scrolling stops on the last item and hasMore is set, startLoadMore shows the footer, increments
 * pageNum and calls onLoadData(false). The owner replies with addAllBeforeClean, addAll or
 * stopLoading; each of these clears isLoading and hides the spinner and footer, and the two add
 * methods also set hasMore. While isLoading is set, a second load cannot start.
 */
package com.prirovel.xswsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.BaseRecyclerViewAdapter;

import java.util.List;

public class RefreshRecycleViewFragment extends Fragment {
    
    /**
     * Inflated only on the first onCreateView; later calls return the same view tree and run
     * initView on it again.
     */
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout rootLayout;
    private BaseRecyclerViewAdapter recycleViewAdapter;
    
    private LoadDataCallback callback;
    
    private LinearLayout loadingLayout;
    
    /**
     * One-based page index. startRefresh resets it to 1 and startLoadMore increments it before the
     * callback runs. It is public so the owner can read it when building a request.
     */
    public int pageNum = 1;
    /**
     * Items per page. A page shorter than this ends paging: with 10, a reply of 7 items sets
     * hasMore to false.
     */
    public int pageSize = 10;
    
    private RelativeLayout loadMoreTipLayout;
    
    private View footView;
    
    /**
     * Set only by addAll and addAllBeforeClean, and read by the scroll listener to decide whether
     * reaching the end loads another page.
     */
    private boolean hasMore = false;
    
    /**
     * Set by startRefresh and startLoadMore and cleared only in stopLoading, so both start methods
     * return at once while an earlier request has not been answered.
     */
    private boolean isLoading = false;
    
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.refresh_recycleview_fragment, container , false);
        }
        initView();
        return view;
    }
    
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requests page 1 as soon as the host activity is created.
        startRefresh();
    }
    
    /**
     * Takes the largest entry and reads index 0 first, so the array must not be empty; for
     * example, {8, 11, 9} gives 11.
     */
    private int findMax(int[] last_positions) {
        int max = last_positions[0];
        for (int value : last_positions) {
            if (value > max) {
                max = value;
            }
        }
        
        return max;
    }
    
    private void initView () {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.xsw_yellow));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    
        recyclerView = view.findViewById(R.id.recycler_view);
        rootLayout = view.findViewById(R.id.root_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When scrolling stops on the last item and more pages exist, load the next page
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                
                // Checks only once scrolling has settled, so a single fling to the end leads to at
                // most one load-more attempt.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPos = -1;
                    if(layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        lastVisibleItemPos = gridLayoutManager.findLastVisibleItemPosition();
                        
                    } else if(layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
                        
                    } else if(layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // The staggered layout reports one last position per span, and the
                        // furthest one is the one compared with the end of the list.
                        int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                        lastVisibleItemPos = findMax(into);
                    }
    
                    // With 30 items, the last index is 29. If no branch above matched, -1 is kept,
                    // and it equals itemCount - 1 only when the list is empty.
                    if (lastVisibleItemPos == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (hasMore) {
                            startLoadMore();
                        }
                    }
                    
                }
            }
            
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    
    
    public void setBackgroundColor(int color) {
        // Takes a color resource id, not a color value, and resolves it through the fragment's
        // resources.
        rootLayout.setBackgroundColor(getResources().getColor(color));
    }
    
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    
    private void setPageSize(int size) {
        pageSize = size;
    }
    
    public void setRecyclerViewFixSize () {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }
    
    /**
     * Sets hasMore from the reply size before handing over the items: with pageSize 10, a reply of
     * 10 items sets true and 9 sets false. The owner calls this for refresh results.
     */
    public <T> void addAllBeforeClean (List<T> items) {
        stopLoading();
        if (items.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        recycleViewAdapter.addAllBeforeClean(items);
    }
    
    /**
     * Same hasMore rule as addAllBeforeClean. The owner calls this for load-more results.
     */
    public <T> void addAll (List<T> items) {
        stopLoading();
        if (items.size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        recycleViewAdapter.addAll(items);
    }

    public void clear () {
        stopLoading();
        recycleViewAdapter.clear();
    }
    
    /**
     * Ends the pending load: clearing isLoading lets the next refresh or load-more start, then the
     * swipe spinner stops and the footer is hidden.
     */
    public void stopLoading () {
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        resetFootView();
    }
    
    /**
     * Hides only the footer, leaving isLoading and the swipe spinner as they are.
     */
    public void stopRefresh () {
        resetFootView();
    }
    
    public void stopLoadMore () {
        resetFootView();
    }
    
    public void setLoadingError (boolean error) {
        
    }
    
    public void setRefreshEnable (boolean is) {
        swipeRefreshLayout.setEnabled(is);
    }
    
    public void setLoadMoreEnable (boolean is) {
        
    }
    
    public void setAutoRefresh (boolean is) {
    
    }
    
    /**
     * Must be called before any data method, because those methods call recycleViewAdapter
     * directly.
     */
    public void setAdapter (BaseRecyclerViewAdapter adapter) {
        recycleViewAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public BaseRecyclerViewAdapter getAdapter() {
        return recycleViewAdapter;
    }
    
    public void setCallback (LoadDataCallback callback) {
        this.callback = callback;
    }
    
    /**
     * isRefresh is true for page 1 from startRefresh and false for the next page from
     * startLoadMore. The implementer answers with addAllBeforeClean, addAll or stopLoading, and
     * only these release isLoading.
     */
    public interface  LoadDataCallback {
        void onLoadData (boolean isRefresh);
    }
    
    public void startLoadMore () {
        if (isLoading) {
            return;
        }
    
        isLoading = true;
        
        view.findViewById(R.id.load_more_layout).setVisibility(View.VISIBLE);
        // Incremented before the callback so the callback reads the new page: after page 1 has
        // loaded, the request asks for page 2.
        pageNum ++;
        
        if (callback != null) {
            callback.onLoadData(false);
        }
        
    }
    
    public void startRefresh () {
        if (isLoading) {
            return;
        }
        
        isLoading = true;
        
        pageNum = 1;
        if (callback != null) {
            callback.onLoadData(true);
        }
    }
    
    public void showLoading (boolean needLoading) {
        
    }
    
    private void resetFootView () {
        // Shared by the stop methods. The footer is shown only by startLoadMore.
        view.findViewById(R.id.load_more_layout).setVisibility(View.GONE);
    }
    
    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }
}
