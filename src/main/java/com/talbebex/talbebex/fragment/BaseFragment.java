package com.talbebex.talbebex.fragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's own fragments: lazy init, back handling and the fragment stack come from
 * SupportFragment.
 */
public class BaseFragment extends SupportFragment {
}
