/*
 * Maps adapter positions to rows: position 0 is the header view when one is set, and every later
 * position is shifted back by one into mDatas. Each row's view type is the index of the first
 * registered delegate that accepts its item. That index is used again to pick the layout when a
 * holder is created, and to pick the delegate that binds it. Delegates should be added before the
 * list is shown, in priority order, because the first match wins.
 */
package com.prirovel.xswsdk.adapter.recyclerViewAdapter;

import android.content.Context;
import android.view.ViewGroup;

import com.prirovel.xswsdk.adapter.base.ItemViewDelegate;
import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows come in several kinds, one ItemViewDelegate each, under an optional header.
 * Positions given to the delegates count data rows only.
 */
public class MultiItemTypeAdapter<T> extends BaseRecyclerViewAdapter<T> {
    /**
     * View type returned for the header row, kept apart from delegate indices, which start at 0.
     */
    private static final int HEAD = 10013;
    protected Context mContext;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
    }

    /**
     * Returns this so calls can be chained; the index a delegate gets here becomes its view type.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    private int dataPosition(int position) {
        return mHeadView == null ? position : position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView != null && position == 0) {
            return HEAD;
        }
        int p = dataPosition(position);
        // Tries delegates in the order they were added and returns the index of the first match.
        // With a header, adapter position 3 is checked as data position 2.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(mDatas.get(p), p)) {
                return i;
            }
        }
        // Reached when no delegate accepts the item, so every item needs at least one matching
        // delegate.
        throw new IllegalArgumentException("no ItemViewDelegate for position " + p);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            // The header holder is built from mHeadView itself rather than by inflating a layout.
            return RecycleViewHolder.get(mContext, mHeadView);
        }
        return RecycleViewHolder.get(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
    }

    /**
     * Left empty because binding is done in the payload overload below, which RecyclerView calls
     * instead.
     */
    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position, List<Object> payloads) {
        // The type is recomputed from the current data, and the header row gets no binding here.
        int type = getItemViewType(position);
        if (type != HEAD) {
            int p = dataPosition(position);
            delegates.get(type).convert(holder, mDatas.get(p), p, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 5 items plus a header give 6.
        return mDatas.size() + (mHeadView == null ? 0 : 1);
    }
}
