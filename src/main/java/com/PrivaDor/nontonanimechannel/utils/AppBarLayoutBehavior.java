/*
 * Hides and shows an AppBarLayout by animating its translation instead of by AppBarLayout's own
 * offsetting. Only vertical nested scrolls are tracked, and onNestedPreScroll starts an animation
 * on each scroll step.
 */
package com.PrivaDor.nontonanimechannel.utils;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

/** Hides the app bar while the content scrolls down and shows it again on scrolling back. */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // A scroll with no vertical axis returns false, so the bar ignores it.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // The sign of dy picks the direction. The bar slides up by its full height for a positive
        // dy and back to 0 for a negative one, and a dy of 0 does nothing. consumed is never
        // written, so the scrolling view still receives all of dy.
        if (dy > 0) {
            child.animate().translationY(-child.getHeight());
        } else if (dy < 0) {
            child.animate().translationY(0);
        }
    }
}
