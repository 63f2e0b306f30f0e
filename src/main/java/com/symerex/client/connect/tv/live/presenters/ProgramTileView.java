/*
 * A focusable catch-up program tile that inflates its own layout, shows or hides a selection arrow
 * and border on request, and offers key events to an optional interceptor before normal dispatch.
 * Every constructor runs initViews, which fills the view fields that the selection and focus
 * methods later use. Focus changes are passed on to the embedded badge view.
 */
package com.symerex.client.connect.tv.live.presenters;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.presenters.BadgeView;

import app.recording.presenters.RecordKeyHandler;
import app.epg.widgets.KeyEventInterceptorHost;
import app.epg.widgets.KeyEventInterceptor;
import app.epg.widgets.SelectionDecorated;

import java.util.Objects;

public class ProgramTileView extends LinearLayout implements SelectionDecorated, KeyEventInterceptorHost {
    public ImageView selectionArrow;
    public ImageView selectionBorder;
    public KeyEventInterceptor keyEventInterceptor;
    public BadgeView badgeView;

    public ProgramTileView(Context context) {
        super(context);
        initViews();
    }

    public ProgramTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProgramTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void hideSelection() {
        selectionArrow.setVisibility(View.GONE);
        selectionBorder.setVisibility(View.GONE);
    }

    @Override
    public void showSelection() {
        selectionArrow.setVisibility(View.VISIBLE);
        selectionBorder.setVisibility(View.VISIBLE);
    }

    public final void initViews() {
        // Assigns the shared card id only when none was given (-1 is View.NO_ID), so an id from
        // XML attributes is kept.
        if (getId() == -1) {
            setId(R.id.cardview);
        }
        // Inflating with this as root attaches the layout's children straight to the tile, so the
        // findViewById calls below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.tv_catchup_program_tile, this);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        setFocusable(true);

        selectionArrow = findViewById(R.id.selection_arrow);
        selectionBorder = findViewById(R.id.selection_border);
        badgeView = findViewById(R.id.badge_drawee_layout);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The interceptor sees every key first, and a true result from handleKey consumes the
        // event before normal dispatch. It is cast to RecordKeyHandler, so any interceptor set
        // here must be one.
        return (keyEventInterceptor != null && ((RecordKeyHandler)keyEventInterceptor).handleKey(event)) || super.dispatchKeyEvent(event);
    }

    public BadgeView getBadgeView() {
        return badgeView;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Passes the same focus change to the badge so it can update along with the tile.
        badgeView.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyEventInterceptor != null) {
            Objects.requireNonNull(keyEventInterceptor);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyEventInterceptor != null) {
            Objects.requireNonNull(keyEventInterceptor);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setKeyEventInterceptor(KeyEventInterceptor keyEventInterceptor) {
        // Stored as given; null turns interception off in dispatchKeyEvent.
        this.keyEventInterceptor = keyEventInterceptor;
    }
}
