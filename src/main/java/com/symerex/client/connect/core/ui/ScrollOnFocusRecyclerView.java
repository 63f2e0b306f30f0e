package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls each item that takes the focus to the middle of the list, so moving
 * through the list with the D-pad or a keyboard keeps the items around the focused one in view.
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
        LayoutManager layoutManager = getLayoutManager();
        if (child == null || layoutManager == null || getChildAdapterPosition(child) == NO_POSITION) {
            return;
        }
        // Distance from the item's centre to the centre of the padded list area; the list stops
        // by itself at its ends.
        int dx = 0;
        int dy = 0;
        if (layoutManager.canScrollVertically()) {
            int centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            dy = (child.getTop() + child.getBottom()) / 2 - centre;
        }
        if (layoutManager.canScrollHorizontally()) {
            int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
            dx = (child.getLeft() + child.getRight()) / 2 - centre;
        }
        if (dx != 0 || dy != 0) {
            smoothScrollBy(dx, dy);
        }
    }
}
