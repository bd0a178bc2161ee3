/*
 * Gives grid cells offsets so the outer edges and every gap between columns measure space pixels,
 * splitting each inner gap between its two neighbours by column; each row gets space below it, and
 * positions before spanCount also get it above.
 */
package com.talbenix.knowi.utils.widet;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of space pixels around and between the cells of a GridLayoutManager list.
 */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private int space;

    public RecycleGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = lp.getSpanIndex();
        // With spanCount 3 and space 30, a one-span cell gets left/right of 30/10 in column 0,
        // 20/20 in column 1 and 10/30 in column 2, so each inner gap is 10+20 = 30.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + lp.getSpanSize()) * space / spanCount;
        outRect.top = parent.getChildAdapterPosition(view) < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
