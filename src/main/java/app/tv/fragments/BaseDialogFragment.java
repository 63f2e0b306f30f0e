package app.tv.fragments;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import app.core.analytics.ScreenViewTracker;
import app.tvcontroller.UiActionHandler;

/**
 * The recording dialogs' base (TV and mobile): it reports its screen name, if it has one, when
 * shown, and tells its dismiss listener when it closes.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Told when the dialog closes. */
    public interface DismissListener {
        void onDismiss();
    }

    public DismissListener dismissListener;

    /** The TV controller that hosts the dialog, where a TV screen opens it. */
    public UiActionHandler channelInterface;

    /** The name reported when the dialog shows; null reports none. */
    public String getScreenName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getScreenName();
        if (screenName != null) {
            ScreenViewTracker.trackScreenView(screenName);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
