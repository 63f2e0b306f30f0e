/*
 * Movie details screen built on BaseDetailsFragment2. onCreate gets a fragment-scoped
 * MovieDetailsViewModel. onActivityCreated, once per instance, shows the spinner, starts the load
 * from the arguments and registers DetailsLoadHandler and, unless recommendations are hidden,
 * RelatedRowHandler. Those handlers fill a SparseArrayObjectAdapter at key 0 (MovieLoader details)
 * and key 1 (related FeaturedRow), and a class-based selector chooses their presenters. Picking a
 * related item replaces the screen with a new UI fragment for it and records navigation logging.
 */
package app.movie.details;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;

import app.core.logging.Logger2;
import app.epg.widgets.BrowseUtils;
import app.guide.ui.ContentUtils;
import app.home.modules.ItemSelectionCallbacks;
import app.recording.seasons.MovieLoader;
import app.tv.cards.FeaturedRow;
import app.tv.cards.InlineListRowPresenter;
import app.tv.fragments.TvBaseFragment;
import app.tv.inlineinfo.InlineMovieInfoPresenter;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import e.a.a.a.a.details.BaseDetailsFragment2;
import app.tvcontroller.details.viewmodel.MovieDetailsViewModel;
import app.ui.widget.ImageLoaders;

/**
 * The details fragment for movie content
 */
public class MovieDetailsFragment extends BaseDetailsFragment2 {
    public static final String TAG = MovieDetailsFragment.class.getSimpleName();
    /**
     * Cleared after the first setup, so a later onActivityCreated on the same instance neither
     * reloads nor adds observers.
     */
    public boolean needsSetup = true;
    public SparseArrayObjectAdapter rowAdapter;
    public MovieDetailsViewModel viewModel;
    /** The details last loaded (set by DetailsLoadHandler). */
    public ContentData currentData;

    @Override
    public void onRefreshRequested() {
        // we do not retry the related row
        if (rowsFragment.getSelectedPosition() == 0) {
            // LiveData hands its latest value to a newly added active observer, so this replays
            // the stored details through a new handler.
            viewModel.detailsData.observe(this, new DetailsLoadHandler(this));
        }
        if (actionHelper.isShowing()) {
            actionHelper.scheduleHide();
        }
    }

    @Override
    public boolean handleKeyUp(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (actionHelper != null && actionHelper.isShowing()) {
                // Focus goes back to the anchor card before the panel is hidden, and the key is
                // consumed so the screen does not also go back.
                actionHelper.requestFocus();
                actionHelper.hide();
                return true;
            }
        }

        return super.handleKeyUp(event);
    }

    @Override
    public void setPlaybackVisible(boolean visible) {
        // The visible flag is not used: every call clears all rows and reloads, and the observers
        // registered in onActivityCreated refill them.
        rowAdapter.clear();
        viewModel.load(getArguments());
    }

    @Override
    public ObjectAdapter createRowsAdapter() {
        PresenterSelector selector = createPresenterSelector();
        // Animations are disabled on the selector before the adapter is built from it.
        BrowseUtils.disableRowAnimations(selector);
        rowAdapter = new SparseArrayObjectAdapter(selector);
        return rowAdapter;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public PresenterSelector createPresenterSelector() {
        ClassPresenterSelector selector = new ClassPresenterSelector();

        // Requires uiFragmentInterface to be a MainUiController, or the cast throws.
        InlineMovieInfoPresenter infoPresenter = new InlineMovieInfoPresenter(((MainUiController)
                uiFragmentInterface).activity, presenter, rowListener, false);
        selector.addClassPresenter(MovieLoader.class, infoPresenter);

        // add the related rows
        Resources resources = getContext().getResources();
        int horizontalSpacing = resources.getDimensionPixelSize(R.dimen.poster_row_margin);
        InlineListRowPresenter poster = new InlineListRowPresenter();
        poster.horizontalSpacing = horizontalSpacing;
        poster.setHeaderPresenter(new RowHeaderPresenter(R.layout
                .tv_related_row_header_layout));
        // Related rows are FeaturedRow objects because RelatedRowHandler uses layout type 2, so
        // they are drawn by this poster presenter.
        selector.addClassPresenter(FeaturedRow.class, poster);
        return selector;
    }

    @Override
    public ItemSelectionCallbacks createDataLoader() {
        return new ItemSelectionCallbacks() {

            @Override
            public RowsSupportFragment getRowsFragment() {
                return rowsFragment;
            }

            @Override
            public void onContentSelected(ContentData data) {
                Bundle args = new Bundle();

                // The network argument is passed on only when one is found, so the new fragment
                // may get no network argument.
                String network = ImageLoaders.getNetworkName(data, MovieDetailsFragment.this.network);
                if (network != null) {
                    args.putString("network", network);
                }
                TvBaseFragment fragment = ((MainUiController) uiFragmentInterface)
                        .createUiFragment(data, args);

                ((MainUiController) uiFragmentInterface).replaceUiFragment(fragment);
                // get the position within the row
                ListRow row = selectedRow;
                // The position is taken from the currently selected row and goes into navigation
                // logging as a string.
                int position = BrowseUtils.indexOfContent(data, row);

                Logger2.getInstance().navigationInfo.resetNavigationInfo();
                Logger2.getInstance().navigationInfo.TileType = NavigationInfo.getTileType(data);
                Logger2.getInstance().navigationInfo.TileName = data.title;
                Logger2.getInstance().navigationInfo.ItemPosition = String.valueOf(position);
                Logger2.getInstance().contentInfo.fillTileSelectedContentInfo(data);
                if (data.sourceType == ContentDataSource.Type.PROFILE_RECOMMENDATION) {
                    Logger2.getInstance().contentInfo.update(data, "Recommendation Tile");
                }
            }

            @Override
            public Object get() {
                return rowsFragment;
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needsSetup) {
            ((TvControllerFragment) channelInterface).showSpinner();
            viewModel.load(getArguments());
            viewModel.detailsData.observe(this, new DetailsLoadHandler(this));
            // When recommendations are hidden, nothing observes related data, so row key 1 is
            // never filled.
            if (!ContentUtils.shouldHideRecommendations()) {
                viewModel.relatedData.observe(this, new RelatedRowHandler(this));
            }
            needsSetup = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Being scoped to this fragment, the view model and its LiveData survive configuration
        // changes.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(MovieDetailsViewModel.class);
    }

    @Override
    public ContentData toDisplayData(ContentData item) {
        return item;
    }

    @Override
    public String getPageName() {
        return "Movie Details";
    }

}
