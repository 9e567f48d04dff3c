/*
 * Binds a list to a RecyclerView with one item layout, plus an optional header view, footer view
 * and empty-state layout, and can repeat the data without end. getItemCount and getItemViewType
 * together lay out positions as header first, then data, then footer. When the list is empty, the
 * empty layout replaces the data and footer. onCreateViewHolder picks a view by that type, and the
 * payload form of onBindViewHolder routes it to convert, convertFootView or convertEmptyView.
 * Subclasses supply convert.
 */
package com.prirovel.xswsdk.adapter.recyclerViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirovel.xswsdk.adapter.recyclerViewAdapter.holder.RecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T>
{
    protected Context mContext;
    protected int mLayoutId;
    protected LayoutInflater mInflater;
    /**
     * Receives the position after loop folding but before the header shift, so with a header, item
     * k arrives as position k+1.
     */
    protected abstract void convert(RecycleViewHolder holder, T item,int position, List<Object> payloads);

    /**
     * When true and the data is non-empty, the list repeats without end; setLoop itself raises no
     * change notification.
     */
    private boolean isLoop=false;

    public RecyclerViewAdapter(Context context)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<T>();
    }
    public RecyclerViewAdapter(Context context, int layoutId)
    {
        this.mContext = context;
        this.mLayoutId=layoutId;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<T>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show in the
     * adapter.
     */
    public RecyclerViewAdapter(Context context, int layoutId, List<T> datas)
    {
        mContext = context;
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // The empty layout is inflated anew for each holder, while footer and header holders wrap
        // the single views held by the adapter.
        if (viewType==10010) {

            return RecycleViewHolder.get(mContext, LayoutInflater.from(mContext).inflate(mEmptyLayoutId, parent, false));

        }else if (viewType==10012){
            return RecycleViewHolder.get(mContext, mFootView);

        }else if (viewType==10013){
            return RecycleViewHolder.get(mContext, mHeadView);

        }else {
            return RecycleViewHolder.get(mContext, parent, mLayoutId);
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position, List<Object> payloads) {

        // Looping applies to non-empty data only; the wrapped position then skips the header and
        // footer checks.
        if (isLoop && mDatas.size() > 0){
            position=position%mDatas.size();
        }

        int type=getItemViewType(position);
        // Header type 10013 has no case, so header positions get no binding here.
        switch (type){
            case 10010:
                convertEmptyView(holder);
                break;
            case 10012:
                convertFootView(holder);
                break;
            case 10011:
                // Example: with a header, position 1 reads mDatas.get(0), and with no header it
                // reads mDatas.get(1).
                int realPosition=mHeadView==null?position:position-1;
                convert(holder, mDatas.get(realPosition),position,payloads);
                break;
        }

    }

    protected void convertEmptyView(RecycleViewHolder holder){

    }
    protected void convertFootView(RecycleViewHolder holder){

    }

    @Override
    public int getItemCount() {

        // Integer.MAX_VALUE stands in for an endless list of non-empty data; positions are folded
        // back by the modulo at bind time.
        if (isLoop && mDatas.size() > 0){
            return Integer.MAX_VALUE;
        }

        // Example: three items with a header and footer give 3+1+1 = 5; an empty list with an
        // empty layout, no header and isCanShowEmptyView set gives 1.
        int count=mDatas.size();
        count=mHeadView==null?count:count+1;//如果有头布局，总数+1，没有就不加
        count=mFootView!=null&&mDatas.size()!=0?count+1:count;//如果有底部，而且数据不为空的情况下，总数+1，否则不加（底部为null，空布局状态下无底布局）
        count=mEmptyLayoutId!=-1&&mDatas.size()==0&&isCanShowEmptyView?count+1:count;//如果有空布局，并且数据为0，就加1，否则不加
        return count;
    }



    @Override
    public int getItemViewType(int position) {//根据三个布局来判断类型
        int dataCount= mDatas.size();
        if (dataCount==0){
            if (mHeadView != null && position == 0) {
                return 10013;//没有数据时，有头布局则第一条返回头布局
            }else {
                return 10010;//没有数据时，其余位置返回空布局类型
            }

        }else {
            //显示正常数据内容的时候，数据不为0
            if (position == 0 && mHeadView != null) {//如果是有头布局的情况下，不是第一条的position进Content类型里面，第一条返回头布局
                return 10013;
            }
            // Example: with five positions, a header and a footer, position 0 is the header, 4 is
            // the footer and 1 to 3 are content.
            if (position == getItemCount() - 1 && mFootView != null) {//如果有底部，并且是最后一个，返回底部
                return 10012;
            }
            return 10011;
        }



    }


}
