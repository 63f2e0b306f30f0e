/*
 * A ListRowPresenter whose row holders place a SimpleInlineContainer view behind the row's grid,
 * and can share a RecycledViewPool given at construction. On each bind, the header is focusable
 * only when the user is logged in. The bind also applies the horizontal spacing, an optional
 * starting selection and an optional left margin. The fields are public and can be changed after
 * construction. A value of -1 or 0 means that setting is left to the default.
 */
package app.tv.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.inline.SimpleInlineContainer;

public class InlineListRowPresenter extends ListRowPresenter {

    /**
     * -1 leaves the grid's selection alone. Any value of 0 or more is applied on every bind.
     */
    public int selectedPosition = -1;
    /**
     * -1 means the spacing comes from the tv_horizontal_gridview_item_margin dimension.
     */
    public int horizontalSpacing = -1;
    public int rowLength = 5;
    /**
     * Defaults to 0, which leaves the row's layout margins unchanged.
     */
    public int itemLeftMargin;
    /**
     * Holds a dimension resource id, not a pixel value, and is handed as-is to the inline
     * container.
     */
    public int negativeTopPadding = R.dimen.tv_inline_negative_top_padding;
    /**
     * Only the pool constructor sets this. When it is null, each grid keeps its own pool.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public InlineListRowPresenter() {
    }

    public InlineListRowPresenter(int focusZoomFactor, boolean useFocusDimmer) {
        super(focusZoomFactor, useFocusDimmer);
    }

    public InlineListRowPresenter(int focusZoomFactor, boolean useFocusDimmer, int horizontalSpacing, int selectedPosition) {
        super(focusZoomFactor, useFocusDimmer);
        this.horizontalSpacing = horizontalSpacing;
        this.selectedPosition = selectedPosition;
    }

    public InlineListRowPresenter(int focusZoomFactor) {
        super(focusZoomFactor, false);
    }

    public InlineListRowPresenter(RecyclerView.RecycledViewPool pool) {
        this.recycledViewPool = pool;
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // The holder made by the superclass is unwrapped into its view, grid and presenter, which
        // are then re-wrapped in an InlineRowViewHolder. The superclass holder itself is dropped.
        ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder)super.createRowViewHolder(parent);
        InlineRowViewHolder inlineHolder = new InlineRowViewHolder(holder.view, holder.getGridView(), holder.getListRowPresenter(), recycledViewPool);

        return inlineHolder;
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        Presenter.ViewHolder anchorHolder = holder.getHeaderViewHolder();
        // The header is skipped when the row has no header holder or view.
        if( anchorHolder != null && anchorHolder.view != null ) {
            if( AppManager.coreController.getLoginComponent().isLoggedIn() ) {
                holder.getHeaderViewHolder().view.setFocusable(true);
            } else {
                holder.getHeaderViewHolder().view.setFocusable(false);
            }
        }

        ListRowPresenter.ViewHolder listViewHolder = (ListRowPresenter.ViewHolder) holder;
        HorizontalGridView hGridView = listViewHolder.getGridView();
        if( horizontalSpacing >= 0 ) {
            hGridView.setHorizontalSpacing(horizontalSpacing);
        } else {
            hGridView.setHorizontalSpacing(hGridView.getResources().getDimensionPixelSize(R.dimen.tv_horizontal_gridview_item_margin));
        }
        if( selectedPosition >= 0 ) {
            hGridView.setSelectedPosition(selectedPosition);
        }
        if( itemLeftMargin > 0 ) {
            // This cast requires the row view to sit in a LinearLayout. The left margin replaces
            // any existing margins, which become 0, 0, 0 on the other sides.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)listViewHolder.view.getLayoutParams();
            linearParams.setMargins(itemLeftMargin, 0, 0, 0);
            listViewHolder.view.setLayoutParams(linearParams);
        }


    }

    @Override
    public int getRecycledPoolSize(Presenter rowPresenter) {
        // Returns rowLength, 5 by default, for every presenter, whichever one is passed in.
        return rowLength;
    }


    /**
     * Holding the inline container with the row view
     */
    public class InlineRowViewHolder extends ListRowPresenter.ViewHolder {
        public SimpleInlineContainer inlineContainer;

        public InlineRowViewHolder(View rootView, HorizontalGridView listView, ListRowPresenter holder, RecyclerView.RecycledViewPool recycledViewPool) {
            super(rootView, listView, holder);
            inlineContainer = new SimpleInlineContainer(rootView.getContext());
            // A Z of -1 draws the container beneath sibling views that have a higher Z.
            inlineContainer.getView().setZ(-1.0f);
            ViewGroup rootGroup = (ViewGroup) rootView;
            // The container is added as the last child of the row's root view.
            rootGroup.addView(inlineContainer.getView());
            inlineContainer.setNegativeTopMargin(negativeTopPadding);
            if (recycledViewPool != null) {
                listView.setRecycledViewPool(recycledViewPool);
            }
        }
    }
}
