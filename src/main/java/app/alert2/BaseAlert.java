/*
 * Holds the display settings, texts and listeners of one alert, copied from an AlertBuilder when a
 * subclass is constructed, and hands the alert to a shared static dialog host for display.
 * Construction runs copyFrom, then init, then validateButtons, so subclasses adjust fields and
 * button rules by overriding these three. Texts come either as a string or as a resource id, with
 * -1 meaning no id, and resolveText picks between them. Concrete subclasses supply isFatal from
 * ObservableQueue.QueueItem.
 */
package app.alert2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import app.dictionary.StringDictionary;
import app.settings.debounce.ObservableQueue;

public abstract class BaseAlert implements ObservableQueue.QueueItem {
    /**
     * Shared by all alerts, and each subclass's init overwrites it with its own class name, so it
     * names the class of the most recently constructed alert.
     */
    public static String TAG;
    public int iconId;
    public static AlertHost dialogFactory;

    // basic header
    public String title;
    public int titleId;

    //basic text
    public String message;
    public int messageId;
    public String code;

    // Other UI properties
    public int positiveButtonTextId;
    public int neutralButtonTextId;
    public int negativeButtonTextId;
    public boolean cancelable;
    public boolean fatal;
    public boolean showIcon;
    public boolean showCloseButton;
    public boolean fromDeeplink;
    public boolean showProgress;
    public boolean keepOpenOnRotation;
    /** Shown even while another alert is showing. */
    public boolean allowMultipleAlerts;

    // Listeners
    public ButtonClickListener buttonListener;
    public ShowListener showListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public Callback callback;

    static {
        BaseAlert.TAG = "b";
        BaseAlert.dialogFactory = new AlertManager2();
    }

    /**
     * Clears the shared alert state so that it reports no alert showing and holds no dialog.
     */
    public static void resetQueue() {
        AlertState.INSTANCE.setShowing(false);
        AlertState.INSTANCE.setDialog(null);
    }

    public BaseAlert() {
    }

    public void init() {
    }

    public void copyFrom(final AlertBuilder from) {
        this.title = from.title;
        this.titleId = from.titleId;
        this.message = from.message;
        this.messageId = from.messageId;
        this.code = from.code;

        this.iconId = from.iconId;
        this.positiveButtonTextId = from.positiveButtonTextId;
        this.neutralButtonTextId = from.neutralButtonTextId;
        this.negativeButtonTextId = from.negativeButtonTextId;

        this.cancelable = from.cancelable;
        this.fatal = from.fatal;
        this.showIcon = from.showIcon;
        this.fromDeeplink = from.fromDeeplink;
        this.showCloseButton = from.showCloseButton;
        this.showProgress = from.showProgress;
        this.keepOpenOnRotation = from.keepOpenOnRotation || from.persistent;
        if (from.modal) {
            this.showCloseButton = false;
        }

        this.buttonListener = from.buttonListener;
        this.showListener = from.showListener;
        this.cancelListener = from.cancelListener;
        this.dismissListener = from.dismissListener;
        this.callback = from.callback;
        // Hiding buttons clears all three ids to -1, which passes validateButtons here, and the
        // positiveButtonRes step below is skipped too, so no button text survives.
        if (!from.buttonsVisible) {
            this.positiveButtonTextId = -1;
            this.neutralButtonTextId = -1;
            this.negativeButtonTextId = -1;
        }
        // The resource-id aliases win over titleId and messageId whenever they hold anything but
        // -1.
        if (from.titleRes != -1) {
            this.titleId = from.titleRes;
        }
        if (from.messageRes != -1) {
            this.messageId = from.messageRes;
        }
        if (from.positiveButtonRes != -1 && from.buttonsVisible) {
            this.positiveButtonTextId = from.positiveButtonRes;
        }
        // The positive or negative action runs first, then the original listener gets every id,
        // including the neutral button's, which only it sees. The three values are captured here,
        // so later changes to the builder do not reach the alert.
        if (from.positiveListener != null || from.negativeListener != null) {
            final ButtonClickListener others = from.buttonListener;
            final rx.functions.Action0 positive = from.positiveListener;
            final rx.functions.Action0 negative = from.negativeListener;
            this.buttonListener = id -> {
                if (id == DialogInterface.BUTTON_POSITIVE && positive != null) {
                    positive.call();
                } else if (id == DialogInterface.BUTTON_NEGATIVE && negative != null) {
                    negative.call();
                }
                if (others != null) {
                    others.onDialogButtonClicked(id);
                }
            };
        }
    }

    /**
     * Subclass overrides of copyFrom, init and validateButtons run before the subclass's own field
     * initializers, so an initializer added to a subclass field would overwrite what copyFrom set.
     */
    public BaseAlert(final AlertBuilder from) {
        copyFrom(from);
        init();
        validateButtons();
    }

    /**
     * Passes itself and the activity to the shared dialogFactory, which does the display.
     */
    public void show(final Activity activity) {
        dialogFactory.show(this, activity);
    }

    /** Shows the alert in the current screen (queued when none can take it now). */
    public void show() {
        show(null);
    }

    /**
     * Buttons form a chain of positive, then negative, then neutral, and each needs the one before
     * it. For example, positive OK, negative -1 and neutral set throws the neutral message, while
     * all three at -1 passes.
     */
    public void validateButtons() {

        final boolean positiveSet = positiveButtonTextId != -1;
        final boolean negativeSet = negativeButtonTextId != -1;
        final boolean neutralSet = neutralButtonTextId != -1;

        // positive button must be set if negative is set
        if (negativeSet && !positiveSet)
            throw new IllegalStateException("Negative button set, but positive button is null!");

        // negative button must be set if neutral is set
        if (neutralSet && !negativeSet)
            throw new IllegalStateException("Neutral button set, but negative button is null!");
    }

    /**
     * A resource id other than -1 wins over the given string, even a non-empty one; with -1 the
     * string is returned as is, possibly null.
     */
    public String resolveText(final String message, final int resId) {
        if (resId != -1) {
            return StringDictionary.getInstance().getText(resId);
        }
        return message;
    }

    /**
     * Lists only the texts, ids and code; flags and listeners are left out.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("Alert {title='");
        builder.append(this.title).append('\'').append(", titleId=");
        builder.append(this.titleId);
        builder.append(", message='");
        builder.append(this.message).append('\'').append(", messageId=");
        builder.append(this.messageId);
        builder.append(", code=").append(this.code);
        builder.append(", positiveButtonTextId=").append(this.positiveButtonTextId);
        builder.append(", neutralButtonTextId=").append(this.neutralButtonTextId);
        builder.append(", negativeButtonTextId=").append(this.negativeButtonTextId).append('}');
        return builder.toString();
    }

    public interface ButtonClickListener {
        void onDialogButtonClicked(int id);
    }

    public interface ShowListener {
        void onShow(Dialog dialog);
    }

    public interface Callback {
        void onCallback();
    }

    /** True for the alerts that report an error. */
    public boolean isErrorAlert() {
        return false;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isKeepOpenOnRotation() {
        return keepOpenOnRotation;
    }
}
