/*
 * Leaves the recordings screen for settings: it hides the fragment's spinner, then pushes the
 * settings category screen.
 */
package app.recording.presenters;

import android.view.View;

import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.tv.fragments.TvBaseFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final PlaybackSession callbacks;

    public SettingsClickListener(PlaybackSession callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View view) {
        // The PlaybackSession must be a ManageRecordingsFragment2.FragmentCallbacks, or this cast
        // throws ClassCastException. The fragment's channel interface and screen are cast the same
        // way, to TvControllerFragment and MainUiController.
        ManageRecordingsFragment2.FragmentCallbacks fragmentCallbacks = (ManageRecordingsFragment2.FragmentCallbacks)callbacks;
        ((TvControllerFragment)fragmentCallbacks.fragment.channelInterface).hideSpinner();
        ((MainUiController)fragmentCallbacks.fragment.uiFragmentInterface).pushFragment(TvBaseFragment.createForCategory("settings"), true);
    }
}
