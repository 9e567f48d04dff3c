/*
 * Concrete holder that fills in the cache, root view and context the base class needs. It works
 * either around a given view or by inflating a layout id first, and the static get and
 * createViewHolder factories wrap the two constructors.
 */
package com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecycleViewHolder extends BaseRecycleViewHolder {

	/**
	 * The parent argument is neither stored nor used.
	 */
	public RecycleViewHolder(Context context, View itemView, ViewGroup parent) {
		super(itemView);
		mContext = context;
		mConvertView = itemView;
		mViews = new SparseArray<>();
	}

	public RecycleViewHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
		mConvertView = itemView;
		mViews = new SparseArray<>();
	}

	public static RecycleViewHolder get(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false so RecyclerView can add the view itself, while parent still
		// supplies its layout params.
		View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		return new RecycleViewHolder(context, itemView, parent);
	}
	public static RecycleViewHolder get(Context context,View layoutView) {
		return new RecycleViewHolder(context, layoutView);
	}
	public static RecycleViewHolder createViewHolder(Context context, View itemView) {
		return new RecycleViewHolder(context, itemView);
	}

	public static RecycleViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
		View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		return new RecycleViewHolder(context, itemView);
	}
	public View getConvertView() {
		return mConvertView;
	}
}
