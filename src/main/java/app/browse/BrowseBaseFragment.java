/*
 * Base for full-screen browse grids that page content from a data source into rows of cards.
 * onCreate builds the row presenters and calls loadData, which loads on the io scheduler and hands
 * results on the main thread to BrowseLoadResultHandler or BrowseLoadErrorHandler. The error path
 * ends in showLoadError, whose retry calls loadData again. onViewCreated embeds a
 * BrowseAllFragment child that shares rowsAdapter, so rows appended by addItems appear in its
 * grid. Clicks and selections from that child drive the inline info module and BrowsePager paging;
 * columnCount is static, so all instances share the last computed value.
 */
package app.browse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.rest.RestUtil;

import app.core.content.ContentResult;
import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.error.codes.ErrorCodeBuilder;
import app.error.ui.ErrorAlert;
import app.error.ui.ErrorRetryAction;
import app.home.modules.InlineInfoModule;
import app.recording.presenters.RecordingPresenterFactory;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;
import app.tv.cards.InlineListRowPresenter;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.UiActionHandler;
import app.ui.inline.LoadConfiguration;
import app.ui.widget.ScrollHelper;
import app.epg.widgets.BrowseUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

public abstract class BrowseBaseFragment extends TvBaseFragment implements OnItemViewClickedListener, OnItemViewSelectedListener {
    public static final String TAG2 = BrowseBaseFragment.class.getSimpleName();

    /**
     * Null until onViewCreated runs; after recreation it is found again through the
     * "BrowseAllFragment" tag.
     */
    public BrowseAllFragment browseAllFragment;
    /**
     * Holds one ListRow per screen row. It is created in onCreate and must exist before
     * onViewCreated hands it to the child.
     */
    public ArrayObjectAdapter rowsAdapter = null;
    public int pageSize = 100;
    /**
     * Every item loaded so far, in load order; rows are cut from it, and its indexes feed paging
     * and logging.
     */
    public List<ContentData> items;
    public InlineListRowPresenter rowPresenter;
    public Presenter rowAdapter;
    /**
     * Row of the item last clicked.
     */
    public ListRow lastRow;
    public TextView emptyView;

    public InlineInfoModule navHelper;
    public String analyticsKey;
    public ScrollHelper scrollHelper = new ScrollHelper();

    /**
     * When set, each selection schedules a refresh through it and onStop cancels it.
     */
    public BrowsePager pager;
    /**
     * Recomputed by addItems from the screen width; static, so it is shared across all instances.
     */
    public static int columnCount = 0;

    /**
     * Made once by createDataSource and reused by retries; null means there is nothing to load and
     * the empty state is shown.
     */
    public ContentResult dataSourceInfo;
    /** The content last selected in the grid. */
    public ContentData selectedContent;
    /**
     * The current load; replaced by each loadData call and dropped in onDestroy.
     */
    public Subscription subscription;

    @Override
    public void onDestroy() {
        // Unsubscribing stops a late result or error from reaching the destroyed fragment; the
        // spinner is then hidden and Fresco's memory caches cleared.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        setOverlayActive(false);
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stops pending page loads once the fragment is no longer visible.
        if (pager != null) {
            pager.cancel();
        }
        super.onStop();
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Always use the childFragmentManager
        FragmentManager childFragmentManager = getChildFragmentManager();

        // The child fragment is only added when it is not already there, so a recreated view does
        // not stack a second copy. A recreated fragment takes the restored child and wires it up.
        if (childFragmentManager.findFragmentByTag("BrowseAllFragment") == null) {
            browseAllFragment = new BrowseAllFragment();
            browseAllFragment.setTitle(getSectionTitle());
            browseAllFragment.setOnItemViewClickedListener(this);
            browseAllFragment.setOnItemViewSelectedListener(this);
            // The child shares rowsAdapter, so rows added later by addItems reach its grid without
            // further calls.
            browseAllFragment.setAdapter(rowsAdapter);

            FragmentTransaction childTransaction = childFragmentManager.beginTransaction();
            childTransaction.replace(R.id.module_fragment_container, browseAllFragment, "BrowseAllFragment");
            childTransaction.commit();
        } else if (browseAllFragment == null) {
            // Listeners and the adapter are object references that are not in the restored child's
            // saved state, so they are attached again.
            browseAllFragment = (BrowseAllFragment) childFragmentManager.findFragmentByTag("BrowseAllFragment");
            browseAllFragment.setOnItemViewClickedListener(this);
            browseAllFragment.setOnItemViewSelectedListener(this);
            browseAllFragment.setAdapter(rowsAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<>();

        rowPresenter = new InlineListRowPresenter(new RecyclerView.RecycledViewPool());
        rowPresenter.horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.browse_all_poster_row_margin);
        rowPresenter.negativeTopPadding = R.dimen.tv_inline_negative_top_padding_browse_all;
        rowPresenter.rowLength = 20;

        // This local shadows the field; disableAnimation returns the same instance, so rowsAdapter
        // uses the presenter configured above.
        Presenter rowPresenter = BrowseUtils.disableAnimation(this.rowPresenter);
        rowsAdapter = new ArrayObjectAdapter(rowPresenter);
        // Reads getGridColumns and whatever interface fields are set when onCreate runs.
        rowAdapter = createRowAdapter();

        // Loading starts in onCreate, before the view exists. An empty state shown before then is
        // shown again by onCreateView.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_container_layout, container, false);

        emptyView = (TextView) view.findViewById(R.id.no_results);
        emptyView.setText(getEmptyText());
        if (dataSourceInfo == null && items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (navHelper == null) {
            // Made once and kept when the view is rebuilt.
            navHelper = StringUtils.createInlineInfoModule(this.uiFragmentInterface, this.channelInterface, new InlineInfoListener(this));
        }

        return view;
    }

    @Override
    public void onRefreshRequested() {
        // Needs onCreateView to have run, since navHelper is created there.
        if (navHelper.isShowing()) {
            navHelper.scheduleHide();
        }
    }

    @Override
    public boolean handleKeyUp(KeyEvent event) {
        // Back is consumed only while the inline info shows; otherwise it falls through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && navHelper != null && navHelper.isShowing()) {
            resetNavigation();
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
            resetNavigation();
            // Page keys hide the inline info first; they need browseAllFragment and its rows
            // fragment to exist.
            scrollHelper.pageUp(browseAllFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
            resetNavigation();
            scrollHelper.pageDown(browseAllFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        return super.handleKeyUp(event);
    }

    @Override
    public void setPlaybackVisible(boolean visible) {
        if (navHelper.isShowing()) {
            navHelper.scheduleHide();
        }
    }

    @Override
    public void setChannelInterface(UiActionHandler cInterface) {
        this.channelInterface = cInterface;
    }

    @Override
    public void setFocusController(UiFragmentInterface focusControllerInterface) {
        this.uiFragmentInterface = focusControllerInterface;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // When an item is clicked, show the inline info for it
        if (item instanceof ContentData) {
            ContentData content = (ContentData) item;

            // Disable clicking on the item view while the inline info is shown for it
            itemViewHolder.view.setClickable(false);

            // The cast holds because addItems adds only ListRows.
            lastRow = (ListRow) row;

            // Inline info is shown only inside inline rows, which provide its container.
            if (rowViewHolder instanceof InlineListRowPresenter.InlineRowViewHolder) {
                InlineListRowPresenter.InlineRowViewHolder inlineRowViewHolder = (InlineListRowPresenter.InlineRowViewHolder) rowViewHolder;
                navHelper.showForItem(inlineRowViewHolder.inlineContainer, content, itemViewHolder.view, new LoadConfiguration(analyticsKey));
            }
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder cardViewHolder, Object item, RowPresenter.ViewHolder row, Row rowViewHolder) {
        if (item instanceof ContentData) {
            ContentData content = (ContentData) item;
            selectedContent = content;
            // Gives -1 when the item is not in items, and that value still goes to the pager.
            int position = items.indexOf(item);

            // If pager isn't null time to load more results
            if (pager != null) {
                pager.scheduleRefresh(position);
            }

            // Despite its name, row is the RowPresenter.ViewHolder here and rowViewHolder is the
            // Row.
            if (row instanceof InlineListRowPresenter.InlineRowViewHolder) {
                // Re-enable clicking on the newly selected item view
                cardViewHolder.view.setClickable(true);

                navHelper.onFocusChanged();
            }

            // Show the inline info again if it belongs to the newly selected content
            if (navHelper.matchesContent(content)) {
                // Calling onItemClicked again also makes the card unclickable again and updates
                // lastRow.
                onItemClicked(cardViewHolder, item, row, rowViewHolder);
            }
        }
    }

    public abstract ContentResult createDataSource();

    public abstract String getSectionTitle();

    public abstract ContentInfo.ReferrerCategoryType getReferrerCategory();

    // Default is the poster layout
    public int getGridColumns() {
        // 2 is the poster code that BrowseUtils.toLayoutType also uses.
        return 2;
    }

    public Presenter createRowAdapter() {
        CardPresenterConfig cardPresenterConfig = new CardPresenterConfig(getGridColumns());
        cardPresenterConfig.setPresenterFactory(new RecordingPresenterFactory(this.uiFragmentInterface, this.channelInterface));

        // Poster (2) and logo (5) grids get compact cards; all other codes get full cards.
        switch (getGridColumns()) {
            case 2:
            case 5:
                cardPresenterConfig.compact = true;
                break;
        }

        CardPresenter cardPresenter = new CardPresenter(cardPresenterConfig);
        return BrowseUtils.disableAnimation(cardPresenter);
    }

    public String getEmptyText() {
        return StringDictionary.getInstance().getText(R.string.full_tv_empty_state_text);
    }

    public final void resetNavigation() {
        if (navHelper != null && navHelper.isShowing()) {
            navHelper.requestFocus();
            navHelper.hide();
        }
    }

    public void loadData() {
        // The source is made only once, so a retry after an error reloads the same request.
        if (dataSourceInfo == null) {
            dataSourceInfo = createDataSource();
        }

        if (dataSourceInfo != null) {
            ContentDataSource<?> dataSource = dataSourceInfo.dataSource;
            dataSource.setPageSize(pageSize);
            // Shows the spinner; the error handler hides it again.
            setOverlayActive(true);

            // stop any previous batch update stream if still running
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }

            // start loading the content
            subscription = dataSource.load(dataSourceInfo.request)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BrowseLoadResultHandler(this),
                            new BrowseLoadErrorHandler(this));
        } else {
            showEmptyState();
        }
    }

    public void showEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Announced even when the view does not exist yet, so an empty state reached from onCreate
        // is still spoken.
        AppManager.coreController.getAccessibilityHelper().announceDelayed(getEmptyText(), 1000);
    }

    public void showLoadError(Throwable e) {
        Integer contentErrorCode = RestUtil.diagnosticCode(e);
        String diagnosticCode;
        // With no diagnostic code the dialog message is empty.
        if (contentErrorCode == null) {
            diagnosticCode = "";
        } else {
            ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("NET");
            codeBuilder.setSubCode(contentErrorCode);
            codeBuilder.withThrowable(e);
            diagnosticCode = codeBuilder.build();
        }

        ErrorAlert.ErrorDialogBuilder errorDialogBuilder =
                new ErrorAlert.ErrorDialogBuilder("BrowseBaseFragment loadData error: " + e)
                        .setMessage(diagnosticCode);
        ErrorAlert.ErrorDialogListener errorDialogListener = new ErrorAlert.ErrorDialogListener() {
            @Override
            public void onCancel() {
                ((MainUiController) BrowseBaseFragment.this.uiFragmentInterface).doPop(true);
            }

            @Override
            public void onRetry() {
                loadData();
            }
        };
        errorDialogBuilder.buttonListener = new ErrorRetryAction(errorDialogListener);
        errorDialogBuilder.cause = e;
        errorDialogBuilder.checkConnectivity(getContext());
        errorDialogBuilder.showDialog();
    }

    public void recordContentSelection(ContentData content) {
        Logger2 logger = Logger2.getInstance();
        logger.navigationInfo.resetNavigationInfo();
        // Records -1 when the content is not in items.
        logger.navigationInfo.SelectedIndex = String.valueOf(items.indexOf(content));
        logger.navigationInfo.TileType = NavigationInfo.getTileType(content);
        logger.navigationInfo.TileName = content.title;
        logger.contentInfo.fillTileSelectedContentInfo(content);
        String referrerCategory = getReferrerCategory().mValue;
    }

    public void addItems(List<ContentData> contentDatas) {
        // A null or empty batch shows the empty state and leaves items unchanged.
        if (StringUtils.isEmpty(contentDatas)) {
            showEmptyState();
        } else {
            items.addAll(contentDatas);

            int numItems = contentDatas.size();
            int dimensionResource;
            // Column counts use the same codes as BrowseUtils.toLayoutType; codes other than 2, 5
            // and 7 use the landscape width.
            switch (getGridColumns()) {
                case 1:
                    dimensionResource = getResources().getDimensionPixelSize(R.dimen.tv_landscape_width);
                    break;
                case 2:
                    dimensionResource = getResources().getDimensionPixelSize(R.dimen.tv_poster_width);
                    break;
                case 5:
                    dimensionResource = getResources().getDimensionPixelSize(R.dimen.tv_logo_width);
                    break;
                case 7:
                    dimensionResource = getResources().getDimensionPixelSize(R.dimen.tv_card_width);
                    break;
                default:
                    dimensionResource = getResources().getDimensionPixelSize(R.dimen.tv_landscape_width);
                    break;
            }
            int totalSize = getResources().getDisplayMetrics().widthPixels;
            int margin = getResources().getDimensionPixelOffset(R.dimen.browse_all_poster_row_margin);

            // For example, a 1920 px screen, 210 px cards and a 10 px margin give 1920 / 220 = 8
            // columns. This needs a card plus its margin to fit the screen width, because a zero
            // columnCount makes the row division throw.
            BrowseBaseFragment.columnCount = totalSize / (dimensionResource + margin);
            // With the same numbers, (1920 - 8 * 230) / 2 = 40 px of left margin centers the row.
            int centerOffset = (totalSize - columnCount * (dimensionResource + 2 * margin)) / 2;
            rowPresenter.itemLeftMargin = centerOffset;

            // With no data source, loading is treated as finished.
            boolean canLoadMore = this.dataSourceInfo != null && this.dataSourceInfo.dataSource.canLoadMore();
            // Items held back from the previous batch's partial row lead this batch's rows.
            List<ContentData> pending = items.subList(rowsAdapter.size() * columnCount, items.size());
            // Second batch trace: 17 items and 8 columns first give 2 rows holding 16 items; 10
            // more items with nothing left to load give a slice from index 16 of 11 items, which
            // becomes (11 + 7) / 8 = 2 rows of 8 and 3.
            numItems = pending.size();
            // When more pages can follow, the partial last row is held back for the next batch;
            // with 17 items and 8 columns that gives 2 rows, and 3 rows once loading is over.
            int rowWidth = canLoadMore ? (numItems / columnCount) : ((numItems + columnCount - 1) / columnCount);

            for (int i = 0; i < rowWidth; i++) {
                ArrayObjectAdapter rowItem = new ArrayObjectAdapter(rowAdapter);
                // Math.min keeps the last row from running past the slice.
                rowItem.addAll(0, pending.subList(i * columnCount,
                        Math.min(numItems, ((i + 1) * columnCount))));
                // Each batch's rows go after the rows already present.
                rowsAdapter.add(new ListRow(rowItem));
            }
        }
    }

    /** Shows the loading overlay (spinner) while content loads, hides it after. */
    public void setOverlayActive(boolean active) {
        if (active) {
            showSpinner();
        } else {
            hideSpinner();
        }
    }
}
