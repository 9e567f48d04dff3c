/*
 * A fragment pager adapter that remembers the view of the page currently set as primary, so that
 * callers can get the visible page's view through getPrimaryItem.
 */
package com.prirovel.xswsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class DragFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private View mCurrentView;

    public DragFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            // Fragment.getView returns null before the fragment has created its view, so
            // getPrimaryItem can return null for such a page.
            mCurrentView = ((Fragment) object).getView();
        }
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

}
