package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicInteger;

import u.h.j.e_2;
import u.h.j.f;
import u.h.j.m;

/**
 * ListView that supports NestedScrolling
 *
 */
public class CustomListView extends ListView implements e_2 {
    public f nestedScrollingHelper;

    /**
     * Every constructor calls initNestedScrolling, because the overrides below dereference
     * nestedScrollingHelper and would fail if it were never assigned.
     */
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

    public final void initNestedScrolling() {
        nestedScrollingHelper = new f(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollingHelper.a(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollingHelper.b(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.c(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollingHelper.e(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingHelper.h();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingHelper.d;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the list leaves the window, any nested scroll still in progress on the helper's
        // view is stopped so it does not stay open.
        View view = this.nestedScrollingHelper.c;
        AtomicInteger idCounter = m.a;
        view.stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        f helper = this.nestedScrollingHelper;
        // An enabled list first stops any nested scroll in progress before the flag changes, so
        // disabling mid-gesture ends that scroll instead of leaving it running.
        if (helper.d) {
            View view = helper.c;
            AtomicInteger idCounter = m.a;
            view.stopNestedScroll();
        }

        // The flag stored here is the value isNestedScrollingEnabled reports.
        helper.d = enabled;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollingHelper.j(axes, 0);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollingHelper.k(0);
    }
}
