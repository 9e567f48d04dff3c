/* Replacement for the fragmentation library (me.yokeyword.fragmentation, not served): root fragments in a container, a back stack of started fragments, lazy init and back handling, on androidx fragments. */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyInit();
    }

    private void lazyInit() {
        // Visible here means resumed and not hidden; Fragmentation also counts setUserVisibleHint,
        // as in a ViewPager.
        if (!lazyInitDone && !isHidden() && isResumed()) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
    }

    /** Called once, when the fragment is first visible. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Back pressed while this fragment is on top: true when it handled it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void start(SupportFragment fragment) {
        ((SupportActivity) _mActivity).start(fragment);
    }

    public void pop() {
        ((SupportActivity) _mActivity).pop();
    }
}
