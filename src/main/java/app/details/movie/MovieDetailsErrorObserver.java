/*
 * Reports a failed movie-details load. When the completable it subscribes to ends in an error, it
 * logs the throwable and shows an error dialog on the presenter's activity. Completion and
 * subscription do nothing, so only the failure path does any work.
 */
package app.details.movie;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.mobile.details.MovieDetailsActivity;
import com.symerex.client.rest.RestUtil;

import app.core.logging.Logger2;
import app.details.network.DetailsDismissListener;
import app.error.codes.ErrorCodeBuilder;
import app.error.ui.ErrorAlert;
import app.text.CollectionUtils;
import rx.CompletableSubscriber;
import rx.Subscription;

public class MovieDetailsErrorObserver implements CompletableSubscriber {
  public final MovieDetailsPresenter owner;

  public MovieDetailsErrorObserver(MovieDetailsPresenter owner) {
    this.owner = owner;
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable throwable) {
    Logger2 logger = Logger2.getInstance();
    String logMessage = CollectionUtils.stringPlusThrowable("Failed to Load Page with exception:", throwable);
    logger.log(MovieDetailsPresenter.TAG, EventConstants.LogLevel.ERROR, logMessage, new Object[0]);
    // The presenter's view must be a MovieDetailsActivity, or this cast throws ClassCastException
    // inside the error handler itself.
    MovieDetailsActivity activity = (MovieDetailsActivity) owner.view;
    // The dialog message stays empty unless the throwable carries a diagnostic code. With a code,
    // the message is a NET error code that uses it as the sub-code and has the throwable attached.
    Integer ccsCode = RestUtil.diagnosticCode(throwable);
    String errorMessage = "";
    if (ccsCode != null) {
      ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("NET");
      codeBuilder.setSubCode(ccsCode);
      codeBuilder.withThrowable(throwable);
      errorMessage = codeBuilder.build();
    }

    ErrorAlert.ErrorDialogBuilder dialogBuilder =
        new ErrorAlert.ErrorDialogBuilder(CollectionUtils.stringPlusThrowable("Failed to load page with error: ", throwable))
            .setMessage(errorMessage);
    dialogBuilder.useOkButton();
    dialogBuilder.checkConnectivity(activity);
    dialogBuilder.dismissListener = new DetailsDismissListener(activity);
    dialogBuilder.show(activity);
  }

  @Override
  public void onSubscribe(Subscription d) {
  }
}
