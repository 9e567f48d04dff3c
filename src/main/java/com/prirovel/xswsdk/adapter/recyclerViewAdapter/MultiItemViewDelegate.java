/*
 * Maps an item and its position to a view type, and each view type to a layout resource.
 */
package com.prirovel.xswsdk.adapter.recyclerViewAdapter;

public interface MultiItemViewDelegate<T>
{

    int getItemViewType(int position, T item);

    int getLayoutId(int type);
}
