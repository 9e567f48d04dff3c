/*
 * Base PagerAdapter that builds each page from one layout id and a list of items, leaving the
 * per-item binding to the subclass's convert. Every mutating method changes the list and then
 * calls notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, each notification
 * makes the ViewPager destroy and rebuild all current pages.
 */
package com.prirovel.xswsdk.adapter.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.prirovel.xswsdk.adapter.ViewPagerHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonViewPagerAdapter<T> extends PagerAdapter {
    private int mLayoutId = 0;
    private Context context;
    private List<T> mData = new ArrayList<T>();

    public CommonViewPagerAdapter(Context mContext, int layoutId) {
        this.mLayoutId = layoutId;
        this.context = mContext;
        mData = new ArrayList<>();
    }

    public CommonViewPagerAdapter(Context mContext, int layoutId, List<T> data) {
        // The caller's list is kept by reference, so later changes made to it from either side
        // affect this adapter.
        mData = data;
        this.mLayoutId = layoutId;
        this.context = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, so instantiateItem must return that view;
        // destroyItem relies on the same cast.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPagerHolder holder = ViewPagerHolder.get(context, null,
                container, mLayoutId, position);
        // Binding runs each time a page is created, which with POSITION_NONE also means after
        // every data change.
        convert(holder, getItem(position),position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewPagerHolder holder, T t, int pos);

    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * If oldT is not in the list, indexOf gives -1 and the list's set throws before any notify.
     */
    public void set(T oldT, T newT) {
        set(mData.indexOf(oldT), newT);
        notifyDataSetChanged();
    }

    public void set(int index, T t) {
        mData.set(index, t);
        notifyDataSetChanged();
    }


    public void add(T t) {
        mData.add(mData.size(), t);
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void remove(T t) {
        mData.remove(t);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        mData.remove(index);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mData.size();
    }

    public boolean contains(T t) {
        return mData.contains(t);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void updateAll(List<T> data){
        // Swaps in the given list itself, unlike addAllBeforeClean, which copies the items into
        // the current list.
        mData = data;
        notifyDataSetChanged();
    }
    public void addAllBeforeClean(List<T> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }
}
