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


    public AlertBuilder setCodeFrom(final ErrorCodeBuilder builder) {
        this.code = builder.build();
        return this;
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
