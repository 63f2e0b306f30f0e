package app.tv.fragments;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import app.core.analytics.ScreenViewTracker;
import app.tvcontroller.StringUtils;
import app.tvcontroller.UiActionHandler;

/**
 * The TV app's dialog screens: each is tracked under its screen name while it shows, and tells
 * its dismiss listener, when one is set, that it closed.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Told when the dialog has been dismissed. */
    public interface DismissListener {
        void onDismissed();
    }

    public DismissListener dismissListener;
    /** The TV controller the dialog's actions go to. */
    public UiActionHandler channelInterface;
    /** The screen stack the dialog is shown over. */
    public UiFragmentInterface uiFragmentInterface;

    /** The name the dialog is tracked under; empty for an untracked dialog. */
    public String getScreenName() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getScreenName();
        if (StringUtils.isNotEmpty(screenName)) {
            ScreenViewTracker.trackScreenView(screenName);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
