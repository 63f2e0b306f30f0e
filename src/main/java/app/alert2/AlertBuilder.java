package app.alert2;

import android.app.Activity;
import android.content.DialogInterface;

import com.itv.tv.platform.R;

import app.error.codes.ErrorCodeBuilder;
import app.tvcontroller.StringUtils;

/**
 * Defaults give one OK button, no negative or neutral button, and a cancelable alert with a close
 * button.
 */
public abstract class AlertBuilder {
    public String title;
    /**
     * -1 means no resource id; BaseAlert and ErrorAlert test against this value.
     */
    public int titleId = -1;
    public String message;
    public int messageId = -1;
    public String code;
    public int iconId = -1;
    public int positiveButtonTextId;
    public int neutralButtonTextId;
    public int negativeButtonTextId;
    public boolean cancelable;
    public boolean fatal;
    public boolean showIcon;
    public boolean showCloseButton;
    public boolean showProgress;
    public boolean keepOpenOnRotation;
    public BaseAlert.ShowListener showListener;
    public BaseAlert.ButtonClickListener buttonListener;
    public DialogInterface.OnCancelListener cancelListener;
    public BaseAlert.Callback callback;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean fromDeeplink;
    /** The title and message as resource ids, under the names some callers use (see titleId, messageId). */
    public int titleRes = -1;
    public int messageRes = -1;
    /** The positive button's text resource, under the name some callers use (see positiveButtonTextId). */
    public int positiveButtonRes = -1;
    /** Run when the positive or the negative button is pressed (beside buttonListener). */
    public rx.functions.Action0 positiveListener;
    public rx.functions.Action0 negativeListener;
    /** False builds the alert without buttons. */
    public boolean buttonsVisible = true;
    /** Kept open when the screen rotates (as keepOpenOnRotation). */
    public boolean persistent;
    /** Shown without a close button, so the user has to answer it with one of its buttons. */
    public boolean modal;

    public AlertBuilder() {
        this.positiveButtonTextId = R.string.ok;
        this.neutralButtonTextId = -1;
        this.negativeButtonTextId = -1;
        this.cancelable = true;
        this.fatal = false;
        this.showIcon = false;
        this.showCloseButton = true;
        this.showProgress = false;
        this.keepOpenOnRotation = false;
        this.fromDeeplink = false;
    }

    public abstract BaseAlert build();

    public void show(final Activity activity) {
        this.build().show(activity);
    }


    public AlertBuilder setButtons(final int positive, final int neutral, final int negative) {
        this.positiveButtonTextId = positive;
        this.neutralButtonTextId = neutral;
        this.negativeButtonTextId = negative;
        return this;
    }

    /** Builds the alert and shows it in the current screen. */
    public void show() {
        showDialog();
    }

    /** A non-cancelable alert never shows the close button (as the ErrorAlert and InfoAlert builders). */
    public AlertBuilder setCancelable(final boolean cancelable) {
        this.cancelable = cancelable;
        if (!cancelable) {
            this.showCloseButton = false;
        }
        return this;
    }

    public AlertBuilder setCodeFrom(final ErrorCodeBuilder builder) {
        this.code = builder.build();
        return this;
    }

    /** The alert's code from the error code builder (as setCodeFrom). */
    public AlertBuilder setError(final ErrorCodeBuilder builder) {
        return setCodeFrom(builder);
    }

    /**
     * Empty or null codes are ignored, keeping any code set earlier.
     */
    public AlertBuilder setCode(final String code) {
        if (StringUtils.isNotEmpty(code)) {
            this.code = code;
        }
        return this;
    }

    /**
     * Builds and shows with a null activity; ErrorAlert skips its logging and airplane-mode check
     * in that case.
     */
    public void showDialog() {
        final Activity activity = null;
        final BaseAlert builtAlert = this.build();
        builtAlert.show(activity);
    }
}
