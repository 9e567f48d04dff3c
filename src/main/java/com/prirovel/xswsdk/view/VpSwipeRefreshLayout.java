/*
 * A pull-to-refresh layout that lets a horizontal swipe pass through to its children. Once a
 * gesture goes more sideways than down, the layout stops intercepting it until the gesture ends,
 * and any other gesture is left to SwipeRefreshLayout.
 */
package com.prirovel.xswsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 内含ViewPager的下拉刷新：横向滑动时不拦截，交给ViewPager
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * This is the platform's minimum distance before a movement counts as a drag, scaled for the
     * screen.
     */
    private final int touchSlop;
    private float startX, startY;
    /**
     * This flag is true once the current gesture has been recognised as horizontal.
     */
    private boolean dragging;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Every new gesture starts fresh, from its own down point.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return false;
                }
                // Both distances are measured from the down point, not from the previous move
                // event.
                float dx = Math.abs(ev.getX() - startX), dy = Math.abs(ev.getY() - startY);
                // Example: with touchSlop 16, dx 20 and dy 5 count as horizontal and are not
                // intercepted. dx 10 and dy 30 are left to SwipeRefreshLayout.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    return false;
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the horizontal state and then falls
                // through to super.
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
