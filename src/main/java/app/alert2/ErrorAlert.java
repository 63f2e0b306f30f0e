/*
 * Shows an error alert whose texts and analytics fields come from its ErrorType, logging it and
 * reporting it as an analytics event before display. The Builder picks the ErrorType, either
 * directly or from a Throwable. copyFrom first applies the type's default title, message and
 * analytics values, then lets explicit builder ids and analytics values override them, and finally
 * lets a string title or message override any id. Showing goes through showError, which logs and
 * reports only when an activity is given, may show the airplane mode dialog instead, and wires the
 * dismiss callback before handing off to BaseAlert.show.
 */
package app.alert2;

import android.app.Activity;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.util.NetworkUtil;

import app.content.util.ContentUtils;
import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.HttpException;

public class ErrorAlert extends BaseAlert {
    /**
     * Called with the error type when the dialog is dismissed, through the ErrorDismissListener
     * that showError installs.
     */
    public DismissCallback dismissListener3;
    public ErrorType errorType;
    // Analytics
    public String analyticsMessage;
    public String analyticsType;
    public String analyticsCategory;
    public Throwable cause;

    public ErrorAlert(final Builder b) {
        super(b);
    }

    /** An error alert for a failure: the error's message under a generic error title. */
    public ErrorAlert(final Throwable cause) {
        // Example: for a cause with message "timeout", the builder carries GENERIC_ERROR, title
        // server_error_alert_title and message "timeout". copyFrom's default case sets
        // server_error_title and generic_server_error, the explicit titleId restores
        // server_error_alert_title, and the non-empty message clears messageId, so "timeout" is
        // shown. With a null cause or message, generic_server_error stays.
        this(newBuilder(cause));
    }

    private static Builder newBuilder(final Throwable cause) {
        final Builder builder = new Builder(ErrorType.GENERIC_ERROR);
        builder.titleId = com.itv.tv.platform.R.string.server_error_alert_title;
        builder.message = cause != null ? cause.getMessage() : null;
        builder.cause = cause;
        return builder;
    }

    @Override
    public void init() {
        // Overwrites the shared tag at construction, so the log lines in showError carry this
        // class's name.
        BaseAlert.TAG = ErrorAlert.class.getSimpleName();
    }

    /**
     * Fatal when flagged so or for DEEPLINK_ERROR; AlertManager checks this when delivering alerts
     * that waited for a subscriber.
     */
    @Override
    public boolean isFatal() {
        return this.fatal || this.errorType == ErrorType.DEEPLINK_ERROR;
    }

    @Override
    public void copyFrom(final AlertBuilder from) {
        super.copyFrom(from);
        // Only an ErrorAlert.Builder may be passed, since any other AlertBuilder throws
        // ClassCastException here; a null errorType throws NullPointerException at the switch
        // below.
        final Builder eb = (Builder) from;
        this.dismissListener3 = eb.dismissListener2;
        this.errorType = eb.errorType;
        this.analyticsMessage = eb.analyticsMessage;
        this.cause = eb.cause;
        // The defaults replace titleId and messageId outright, including any titleRes or
        // messageRes alias that BaseAlert.copyFrom applied; only the builder's titleId and
        // messageId are re-applied afterwards.
        switch (this.errorType) {
            case NO_CONTENT: {
                this.titleId = R.string.server_error_alert_title;
                this.messageId = R.string.no_data_error_alert_message;
                this.analyticsType = "No data";
                this.analyticsCategory = "error_network";
                break;
            }
            case INVALID_CONTENT_COUNTRY: {
                // This type uses a message string as its title and keeps the builder's messageId,
                // and its NONE category makes showError send no analytics event.
                this.titleId = R.string.alert_location_invalid_country_message;
                this.positiveButtonTextId = R.string.ok;
                this.analyticsCategory = "NONE";
                break;
            }
            case MAG_AUTH_FAIL: {
                this.titleId = R.string.auth_failure_header;
                this.messageId = R.string.error_mag_auth_fail;
                this.analyticsType = "Auth error";
                this.analyticsCategory = "error_auth";
                break;
            }
            case SERVER_ERROR: {
                this.titleId = R.string.server_error_alert_title;
                this.messageId = R.string.server_error_alert_message;
                this.analyticsType = "Generic server error";
                this.analyticsCategory = "error_network";
                break;
            }
            case DEEPLINK_ERROR: {
                this.titleId = R.string.deeplink_error_title;
                this.messageId = R.string.deeplink_error_message;
                this.analyticsType = "Generic data error";
                this.analyticsCategory = "error_network";
                break;
            }
            case NETWORK_ERROR: {
                this.titleId = R.string.no_network_error_title;
                this.messageId = R.string.no_network_error_message;
                this.analyticsType = "Generic network error";
                this.analyticsCategory = "error_network";
                break;
            }
            // No analytics values are set for media errors, so both stay null unless the builder
            // gives them.
            case MEDIA_PLAYER_ERROR: {
                this.titleId = R.string.media_error_title;
                this.messageId = R.string.media_error_message;
                break;
            }
            case GENERIC_ERROR:
            default: {

                this.titleId = R.string.server_error_title;
                this.messageId = R.string.generic_server_error;
                this.analyticsType = "Generic data error";
                this.analyticsCategory = "error_network";
                break;
            }
        }
        // Over-ride the 'switch' values if 'builder' has values set explicitly
        if (eb.messageId != -1) {
            this.messageId = eb.messageId;
        }
        if (eb.titleId != -1) {
            this.titleId = eb.titleId;
        }
        if (StringUtils.isNotEmpty(eb.analyticsType)) {
            this.analyticsType = eb.analyticsType;
        }
        if (StringUtils.isNotEmpty(eb.analyticsCategory)) {
            this.analyticsCategory = eb.analyticsCategory;
        }
        // Over-ride the 'switch' values if 'builder' has text message/title
        if (StringUtils.isNotEmpty(this.message) && this.messageId != -1) {
            this.messageId = -1;
        }
        if (StringUtils.isNotEmpty(this.title) && this.titleId != -1) {
            this.titleId = -1;
        }
    }

    @Override
    public void show(final Activity activity) {
        this.showError(activity, null);
    }

    /**
     * Error alerts never show the close button, whatever the builder asked, and they must have a
     * positive button. AlertBuilder's default of R.string.ok satisfies this unless the buttons
     * were hidden or cleared to -1.
     */
    @Override
    public void validateButtons() {
        super.validateButtons();
        this.showCloseButton = false;
        if (this.positiveButtonTextId == -1) {
            throw new IllegalStateException("Button not set, Error Dialog should have a button!");
        }
    }

    /**
     * With an activity, logs the alert's details and the cause's stack trace, fills
     * analyticsMessage from the resolved message when it is empty, and sends one ErrorEvent chosen
     * by analyticsCategory. With a null activity, all of this is skipped.
     */
    public void showError(Activity activity, DismissCallback deprecatedCallback) {
        if (activity != null) {
            Logger2.getInstance().log(BaseAlert.TAG, EventConstants.LogLevel.INFO, "ErrorAlert, Handled error. " + this.describe());
            final StringBuilder message =
                    new StringBuilder(150)
                            .append("\n================================================\n")
                            .append("Error Alert dialog was shown. Here are dialog details:\n")
                            .append(this.describe())
                            .append("\n\nFollowing is stack trace of moment when Error Alert was created and queued.")
                            .append("\n================================================\n")
                            .append((String) null);

            if (this.cause != null) {
                final StringWriter sw = new StringWriter();
                this.cause.printStackTrace(new PrintWriter(sw));
                message
                        .append("\n================================================\n")
                        .append("Error Alert was caused by particular exception. Following is stack trace of that exception.")
                        .append("\n================================================\n")
                        .append(sw.toString())
                        .append("\n================================================\n");
            }
            Logger2.getInstance().log(BaseAlert.TAG, EventConstants.LogLevel.ERROR, message.toString());
            final EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
            // A message given on the builder is kept; otherwise the text as displayed, from the
            // dictionary or the string, is reported.
            if (StringUtils.isEmpty(this.analyticsMessage)) {
                this.analyticsMessage = this.resolveText(this.message, this.messageId);
            }

            // A null analyticsCategory, possible for MEDIA_PLAYER_ERROR, falls to the default
            // case of this string switch.
            switch (this.analyticsCategory != null ? this.analyticsCategory : "") {
                case "error_auth": {
                    Logger2.getInstance().eventBus.events.onNext(
                            new ErrorEvent(this.analyticsType, analyticsMessage, "Authentication Error"));
                    Logger2.getInstance().log(BaseAlert.TAG, level, "AUTH ERROR: {}", analyticsMessage);
                    break;
                }
                case "NONE": {
                    break;
                }
                // Only a category set through the builder's analyticsCategory reaches this case,
                // since no ErrorType default uses it.
                case "error_subscription": {
                    Logger2.getInstance().eventBus.events.onNext(
                            new ErrorEvent(this.analyticsType, analyticsMessage, "System Error"));
                    Logger2.getInstance().log(BaseAlert.TAG, level, "PURCHASE ERROR: {}", analyticsMessage);
                    break;
                }
                case "error_network": {
                    Logger2.getInstance().eventBus.events.onNext(
                            new ErrorEvent(this.analyticsType, analyticsMessage, "Network Error"));
                    Logger2.getInstance().log(BaseAlert.TAG, level, "NETWORK ERROR: {}", analyticsMessage);
                    break;
                }
                default: {
                    Logger2.getInstance().eventBus.events.onNext(
                            new ErrorEvent(this.analyticsType, analyticsMessage, "System Error"));
                    Logger2.getInstance().log(BaseAlert.TAG, level, "GENERIC ERROR: {}", analyticsMessage);
                    break;
                }
            }
            // With airplane mode on, a network error shows the airplane mode dialog instead, and
            // this alert is neither shown nor given its dismiss listener.
            if (this.errorType == ErrorType.NETWORK_ERROR && NetworkUtil.isAirplaneModeOn(activity)) {
                NetworkManager.getInstance().showAirplaneModeDialog(activity);
                return;
            }
        }
        // The alert's own callback wins over the one passed in. With either one set, the dismiss
        // listener copied from the builder is replaced by ErrorDismissListener, so that copied
        // listener is no longer called.
        final DismissCallback cb = (this.dismissListener3 != null) ? this.dismissListener3 : deprecatedCallback;
        this.dismissListener3 = cb;
        if (cb != null) {
            this.dismissListener = new ErrorDismissListener(this);
        }
        super.show(activity);
    }

    /**
     * Uses resolveText for the title, the message and the positive button, so logs show the texts
     * as displayed rather than raw ids, while toString prints the raw fields.
     */
    public String describe() {
        final StringBuilder builder = new StringBuilder("Error Alert: ErrorType='").append(this.errorType).append("', Title='").append(this.resolveText(this.title, this.titleId)).append("', Message='").append(this.resolveText(this.message, this.messageId));
        builder.append("',\nCode='").append(this.code).append("',\nIsCancelable='").append(this.cancelable).append("', IsFatalError='").append(this.fatal);
        builder.append("', CloseButtonText='").append(this.resolveText("", this.positiveButtonTextId)).append("',\nAnalytics.Category='").append(this.analyticsCategory).append("', Analytics.Type='").append(this.analyticsType);
        builder.append("', Analytics.Message='");
        return builder.append(this.analyticsMessage).append("'").toString();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("Error Alert: ErrorType='").append(this.errorType).append("', Title='").append(this.title).append("', Message='").append(this.message).append("', Code='").append(this.code);
        builder.append("', IsCancelable='").append(this.cancelable).append("', IsFatalError='").append(this.fatal);
        builder.append("', CloseButtonText='").append(this.positiveButtonTextId);
        builder.append("', Analytics.Category='").append(this.analyticsCategory).append("', Analytics.Type='").append(this.analyticsType);
        builder.append("', Analytics.Message='");
        return builder.append(this.analyticsMessage).append("'").toString();
    }

    public interface DismissCallback {
        void onUserDismissedError(ErrorType p0);
    }

    public static class Builder extends AlertBuilder {
        public DismissCallback dismissListener2;
        public ErrorType errorType;
        public String analyticsType;
        public String analyticsCategory;
        public String analyticsMessage;
        public Throwable cause;

        public Builder(final ErrorType errorType) {
            this.errorType = errorType;
        }

        /**
         * Copies only the type, texts, code, analytics fields, both callbacks and the cancelable
         * and fatal flags. Other settings, such as the cause, icon, button listener and the
         * neutral and negative buttons, start from AlertBuilder's defaults.
         */
        public Builder(final ErrorAlert copyFrom) {
            this.errorType = copyFrom.errorType;
            this.positiveButtonTextId = copyFrom.positiveButtonTextId;
            this.messageId = copyFrom.messageId;
            this.message = copyFrom.message;
            this.titleId = copyFrom.titleId;
            this.title = copyFrom.title;
            this.code = copyFrom.code;
            this.analyticsType = copyFrom.analyticsType;
            this.analyticsCategory = copyFrom.analyticsCategory;
            this.analyticsMessage = copyFrom.analyticsMessage;
            this.dismissListener2 = copyFrom.dismissListener3;
            this.callback = copyFrom.callback;
            this.fatal = copyFrom.fatal;
            this.cancelable = copyFrom.cancelable;
        }

        /**
         * Maps IOException to NETWORK_ERROR, HttpException to SERVER_ERROR and SimpleException to
         * its own type. Anything else, null included, maps to GENERIC_ERROR with no message.
         */
        public Builder(final Throwable cause) {
            final ErrorType server = ErrorType.SERVER_ERROR;
            final ErrorType network = ErrorType.NETWORK_ERROR;
            this.cause = cause;
            if (cause instanceof IOException) {
                this.errorType = network;
            } else if (cause instanceof HttpException) {
                this.errorType = server;
            } else if (cause instanceof SimpleException) {
                this.errorType = ((SimpleException) cause).getErrorType();
                // Network and server types keep their default texts. Any other SimpleException
                // type shows the exception's localized message, which copyFrom then lets override
                // the type's message id.
                if (this.errorType == network || this.errorType == server) {
                    return;
                }
                this.message = cause.getLocalizedMessage();
            } else {
                this.errorType = ErrorType.GENERIC_ERROR;
            }
        }

        /**
         * Behaves as AlertBuilder.setCancelable but returns the Builder type for chaining;
         * ErrorAlert.validateButtons hides the close button in any case.
         */
        @Override
        public Builder setCancelable(final boolean cancelable) {
            this.cancelable = cancelable;
            if (!cancelable) {
                this.showCloseButton = false;
            }
            return this;
        }

        /**
         * setCode ignores empty or null codes, keeping any code already set.
         */
        public Builder setCode2(final String code) {
            this.setCode(code);
            return this;
        }

        /**
         * Replaces the code unconditionally with what ContentUtils.getDiagnosticCode derives from
         * the error and the two codes.
         */
        public Builder setCodeFromException(final String appErrorCode, final int errorCode, final Throwable error) {
            this.code = ContentUtils.getDiagnosticCode(error, appErrorCode, errorCode);
            return this;
        }

        @Override
        public BaseAlert build() {
            return new ErrorAlert(this);
        }
    }
}
