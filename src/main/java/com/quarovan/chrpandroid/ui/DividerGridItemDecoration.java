package com.quarovan.chrpandroid.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines between the cells of a grid: the vertical divider right of each cell, the horizontal one
 * below it, each as thick as the dp given.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private Drawable verticalDivider;
    private Drawable horizontalDivider;

    public DividerGridItemDecoration(Context context, int sizeDp) {
        size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics()));
    }

    public void setVerticalDivider(Drawable verticalDivider) {
        this.verticalDivider = verticalDivider;
    }

    public void setHorizontalDivider(Drawable horizontalDivider) {
        this.horizontalDivider = horizontalDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (verticalDivider != null) {
                verticalDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size);
                verticalDivider.draw(c);
            }
            if (horizontalDivider != null) {
                horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
                horizontalDivider.draw(c);
            }
        }
    }
}
