/*
 * Shows a single KSBaseFragment in the container of activity_tube_page. The fragment is added only
 * when findFragment finds none, so after recreation the restored fragment is kept instead of a
 * second copy being stacked on it.
 */
package com.talbebex.talbebex;

import android.os.Bundle;

import com.kwad.sdk.api.KsFeedPage;
import com.talbebex.talbebex.fragment.KSBaseFragment;

import me.yokeyword.fragmentation.SupportActivity;

public class KSActivity extends SupportActivity {

    KsFeedPage mKsFeedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tube_page);

        KSBaseFragment baseFragment = findFragment(KSBaseFragment.class);

        if (baseFragment == null) {
            loadRootFragment(R.id.container, KSBaseFragment.newInstance());
        }
    }
}
