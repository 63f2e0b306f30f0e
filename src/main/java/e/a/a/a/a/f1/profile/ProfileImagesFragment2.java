/*
 * Shows the profile images held by the shared image loader as a clickable grid and reports a
 * choice to other code through a static subject. onCreate subscribes to the loader's image
 * updates, sets the grid presenter and the click listener, and then fills the grid; onDestroy ends
 * that subscription. When the loader has no images, an error dialog is shown instead, and its
 * retry or cancel buttons are handled by ProfileImagesErrorListener. A click publishes the chosen
 * image if it is ContentData, and pops the screen in every case.
 */
package e.a.a.a.a.f1.profile;

import android.os.Bundle;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import app.error.ui.ErrorAlert;
import app.error.ui.ErrorRetryAction;
import app.image.ImageLoader;
import app.core.logging.Logger2;
import app.alert2.AlertBuilder;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;
import app.tv.fragments.UiFragmentInterface;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.util.NetworkUtil;

import java.util.List;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * This screen displays all the profile images to choose from
 *
 */
public class ProfileImagesFragment2 extends androidx.leanback.app.VerticalGridSupportFragment implements OnItemViewClickedListener {

    /**
     * Static, so it outlives any one screen instance. Being a PublishSubject, it gives subscribers
     * only the choices made after they subscribe.
     */
    public static PublishSubject<ContentData> selectedProfileSubject = PublishSubject.create();
    /**
     * Read as a MainUiController without a null check on every item click and on cancel, so it
     * must be assigned before either can happen.
     */
    public UiFragmentInterface navigator;
    /**
     * Read as a TvControllerFragment; only loadProfileImages checks it for null, while onRetry
     * casts and calls it directly.
     */
    public UiActionHandler callbacks;
    /**
     * Kept so onDestroy can unsubscribe from the loader's update stream, which holds the handler
     * built around this fragment.
     */
    public Subscription subscription;

    /**
     * Grid presenter that turns off card shadows and takes card spacing and top padding from
     * dimension resources.
     */
    public class ImagesGridConfigurator extends VerticalGridPresenter {
        public ImagesGridConfigurator() {
            // The first argument is the leanback focus zoom factor, not a column count, and false
            // turns off the focus dimmer; columns are set later in onCreate.
            super(3, false);
            setShadowEnabled(false);
        }

        @Override
        public void initializeGridViewHolder(ViewHolder vh) {
            super.initializeGridViewHolder(vh);

            VerticalGridView gridView = vh.getGridView();

            int cardPadding = ProfileImagesFragment2.this.getResources().getDimensionPixelSize(R.dimen.avatar_grid_padding);
            gridView.setHorizontalSpacing(cardPadding);
            gridView.setVerticalSpacing(cardPadding);

            int grid_top_padding = ProfileImagesFragment2.this.getResources().getDimensionPixelSize(R.dimen.avatar_grid_top_padding);
            // Only the top padding is replaced; the left, right and bottom sides keep the values
            // the grid view already has.
            gridView.setPadding(gridView.getPaddingLeft(),
                    grid_top_padding,
                    gridView.getPaddingRight(),
                    gridView.getPaddingBottom());
        }
    }

    /*
     * Load profile images from ImageLoader to display
     */
    public final void loadProfileImages() {
        // Populate the grid with the profile images
        List<ContentData> profileImages = ImageLoader.getInstance().getImages();
        // Any list the helper judges empty takes the error branch, so an empty grid is never
        // shown.
        if (StringUtils.isNotEmpty(profileImages)) {
            CardPresenterConfig config = new CardPresenterConfig(4);
            config.cardType = R.style.ChannelImageCardView;
            ArrayObjectAdapter adapter = new ArrayObjectAdapter(new CardPresenter(config));
            // A new adapter is built on each call and replaces the old one, keeping the loader's
            // order from index 0.
            adapter.addAll(0, profileImages);
            setAdapter(adapter);
        } else {// Show an overlay dialog box with the error message and a retry button
            Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "ProfileImagesPageFragment showProfileImageFetchingError");
            AlertBuilder errorInfoBuilder = new ErrorAlert.ErrorDialogBuilder("empty profile images list");
            ProfileImagesErrorListener listener = new ProfileImagesErrorListener(this);
            errorInfoBuilder.buttonListener = new ErrorRetryAction(listener);
            errorInfoBuilder.show(getActivity());
            // Records whether the network was available at the moment the image list came back
            // empty.
            Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "ProfileImagesPageFragment no profile images, network connected: {}",
                   NetworkUtil.isNetworkAvailable(getContext()));
        }

        // Refresh the page title
        UiActionHandler handler = callbacks;
        // When callbacks is still null, the title refresh is skipped.
        if (handler != null) {
            ((TvControllerFragment) handler).refreshScreenName();
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // An item that is not ContentData is not published, but the screen below still pops.
        if (item instanceof ContentData) {
            ContentData profileImage = (ContentData) item;
            selectedProfileSubject.onNext(profileImage);
        }
        ((MainUiController)navigator).doPop(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // RefreshOnResultAction is handed this fragment, so the subscription is stored for
        // onDestroy to end.
        subscription = ImageLoader.getInstance().imageUpdates
                .subscribe(new RefreshOnResultAction(this));

        VerticalGridPresenter gridPresenter = new ImagesGridConfigurator();
        // Sets the number of columns to 5 only when it differs.
        if (gridPresenter.getNumberOfColumns() != 5) {
            gridPresenter.setNumberOfColumns(5);
        }
        setGridPresenter(gridPresenter);


        setOnItemViewClickedListener(this);

        // load profile images
        loadProfileImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }
}
