/*
 * Keeps the current and the previous ranking as two fragments in one container. A tab click shows
 * one and hides the other instead of replacing them, so each keeps its state. Only the
 * current-period fragment gets a close callback, and it finishes this screen.
 */
package com.prirovel.xswsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.fragment.XswRankingListFragment;

/**
 * <p>Description:</p>
 * <p> 排行榜：本期与上期两个榜单；本期榜单的按钮回到任务大厅</p>
 */

public class XswRankingListActivity extends XswBaseAppCompatActivity implements View.OnClickListener {
    private XswRankingListFragment thisFragment;
    private XswRankingListFragment lastFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_ranking_activity);
        setTitleAndGoBackEnable("排行榜", true);
        thisFragment = new XswRankingListFragment();
        thisFragment.setType("this");
        thisFragment.setClickCallback(new XswRankingListFragment.ClickCallback() {
            @Override
            public void close() {
                finish();
            }
        });
        lastFragment = new XswRankingListFragment();
        lastFragment.setType("last");
        // Both fragments are added in one transaction with the previous one hidden, so the current
        // list shows first.
        getSupportFragmentManager().beginTransaction().add(R.id.container, thisFragment).add(R.id.container, lastFragment)
                .hide(lastFragment).commit();
        findViewById(R.id.this_tab).setOnClickListener(this);
        findViewById(R.id.last_tab).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than this_tab counts as the previous-period tab. The fragments and the
        // two tab colours are switched together, so they stay in step.
        boolean showThis = v.getId() == R.id.this_tab;
        getSupportFragmentManager().beginTransaction().show(showThis ? thisFragment : lastFragment)
                .hide(showThis ? lastFragment : thisFragment).commit();
        ((TextView) findViewById(R.id.this_tab)).setTextColor(getResources().getColor(showThis ? R.color.xsw_red : R.color.C2));
        ((TextView) findViewById(R.id.last_tab)).setTextColor(getResources().getColor(showThis ? R.color.C2 : R.color.xsw_red));
    }
}
