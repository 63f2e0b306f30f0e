/*
 * Serves as the error callback of the content-resolution subscription, and runs where the results
 * are observed. It first hides the spinner. A PlaybackResolverException has its reason and detail
 * passed to a new PlaybackResolutionPresenter. Any other throwable is logged and shown in an error
 * dialog with only an OK button. The view must be a TvControllerFragment and the presenter a
 * MainUiController, because both are cast without a check.
 */
package app.tiles.playback;

import app.error.ui.ErrorAlert;
import app.error.codes.ErrorCodeBuilder;
import app.core.logging.Logger2;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;
import com.symerex.client.rest.RestUtil;

import retrofit2.HttpException;

/**
 * Handles errors from resolving content for playback on TV and shows them to the user.
 */
public final class PlaybackResolutionErrorHandler implements rx.functions.Action1 {
    
    public final UiActionHandler view;
    public final UiFragmentInterface presenter;
    
    public PlaybackResolutionErrorHandler(UiActionHandler view, UiFragmentInterface presenter) {
        this.view = view;
        this.presenter = presenter;
    }
    
    @Override
    public void call(Object o) {
        UiActionHandler view = this.view;
        UiFragmentInterface presenter = this.presenter;
        Throwable t = (Throwable) o;
        TvControllerFragment controller = (TvControllerFragment) view;
        // This comes before any branch, so the spinner shown while resolving is hidden on every
        // error path.
        controller.hideSpinner();
        PlaybackResolutionPresenter errorHandler = new PlaybackResolutionPresenter(presenter);
        EventConstants.LogLevel logLevel = EventConstants.LogLevel.ERROR;
        if (t instanceof PlaybackResolverException) {
            PlaybackResolverException e2 = (PlaybackResolverException) t;
            Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "TVPlaybackFlowController PlaybackResolverException: {}, {}", e2.getReason(), e2.getDetail());
            // The presenter's activity is passed as is, so it can be null if the controller holds
            // none.
            errorHandler.showResolutionError(((MainUiController) errorHandler.presenter).activity, e2.getReason(), e2.getDetail());
        } else {
            if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                // For HTTP failures only the status code is logged, not the whole throwable.
                Logger2.getInstance().log(PlaybackResolutionPresenter.TAG11, logLevel, "got http error code {}, failing close", httpException.code());
            } else {
                Logger2.getInstance().log(PlaybackResolutionPresenter.TAG11, logLevel, "Playback Resolution failed with error: " + t);
            }
            // A diagnostic code is built only when RestUtil finds a number for this throwable;
            // otherwise the dialog's message is left as the initial value.
            Integer errorCode = RestUtil.diagnosticCode(t);
            String diagnosticCode = "";
            if (errorCode != null) {
                // The code takes the NET prefix and the RestUtil number as its sub-code, and keeps
                // the throwable.
                ErrorCodeBuilder errorCodeBuilder = new ErrorCodeBuilder("NET");
                errorCodeBuilder.subCode = errorCode;
                errorCodeBuilder.withThrowable(t);
                diagnosticCode = errorCodeBuilder.build();
            }
            ErrorAlert.ErrorDialogBuilder dialogBuilder = new ErrorAlert.ErrorDialogBuilder("Failed to load ContentData with error: " + t).setMessage(diagnosticCode);
            dialogBuilder.useOkButton();
            dialogBuilder.show();
        }
    }
}
