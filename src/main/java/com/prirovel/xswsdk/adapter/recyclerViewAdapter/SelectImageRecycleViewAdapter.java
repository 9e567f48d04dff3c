/*
 * Shows picked images in one shared item layout, followed by an add-button slot until a selection
 * limit is reached. getItemCount adds one position past the data while the list is below
 * maxSelCount. onBindViewHolder passes null for that extra position so convert can draw the
 * button, and it also gives convert the data count and the limit. The mutators change mDatas and
 * refresh the whole list, except setNoRe.
 */
package com.prirovel.xswsdk.adapter.recyclerViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectImageRecycleViewAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {

    /**
     * Defaults to 4; only the constructor that takes a count changes it.
     */
    protected int maxSelCount=4;
    protected Context mContext;
    protected int mLayoutId;//图片项及添加图片按钮共用的布局
    protected LayoutInflater mInflater;
    public List<T> mDatas;

    protected abstract void convert(RecycleViewHolder holder, T item, int dataCount,int position, int maxSelNum);

    public SelectImageRecycleViewAdapter(Context context, int layoutId, int maxCount) {
        mContext = context;
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<T>();
        maxSelCount=maxCount;
    }

    /**
     * Keeps the caller's list itself and leaves the limit at its default.
     */
    public SelectImageRecycleViewAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecycleViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

        T t = position < mDatas.size() ? mDatas.get(position):null;//超出数据范围时为null（添加图片按钮）
        convert(holder, t,mDatas.size(), position,maxSelCount);
    }

    @Override
    public int getItemCount() {

        //有数量限制，多选判断有没有到最大数量，到了就固定，没到就加上一个选择添加图片的按钮
        //如果最大可选数量达到，就等于它 ; 没有就用数据+1，自然就会有两种情况viewholder，一种是图片，一种是那个添加图片的按钮
        return maxSelCount==mDatas.size()?maxSelCount: mDatas.size()+1;

    }

    public void add(T elem) {
        mDatas.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list, so later add or remove calls change that list too.
     */
    public void updateAll(List<T> elem) {
        this.mDatas = elem;
        notifyDataSetChanged();
    }

    public void addAllBeforeClean(List<T> elem) {
        mDatas.clear();
        mDatas.addAll(elem);
        notifyDataSetChanged();
    }

    /**
     * If oldElem is absent, indexOf yields -1 and List.set throws IndexOutOfBoundsException.
     */
    public void set(T oldElem, T newElem) {
        set(mDatas.indexOf(oldElem), newElem);
    }

    public void set(int index, T elem) {
        mDatas.set(index, elem);
        notifyDataSetChanged();
    }

    /**
     * Replaces the element without notifying, so the views keep the old content until the caller
     * refreshes.
     */
    public void setNoRe(int index, T elem) {
        mDatas.set(index, elem);
    }

    public void remove(T elem) {
        mDatas.remove(elem);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mDatas.size();
    }

    public boolean contains(T elem) {
        return mDatas.contains(elem);
    }

    public void clear(){
        mDatas.clear();
        notifyDataSetChanged();
    }
}
