package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls the item holding the focus fully into view, so moving through a
 * list with the D-pad or a keyboard never leaves the focused item cut off at an edge.
 */
public class ScrollOnFocusRecyclerView extends RecyclerView {

    public ScrollOnFocusRecyclerView(Context context) {
        super(context);
    }

    public ScrollOnFocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollOnFocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == null || getLayoutManager() == null) {
            return;
        }
        int position = getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Scrolls by the part of the item that lies outside the padded list area.
        int top = child.getTop() - getPaddingTop();
        int bottom = child.getBottom() - (getHeight() - getPaddingBottom());
        int left = child.getLeft() - getPaddingLeft();
        int right = child.getRight() - (getWidth() - getPaddingRight());
        int dy = top < 0 ? top : Math.max(bottom, 0);
        int dx = left < 0 ? left : Math.max(right, 0);
        if (dx != 0 || dy != 0) {
            smoothScrollBy(getLayoutManager().canScrollHorizontally() ? dx : 0,
                    getLayoutManager().canScrollVertically() ? dy : 0);
        }
    }
}
