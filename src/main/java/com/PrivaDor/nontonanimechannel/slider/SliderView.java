/*
 * Touches pass through dispatchTouchEvent to a GestureDetector before normal ViewPager handling,
 * so swipes still page while a tap reaches the click listener. setDurationScroll uses reflection
 * to replace ViewPager's private mScroller with a FixedSpeedScroller. That scroller ignores the
 * duration ViewPager asks for and uses its own.
 */
package com.PrivaDor.nontonanimechannel.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Banner pager that reports a tap on the shown page and scrolls page changes over a set duration.
 */
public class SliderView extends ViewPager {

    private OnItemClickListener onItemClickListener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The reported position is ViewPager's current page. With SliderPagerAdapter that
                // is a looping page index, so a caller that needs the slide takes it modulo the
                // slide count.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                // The return value changes nothing, because dispatchTouchEvent ignores the
                // detector's result.
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDurationScroll(int millis) {
        try {
            // Relies on the field name "mScroller". If the field is missing or cannot be set, the
            // exception is printed and the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(getContext(), millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those of swipes; onSingleTapUp fires only for a
        // tap without a scroll.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private static class FixedSpeedScroller extends Scroller {
        private int duration;

        FixedSpeedScroller(Context context, int duration) {
            super(context);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
