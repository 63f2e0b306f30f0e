/*
 * Hosts the leanback rows grid for the browse screen. It strips shadows from the row presenter,
 * and it slides the grid out or in and shows or hides the title as focus moves between the details
 * root, the video surface and other children. It also pauses Fresco image loading while the grid
 * scrolls. State written in onDestroyView is read back in onViewCreated, so a hidden title stays
 * hidden when the view is rebuilt. onStop resumes the pipeline so that it is not left paused.
 */
package app.browse;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.VerticalGridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.itv.tv.platform.R;
import com.symerex.client.connect.tv.modules.FullViewTitleView;

import app.epg.widgets.BrowseUtils;
import app.epg.widgets.DebouncedScrollListener;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Presenter;

public class BrowseAllFragment extends DetailsSupportFragment {
    /**
     * Filled in onDestroyView and read by onViewCreated when the framework passes no bundle, as
     * happens when the view is rebuilt while the fragment instance survives.
     */
    public Bundle savedState;

    /**
     * Returns null until the rows fragment and its grid exist, so every caller checks before use.
     */
    private VerticalGridView getGridView() {
        return getRowsSupportFragment() == null ? null : getRowsSupportFragment().getVerticalGridView();
    }

    @Override
    public void setupPresenter(Presenter adapter) {
        // disableAnimation only turns off shadows on a ListRowPresenter or VerticalGridPresenter;
        // any other presenter passes through unchanged.
        super.setupPresenter(BrowseUtils.disableAnimation(adapter));
    }

    /**
     * Slides the grid out; it does nothing while the grid does not exist. The focus listener calls
     * it when the details root gets focus.
     */
    public void J0() {
        if (getGridView() != null) {
            getGridView().animateOut();
        }
    }

    /**
     * Slides the grid back in; the focus listener calls it, together with hiding the title, when
     * the video surface gets focus.
     */
    public void K0() {
        if (getGridView() != null) {
            getGridView().animateIn();
        }
    }

    /**
     * Gives -1 while there is no rows fragment.
     */
    public int getSelectedPosition() {
        return getRowsSupportFragment() == null ? -1 : getRowsSupportFragment().getSelectedPosition();
    }

    /**
     * INVISIBLE keeps the title's layout space, so hiding it does not shift the grid.
     */
    public void setTitleVisible(boolean visible) {
        if (getTitleView() != null) {
            View view = getTitleView();
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast relies on the superclass returning a BrowseFrameLayout root; the null check
        // covers a missing view.
        final BrowseFrameLayout browseFrame = (BrowseFrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        if (browseFrame != null) {
            browseFrame.setOnChildFocusListener(new BrowseFrameLayout.OnChildFocusListener() {
                @Override
                public void onRequestChildFocus(View focused, View newFocused) {
                    // Only react when focus moves to another child: slide the grid and show or hide the title.
                    if (focused != browseFrame.getFocusedChild()) {
                        // The details root slides the grid out, the video surface slides it in and
                        // hides the title, and any other child shows the title.
                        int id = focused.getId();
                        if (id == R.id.details_fragment_root) {
                            BrowseAllFragment.this.J0();
                        } else if (id == R.id.video_surface_container) {
                            BrowseAllFragment.this.K0();
                            BrowseAllFragment.this.showTitle(false);
                        } else {
                            BrowseAllFragment.this.showTitle(true);
                        }
                    }
                }

                @Override
                public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                    // Returning false leaves the frame's default search for a descendant to focus.
                    return false;
                }
            });
        }
        return browseFrame;
    }

    @Override
    public void onDestroyView() {
        // Save state for use when returning.
        savedState = new Bundle();
        // Saved before super.onDestroyView so the state is taken while the views still exist.
        onSaveInstanceState(savedState);
        super.onDestroyView();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStart() {
        super.onStart();

        if (getRowsSupportFragment() != null) {
            // Rows are aligned at a fixed offset from a dimension resource, and cards in a row get
            // no extra horizontal spacing.
            getRowsSupportFragment().setAlignment(getContext().getResources().getDimensionPixelSize(R.dimen.browse_all_content_offset));
            VerticalGridView gridView = getRowsSupportFragment().getVerticalGridView();
            gridView.setHorizontalSpacing(0);
            gridView.setVerticalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.browse_all_content_vertical_spacing));
            // The value reaching onScrollSettled is the RecyclerView scroll state after a 150 ms
            // debounce, so 0 (SCROLL_STATE_IDLE) resumes loading and any other state pauses it.
            gridView.addOnScrollListener(new DebouncedScrollListener() {
                @Override
                public void onScrollSettled(int position) {
                    // While the list is scrolling, queue image requests instead of loading them
                    if (position != 0) {
                        ImagePipeline pipeline = Fresco.getImagePipeline();
                        pipeline.pause();
                    } else {
                        // Scrolling has stopped, so allow the images to be loaded
                        Fresco.getImagePipeline().resume();
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resumes on stop so that a fragment stopped mid-scroll does not leave the shared image
        // pipeline paused.
        Fresco.getImagePipeline().resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getBoolean reads a missing key as false, so any bundle without "titleShow" also hides
        // the title.
        Bundle state = savedInstanceState == null ? savedState : savedInstanceState;
        if (state != null && !state.getBoolean("titleShow")) {
            setTitleVisible(false);
        }
    }

    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Left padding uses its own dimension; top, right and bottom share the grid padding.
        FrameLayout root = new FullViewTitleView(getContext(), false);
        int pad = getResources().getDimensionPixelSize(R.dimen.browse_grid_padding_left_right);
        root.setPadding(getResources().getDimensionPixelSize(R.dimen.title_padding_left), pad, pad, pad);
        return root;
    }
}
