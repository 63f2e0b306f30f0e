/*
 * Extends the Leanback rows fragment to keep a handle on its vertical grid and to attach a child
 * selection listener. The listener can be set before or after the view exists:
 * setSelectionListener stores it and applies it to a live grid, and onViewCreated adds a stored
 * one to a grid built later. gridView is non-null only between onCreateView and onDestroyView.
 */
package e.a.a.a.a.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;

public class RowsGridFragment extends RowsSupportFragment {
    public OnChildViewHolderSelectedListener selectionListener;
    public VerticalGridView gridView;

    public void setSelectionListener(OnChildViewHolderSelectedListener listener) {
        this.selectionListener = listener;

        BaseGridView bgv = gridView;
        if (bgv != null) {
            // On a live grid the setter replaces the grid's current listener; a listener stored
            // before the view exists is added in onViewCreated instead.
            bgv.setOnChildViewHolderSelectedListener(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        gridView = getVerticalGridView();
        // Failing here at once keeps onViewCreated and the setter from working on a null grid.
        if (gridView == null) {
            throw new IllegalStateException("Failed to find Vertical Grid View. Has Leanback changed the view id?");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets setSelectionListener skip the destroyed grid until a new
        // view is built.
        gridView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (selectionListener != null) {
            // Register the listener with the grid's layout manager
            gridView.addOnChildViewHolderSelectedListener(selectionListener);
        }
    }
}
