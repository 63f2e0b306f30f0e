/*
 * Handles each details result for MovieDetailsFragment. Status ordinal 0 stores the data and
 * either shows the no-results view for a placeholder or puts a MovieLoader row at key 0; it then
 * requests related items and updates content logging. Ordinal 1 shows the network error dialog and
 * ordinal 2 shows an error dialog with retry. The spinner is hidden after every non-null result,
 * including unknown statuses, while a null result leaves it showing.
 */
package app.movie.details;

import android.view.View;

import androidx.lifecycle.Observer;

import app.core.logging.Logger2;
import app.error.ui.ErrorAlert;
import app.error.ui.ErrorRetryAction;
import app.recording.seasons.MovieLoader;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.details.viewmodel.MovieDetailsViewModel;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

/**
 * LiveData Observer for details data
 */
public final class DetailsLoadHandler implements Observer<MovieDetailsViewModel.DetailsResult> {
    public final MovieDetailsFragment fragment;

    public DetailsLoadHandler(MovieDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(MovieDetailsViewModel.DetailsResult result) {
        if (result == null) {
            return;
        }
        switch (result.status.ordinal()) {
            case 0:
                // currentData is stored before the placeholder check, so related items are
                // requested for placeholders too, while content is set only for real items.
                fragment.currentData = (ContentData) result.data;
                if(fragment.currentData.isTbaPlaceholder()){
                    View noResults = fragment.getView().findViewById(R.id.details_no_results);
                    noResults.setVisibility(View.VISIBLE);
                }
                else {
                    MovieLoader.Builder builder = new MovieLoader.Builder(fragment.currentData);
                    builder.network = fragment.network;
                    // Key 0 keeps the details row above the related row, which RelatedRowHandler
                    // places at key 1.
                    fragment.rowAdapter.set(0, new MovieLoader(builder));
                    fragment.content = fragment.currentData;
                }
                fragment.viewModel.loadRelated(fragment.currentData);
                // Content logging runs only when the fragment has a UI controller, and the
                // recording fields also need arguments.
                if(fragment.uiFragmentInterface != null){
                    Logger2.getInstance().contentInfo.updateContentData(fragment.currentData);
                    if(fragment.getArguments() != null) {
                        String recordingId = fragment.getArguments().getString("recordingid");
                        String tileName = null;
                        // Individual recordings log "recording", a recordingtype argument of
                        // "catchup" logs "catchup", and anything else, including a missing
                        // argument, logs an empty name.
                        if (fragment.contentType == ContentData.Type.INDIVIDUAL_RECORDING) {
                            tileName = "recording";
                        } else {
                            String recordingType = fragment.getArguments().getString("recordingtype");
                            if ("catchup".equals(recordingType)) {
                                tileName = "catchup";
                            } else {
                                tileName = "";
                            }
                        }
                        Logger2.getInstance().contentInfo.update(recordingId, false, tileName, "NA", "");
                    }
                }
                break;
            case 1:
                fragment.showNetworkErrorDialog(MovieDetailsFragment.TAG + ": no network available");
                break;
            case 2:
                ErrorAlert.ErrorDialogBuilder errorBuilder = new ErrorAlert.ErrorDialogBuilder(MovieDetailsFragment.TAG + ": get details error: " + result.error);
                // Retrying through this button runs RetryDetailsAction for the same fragment.
                errorBuilder.buttonListener = new ErrorRetryAction(new RetryDetailsAction(fragment));
                errorBuilder.cause = result.error;
                errorBuilder.checkConnectivity(fragment.getContext());
                errorBuilder.showDialog();
                break;
            default:
                break;
        }
        ((TvControllerFragment) fragment.channelInterface).hideSpinner();
    }
}
