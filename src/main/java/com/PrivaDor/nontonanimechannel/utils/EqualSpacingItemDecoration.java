/*
 * Sets item offsets so the first and last items get full spacing at their outer edges, while each
 * inner gap is made of two half spacings. Every item gets full spacing at top and bottom.
 */
package com.PrivaDor.nontonanimechannel.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public EqualSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spacing 10, the first item's left edge gets 10 and neighbours get 5 each, giving a
        // 10 gap. With spacing 7, integer division gives 3 + 3 = 6 between items.
        outRect.left = position == 0 ? spacing : spacing / 2;
        outRect.right = position == state.getItemCount() - 1 ? spacing : spacing / 2;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
