/*
 * Lays tabs out horizontally with equal weight and keeps the selected index in current. A click on
 * a tab looks up its index and goes through select, which updates the tabs' selected state and
 * then calls the listener.
 */
package com.talbebex.talbebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of BottomBarTab; the first tab added starts selected. Tapping a tab selects it and tells
 * the listener which tab was selected before.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * Starts at 0 to match the first added tab, which addItem selects.
     */
    private int current = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The list is empty only for the first tab, so only that tab starts selected.
        tab.setSelected(tabs.isEmpty());
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time from the list, in the order the tabs were
                // added.
                select(tabs.indexOf(tab));
            }
        });
        tabs.add(tab);
        // Width 0 with weight 1 shares the bar equally; four tabs on a 1080 px bar get 270 px
        // each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    private void select(int position) {
        // With no listener set, clicks are ignored and the selection does not change.
        if (listener == null) {
            return;
        }
        if (position == current) {
            listener.onTabReselected(position);
            return;
        }
        int pre = current;
        current = position;
        // The previous tab is turned off before the new one is turned on. The listener then hears
        // onTabSelected before onTabUnselected.
        tabs.get(pre).setSelected(false);
        tabs.get(position).setSelected(true);
        listener.onTabSelected(position, pre);
        listener.onTabUnselected(pre);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
