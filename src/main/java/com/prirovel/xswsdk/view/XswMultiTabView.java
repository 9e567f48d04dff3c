/*
 * Builds a horizontally scrolling row of text tabs. setTabs creates the tab views, and
 * onSelectedTab restyles them and, when asked, reports the selection. Only clicks notify the
 * callback; selections made in code do not.
 */
package com.prirovel.xswsdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovel.xswsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的标签栏：点击标签时回调，选中的标签加粗变色
 */
public class XswMultiTabView extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    /**
     * The tab views are kept in display order, so each index matches its tab's position.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    private MultiTabOnSelectCallback callback;

    public XswMultiTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout);
    }

    public void setTabs(List<String> tabs) {
        // The row is rebuilt from scratch, so calling this again replaces all existing tabs.
        tabLayout.removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabs.size(); i++) {
            // Each tab's position is captured so its click listener reports the right index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            // The padding is 12dp across and half that vertically. For example, at density 3 this
            // is 36px sideways and 18px top and bottom.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectedTab(position, true);
                }
            });
            tabLayout.addView(tab);
            tabViews.add(tab);
        }
        // The first tab is highlighted without notifying the callback. With an empty list nothing
        // is highlighted.
        onSelectedTab(0, false);
    }

    /** Marks the tab selected; with notify the callback hears of it. */
    public void onSelectedTab(int position, boolean notify) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            // Only the tab at the given position is red and bold. A position outside the list
            // leaves every tab in the normal style.
            tab.setTextColor(getResources().getColor(i == position ? R.color.xsw_red : R.color.C2));
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (notify && callback != null) {
            callback.onSelect(position);
        }
    }

    public void setCallback(MultiTabOnSelectCallback callback) {
        this.callback = callback;
    }

    public interface MultiTabOnSelectCallback {
        void onSelect(int position);
    }
}
