/*
 * Adds nested-scrolling child support to a ListView by forwarding each NestedScrollingChild call
 * to one NestedScrollingChildHelper built in every constructor. Each constructor finishes the
 * superclass setup first, then creates the helper and turns nested scrolling on, so the dispatch
 * methods can hand scroll and fling deltas to a cooperating parent.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * ListView that supports NestedScrolling
 *
 */
public class CustomListView extends ListView implements NestedScrollingChild {
    /**
     * Assigned in initNestedScrolling; every override below dereferences it without a null check.
     */
    public NestedScrollingChildHelper nestedScrollingHelper;

    public CustomListView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    /**
     * The helper is assigned before setNestedScrollingEnabled(true) because that override forwards
     * to the helper, so swapping the two lines would dereference a null field.
     */
    public final void initNestedScrolling() {
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Returns true when the parent took part of dx or dy; consumed receives the parent's share
        // and offsetInWindow the view's shift, which the caller subtracts before scrolling itself.
        return this.nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The helper runs after the superclass so it can end any nested scroll still tied to a
        // parent once the list leaves the window.
        this.nestedScrollingHelper.onDetachedFromWindow();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        NestedScrollingChildHelper helper = this.nestedScrollingHelper;
        // An enabled list first stops any nested scroll in progress before the flag changes, so
        // disabling mid-gesture ends that scroll instead of leaving it running.
        // The flag stored here is the value isNestedScrollingEnabled reports.
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Type 0 is the touch type, so this call, stopNestedScroll and hasNestedScrollingParent
        // all act on the same touch-driven nested scroll.
        return this.nestedScrollingHelper.startNestedScroll(axes, 0);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollingHelper.stopNestedScroll(0);
    }
}
