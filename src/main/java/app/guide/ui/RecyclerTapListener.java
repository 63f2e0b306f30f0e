/*
 * Turns single taps on RecyclerView rows into season selection. Touches pass through a
 * GestureDetector during interception, and a confirmed tap over a child marks that position
 * selected in the presenter's SeasonSelectorAdapter, redraws the list and reports the season to
 * the presenter's ModuleCallbacks. The callback must be a SeasonItemClickListener, because it is
 * cast to one.
 */
package app.guide.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.detail.child.ModuleCallbacks;
import e.a.a.a.d.seriesdetail.SeasonItemClickListener;
import e.a.a.a.d.seriesdetail.SeasonSelectorAdapter;
import e.a.a.a.d.seriesdetail.SeasonSelectorPresenter;

import java.util.Objects;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {
    public ItemClickCallback clickCallback;

    public GestureDetector gestureDetector;

    public RecyclerTapListener(Context context, final RecyclerView recyclerView,
                               ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;

        final RecyclerView finalRecyclerView = recyclerView;

        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report true for the up event
                // of a tap, which is the signal onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                View childView = finalRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && clickCallback != null) {
                    // Long presses are resolved to a position but not acted upon
                    finalRecyclerView.getChildPosition(childView);
                    Objects.requireNonNull((SeasonItemClickListener) clickCallback);
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector only sees events that land on a child while a
        // callback is set.
        if (childView != null && clickCallback != null && gestureDetector.onTouchEvent(e)) {
            // Select the tapped season and report it to the module callbacks
            int position = rv.getChildPosition(childView);
            SeasonItemClickListener listener = (SeasonItemClickListener) clickCallback;
            SeasonSelectorAdapter adapter = listener.presenter.seasonAdapter;
            // Setting selectedPosition and then calling notifyDataSetChanged rebinds every row, so
            // both the old and the new selection redraw.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            SeasonSelectorPresenter presenter = listener.presenter;
            ModuleCallbacks moduleCallbacks = presenter.host;
            if (moduleCallbacks != null) {
                moduleCallbacks.onItemUpdated(3, presenter.seasonAdapter.seasons.get(position));
            }
        }
        // This always returns false, so the RecyclerView never claims the gesture and scrolling
        // and child touches carry on normally.
        return false;
    }

    public interface ItemClickCallback {
    }
}
