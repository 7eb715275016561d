/*
 * Shows a row of dots in a LinearLayout, one per slide, and follows the pager's position.
 * setPageCount must be given the real slide count before show. show rebuilds the dots, marks the
 * current one, and registers a page listener on the SliderView that calls setCurrent on each page
 * change.
 */
package com.PrivaDor.nontonanimechannel.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One dot per slide in the container; the dot of the shown slide is opaque, the others faded.
 */
public class SliderIndicator {

    private Context context;
    private LinearLayout container;
    private SliderView sliderView;
    private int drawableRes;
    /**
     * The number of distinct slides, not pager pages. It is zero until setPageCount is called, and
     * with zero, show adds no dots and setCurrent does nothing.
     */
    private int pageCount;

    public SliderIndicator(Context context, LinearLayout container, SliderView sliderView, int drawableRes) {
        this.context = context;
        this.container = container;
        this.sliderView = sliderView;
        this.drawableRes = drawableRes;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void show() {
        container.removeAllViews();
        // Converts 4 dp to pixels: at density 2.0 each dot gets 8 px on the left and on the right.
        int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(drawableRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            container.addView(dot, params);
        }
        setCurrent(sliderView.getCurrentItem());
        // Each call to show adds another listener, and none is removed.
        sliderView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrent(position);
            }
        });
    }

    private void setCurrent(int position) {
        for (int i = 0; i < pageCount; i++) {
            // position % pageCount maps a looping pager page back to a slide. With 3 slides, page
            // 1502 lights dot 2 (1502 % 3 = 2).
            container.getChildAt(i).setAlpha(i == position % pageCount ? 1f : 0.4f);
        }
    }
}
