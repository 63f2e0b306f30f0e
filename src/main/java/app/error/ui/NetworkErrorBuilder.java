package app.error.ui;

import com.itv.tv.platform.R;

/**
 * Small convenience class to default the ErrorDialogBuilder to display a network connectivity error alert
 */
public class NetworkErrorBuilder extends ErrorAlert.ErrorDialogBuilder {

    public NetworkErrorBuilder() {
        super("Network error");
        // The positive button cancels and the negative button retries, matching how
        // NegativeButtonListener maps the negative button to the callback.
        positiveButtonTextId = R.string.cancel;
        negativeButtonTextId = R.string.try_again;
        messageId = R.string.no_network_error_message;
        titleId = R.string.no_network_error_title;
    }
}
