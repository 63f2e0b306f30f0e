/*
 * Gives list tabs a vertical RecyclerView whose adapter draws the items list, a centred spinner
 * added in code, and an empty-state text. The items list belongs to the fragment and outlives each
 * view. The view fields exist only between onCreateView and onDestroyView. Outside that window
 * they are null, and the helper methods do nothing.
 */
package com.symerex.client.connect.mobile.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;

import java.util.ArrayList;
import java.util.List;

import app.detail.child.DefaultPresenterAdapter;
import app.detail.child.PresenterBinding;
import app.shell.screens.BaseFragment;

/**
 * A tab that shows one list of rows (each row an item with its presenter), a spinner while the
 * rows load and a "no data" text when there are none.
 */
public class RecyclerTabFragment extends BaseFragment {
    /**
     * Built with the fragment, so its rows outlive each view; every onCreateView hands this same
     * list to a new adapter.
     */
    public final List<PresenterBinding> items = new ArrayList<>();
    public DefaultPresenterAdapter adapter;
    public RecyclerView recyclerView;
    public View progressView;
    public TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_tab, container, false);
        recyclerView = view.findViewById(R.id.main_fragment_recyclerview);
        emptyView = view.findViewById(R.id.no_data);
        // The spinner starts hidden and is added centred to the inflated root, which must be a
        // ViewGroup or the cast throws.
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        ((ViewGroup) view).addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressView = progressBar;
        adapter = new DefaultPresenterAdapter(items, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Detaching the adapter lets the list let go of its views; with the fields nulled,
            // hideProgress and updateEmptyView stay harmless until the next onCreateView.
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        progressView = null;
        emptyView = null;
        super.onDestroyView();
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** Shows the "no data" text while the list has no rows. */
    public void updateEmptyView() {
        if (emptyView != null) {
            // Example: no rows shows the text, one row hides it; the check reads items at call
            // time, so it must run after the rows change.
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
