package app.movie.details;

import app.error.ui.ErrorAlert;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;

/**
 * The movie details error dialog's buttons: retry loads the details again (with the spinner up);
 * cancel leaves the screen.
 */
public final class RetryDetailsAction implements ErrorAlert.ErrorDialogListener {
    public final MovieDetailsFragment fragment;

    public RetryDetailsAction(MovieDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        ((TvControllerFragment) fragment.channelInterface).showSpinner();
        fragment.viewModel.load(fragment.getArguments());
    }

    @Override
    public void onCancel() {
        ((MainUiController) fragment.uiFragmentInterface).doPop(true);
    }
}
