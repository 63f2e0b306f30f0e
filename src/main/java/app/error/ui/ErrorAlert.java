package app.error.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.alert2.AlertBuilder;
import app.alert2.BaseAlert;
import app.core.logging.Logger2;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.util.NetworkUtil;

import rx.functions.Action0;

public class ErrorAlert  extends BaseAlert {

    public static class ErrorDialogBuilder extends AlertBuilder {
        public String reason;
        public boolean offline;
        public Throwable cause;

        /**
         * @param reason logged when a network timeout error is shown
         */
        public ErrorDialogBuilder(String reason) {
            positiveButtonTextId = R.string.cancel;
            negativeButtonTextId = R.string.try_again;
            messageId = R.string.server_not_available_message;
            titleId = R.string.server_not_available_title;
            // Error dialogs default to fromDeeplink = true.
            this.fromDeeplink = true;
            this.reason = reason;
        }

        @Override
        public BaseAlert build() {
            return new ErrorAlert(this);
        }

        public ErrorDialogBuilder setCancelCallback(Action0 callback) {
            // Replaces any button listener set earlier; only the positive (Cancel) button then
            // reaches the callback.
            this.buttonListener = which -> {
                if (which == DialogInterface.BUTTON_POSITIVE && callback != null) {
                    callback.call();
                }
            };
            return this;
        }

        /**
         * Overrides any message set previously, and also resets the "resolveText()" resource id fallback
         * to none, i.e. a numerical value of -1.
         *
         * @param message the text to show
         * @return this builder for daisy chaining
         */
        public ErrorDialogBuilder setActionText(String message) {
            // Clearing messageId lets the literal message win when resolveText picks between text
            // and resource id.
            this.messageId = -1;
            this.message = message;
            return this;
        }

        /**
         * Sets the message through {@link #setCode(String)}.
         *
         * @param message the text to pass on
         * @return this builder
         */
        public ErrorDialogBuilder setMessage(String message) {
            // Routes the message to the code through setCode, not to the dialog text; use
            // setActionText to change the shown text.
            this.setCode(message);
            return this;
        }

        /**
         * Sets the offline flag when the network is not available, so the timeout texts are shown.
         * A null context leaves the flag unchanged.
         *
         * @param context used to check the network
         * @return this builder
         */
        public ErrorDialogBuilder checkConnectivity(Context context) {
            if (context != null) {
                // Sets offline to true or false each call, so a later call with a connected
                // network clears an earlier offline result.
                this.offline = !NetworkUtil.isNetworkAvailable(context);
            }
            return this;
        }

        /**
         * Set the buttons to read "OK"
         *
         * @return this builder
         */
        public ErrorDialogBuilder useOkButton() {
            this.positiveButtonTextId = R.string.ok;
            // -1 removes the negative button; setCancelCallback then runs on the OK (positive)
            // button.
            this.negativeButtonTextId = -1;
            return this;
        }

        /** The error code that the dialog shows, built from the builder's parts. */
        public ErrorDialogBuilder setErrorCode(app.error.codes.ErrorCodeBuilder codeBuilder) {
            setCodeFrom(codeBuilder);
            return this;
        }

        /** The diagnostic code of the error, shown with the dialog. */
        public ErrorDialogBuilder setDiagnosticCode(String diagnosticCode) {
            setCode(diagnosticCode);
            return this;
        }
    }

    public final String reason;

    public ErrorAlert(ErrorDialogBuilder builder) {
        super(builder);
        this.reason = builder.reason;
    }

    @Override
    public void copyFrom(AlertBuilder builder) {
        super.copyFrom(builder);
        // Assumes the builder is an ErrorDialogBuilder; any other AlertBuilder throws
        // ClassCastException. When offline, this overrides whatever title and message the builder
        // set.
        if (((ErrorDialogBuilder) builder).offline) {
            this.titleId = R.string.network_timeout_error_title;
            this.messageId = R.string.network_timeout_error_message;
        }
    }

    public interface ErrorDialogListener {
        void onRetry();
        void onCancel();
    }

    @Override
    public void init() {
        TAG = ErrorAlert.class.getSimpleName();
    }

    /** Kept when the alert queue is handed over when fatal or raised by a deep link. */
    @Override
    public boolean isFatal() {
        return fatal || fromDeeplink;
    }

    @Override
    public boolean isErrorAlert() {
        return true;
    }

    @Override
    public void show(Activity activity) {
        if (activity != null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "ErrorAlert, Handled error. " + this, new Object[]{});
        }
        // Network errors are detected only by the timeout message id, so a dialog with custom text
        // through setActionText never counts as one.
        boolean NETWORK_ERROR = (this.messageId == R.string.network_timeout_error_message);
        if (NETWORK_ERROR) {
            Logger2.getInstance().log("NET008DEBUG", EventConstants.LogLevel.DEBUG, "Showing (modal) network timeout error due to {}", this.reason);
        }
        String message = resolveText(this.message, this.messageId);
        String eventType = NETWORK_ERROR ?  "Generic server error" : "Generic error";
        String title = NETWORK_ERROR ? "Network Error" : "System Error";
        // The error event is published even when activity is null; only the log line above depends
        // on the activity.
        Logger2.getInstance().eventBus.events.onNext(new ErrorEvent(eventType, message, title));
        super.show(activity);
    }
}
