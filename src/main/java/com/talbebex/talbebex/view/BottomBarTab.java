package com.talbebex.talbebex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of BottomBar: an icon over its title. The selected tab is drawn in full, the others
 * faded.
 */
public class BottomBarTab extends LinearLayout {
    private final ImageView icon;
    private final TextView title;

    /**
     * @param type kept for callers; every type is drawn the same
     */
    public BottomBarTab(Context context, int iconRes, String title, int type) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(iconRes);
        addView(icon, new LayoutParams(dp(24), dp(24)));
        this.title = new TextView(context);
        this.title.setText(title);
        this.title.setTextColor(Color.WHITE);
        this.title.setTextSize(12);
        this.title.setGravity(Gravity.CENTER);
        addView(this.title);
        // Every tab starts faded until BottomBar selects it.
        setSelected(false);
    }

    private int dp(int dp) {
        // Converts dp to pixels and truncates, e.g. 24 dp at density 2.75 gives 66 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selected tabs are fully opaque, others at 0.5 alpha.
        super.setSelected(selected);
        icon.setAlpha(selected ? 1f : 0.5f);
        title.setAlpha(selected ? 1f : 0.5f);
    }
}
