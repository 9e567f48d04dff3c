package com.prirovel.xswsdk.adapter.base;

import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;

import java.util.List;

/**
 * One row kind of a MultiItemTypeAdapter: its layout, which items it shows, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    /**
     * The layout inflated for rows of this kind.
     */
    int getItemViewLayoutId();

    /**
     * The adapter asks delegates in the order they were added, and the first that returns true
     * draws the item.
     */
    boolean isForViewType(T item, int position);

    /**
     * position counts data rows only, never the header.
     */
    void convert(RecycleViewHolder holder, T item, int position, List<Object> payloads);
}
