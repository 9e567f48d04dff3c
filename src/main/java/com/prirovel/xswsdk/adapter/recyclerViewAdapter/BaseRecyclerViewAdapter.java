package com.prirovel.xswsdk.adapter.recyclerViewAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;

import java.util.List;

/**
 * The data of a list adapter, with an optional header, footer and empty layout.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {
    protected List<T> mDatas;
    protected View mHeadView;
    protected View mFootView;
    /**
     * Stays -1 until setEmptyLayoutId is called.
     */
    protected int mEmptyLayoutId = -1;
    /**
     * The empty layout shows only after a first load, so the list is not shown as empty while
     * loading.
     */
    protected boolean isCanShowEmptyView = false;

    public List<T> getData() {
        return mDatas;
    }

    public void setHeadView(View headView) {
        mHeadView = headView;
    }

    public void setEmptyLayoutId(int layoutId) {
        mEmptyLayoutId = layoutId;
    }

    public void addAll(List<T> items) {
        // Any load, even of an empty list, counts as the first load, so from now on the empty
        // layout may show.
        isCanShowEmptyView = true;
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void addAllBeforeClean(List<T> items) {
        // Clears without notifying; addAll then sends one notifyDataSetChanged that covers both
        // steps.
        mDatas.clear();
        addAll(items);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** Removes the item at the data position. */
    public void remove(int position) {
        // position is a data index, so the header row is not counted.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Changes only the data. Follow with setNotifyItemChanged or another notify, or the row keeps
     * showing the old item until it is rebound.
     */
    public void setItemWithOutNotify(int position, T item) {
        mDatas.set(position, item);
    }

    /** Rebinds the row of the data position with a payload, counting the header row. */
    public void setNotifyItemChanged(int position, Object payload) {
        notifyItemChanged(mHeadView == null ? position : position + 1, payload);
    }
}
