/*
 * Browse screen that inflates a FullViewTitleView as its title and, when it starts, sets the rows'
 * alignment offset from the type of its first row. titleAdapter holds the title view's adapter
 * once the title is inflated.
 */
package app.home.modules;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;
import com.symerex.client.connect.tv.modules.FullViewTitleView;

import app.browse.BrowseAllFragment;
import app.tv.cards.FullBleedRowPresenter;
import app.tv.cards.HorizontalButtonRow;

import androidx.leanback.widget.ObjectAdapter;

/**
 * A browse screen with a full-view title view.
 */
public class TitledRowFragment extends BrowseAllFragment {
    public FullViewTitleView.ViewAdapter titleAdapter;

    public TitledRowFragment() {}
    public void setActionRowOffset() {
        if(getRowsSupportFragment() != null) {
            // Uses the action_button_row_content_offset dimension; with no rows fragment nothing
            // changes.
            int rowOffset =  getContext().getResources().getDimensionPixelSize(R.dimen.action_button_row_content_offset);;
            getRowsSupportFragment().setAlignment(rowOffset);
        }
    }

    public void applyTitlePadding(View view) {
        final Resources r = getResources();
        // The horizontal grid padding also serves as top, right and bottom padding; only the left
        // side uses its own title_padding_left dimension.
        final int horizontalPadding = r.getDimensionPixelSize(R.dimen.browse_grid_padding_left_right);
        final int titlePaddingLeft = r.getDimensionPixelSize(R.dimen.title_padding_left);
        final int titlePaddingTop = horizontalPadding;
        final int titlePaddingRight = horizontalPadding;
        final int titlePaddingBottom = horizontalPadding;
        view.setPadding(titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom);
    }
    @Override
    public void onStart() {
        super.onStart();
        if (getRowsSupportFragment() != null) {
            ObjectAdapter ada = getRowsSupportFragment().getAdapter();
            // A full-bleed first row gets offset 0 and a HorizontalButtonRow gets the action row
            // offset; an empty or null adapter, or any other first row, falls through to
            // tv_details_content_offset.
            if (ada != null && ada.size()> 0) {
                if (ada.get(0) instanceof FullBleedRowPresenter.FullBleedRowData) {
                    int rowOffset = 0;
                    if (getRowsSupportFragment() != null) {
                        getRowsSupportFragment().setAlignment(rowOffset);
                    }
                    return;
                } else if(ada.get(0) instanceof HorizontalButtonRow) {
                    setActionRowOffset();
                    return;
                }
            }
            int rowOffset =  getContext().getResources().getDimensionPixelSize(R.dimen.tv_details_content_offset);
            getRowsSupportFragment().setAlignment(rowOffset);
        }
    }

    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FullViewTitleView titleView = new FullViewTitleView(getContext());
        applyTitlePadding(titleView);
        // titleAdapter stays null until this runs.
        titleAdapter = titleView.getViewAdapter();
        return titleView;
    }

}
