/*
 * A horizontal, centred LinearLayout that hosts inline views, fading them in when added and out
 * when cleared over 350 ms. A pending-update flag set from outside decides canAcceptUpdate. Focus
 * searches are rerouted: moving up runs the up listener and goes to focusUpView when one is set,
 * and moving down runs the down listener before the normal search.
 */
package com.symerex.client.connect.core.inline;

import android.content.Context;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.inline.InlineView;

public class SimpleInlineContainer extends LinearLayout implements InlineView {
    public boolean pendingUpdate;
    public View focusUpView;
    public Runnable navigateDownListener;
    public Runnable navigateUpListener;

    public SimpleInlineContainer(Context context) {
        super(context);
        init();
    }

    public SimpleInlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleInlineContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void addInlineView(View view) {
        Fade fade = new Fade(Fade.IN);
        fade.setDuration(350);
        TransitionSet set = new TransitionSet();
        set.addTransition(fade);
        // The transition must begin before addView so that the layout change it captures includes
        // the new child.
        TransitionManager.beginDelayedTransition(this, set);
        addView(view);
    }

    @Override
    public void clearInlineViews() {
        Fade fade = new Fade(Fade.OUT);
        fade.setDuration(350);
        TransitionManager.beginDelayedTransition(this, fade);
        removeAllViews();
    }

    @Override
    public boolean canAcceptUpdate() {
        return !pendingUpdate;
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public boolean isVisible() {
        // Counts as visible only when it has children and a laid-out, nonzero height.
        return getChildCount() > 0 && getHeight() > 0;
    }

    @Override
    public void requestInlineFocus() {
        requestFocus();
    }

    @Override
    public void setFocusUpView(View view) {
        focusUpView = view;
    }

    /**
     * Takes a dimension resource id and uses its pixel size negated, so 24 px becomes a top margin
     * of -24; the layout params must already be MarginLayoutParams.
     */
    public void setNegativeTopMargin(int id) {
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        int offset = getResources().getDimensionPixelSize(id) * -1;
        params.topMargin = offset;
        setLayoutParams(params);
    }

    @Override
    public void setOnNavigateDownListener(Runnable runnable) {
        navigateDownListener = runnable;
    }

    @Override
    public void setOnNavigateUpListener(Runnable runnable) {
        navigateUpListener = runnable;
    }

    @Override
    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (direction == FOCUS_UP) {
            // The up listener runs on every upward search, before the target is picked.
            if (navigateUpListener != null) {
                navigateUpListener.run();
            }

            if (focusUpView == null) {
                return super.focusSearch(focused, direction);
            } else {
                return focusUpView;
            }
        } else if (direction == FOCUS_DOWN && navigateDownListener != null) {
            navigateDownListener.run();
        }

        // Left and right, and down without a listener, use the normal search.
        return super.focusSearch(focused, direction);
    }

    /**
     * Falls back to the first child's height before this view is measured, and to 0 when it has no
     * children.
     */
    public int getContainerHeight() {
        int height = 0;

        if (getHeight() != 0) {
            height = getHeight();

        } else if (getChildCount() != 0) {
            height = getChildAt(0).getHeight();
        }

        return height;
    }

    public final void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}
