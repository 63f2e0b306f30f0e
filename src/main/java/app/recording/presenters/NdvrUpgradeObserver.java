/*
 * Shows a long toast with the upgrade-detected text from the fragment's dictionary whenever the
 * view model's upgrade event emits true; false shows nothing.
 */
package app.recording.presenters;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.ToastHelper;

import java.util.Objects;

public final class NdvrUpgradeObserver implements androidx.lifecycle.Observer {
    public final ManageRecordingsFragment2 fragment;

    @Override
    public final void onChanged(Object obj) {
        ManageRecordingsFragment2 manageRecordingsFragment2 = this.fragment;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(manageRecordingsFragment2);
        // Unboxing requires a non-null Boolean; a null value would throw.
        if (bool.booleanValue()) {
            ToastHelper.show(manageRecordingsFragment2.requireContext(), manageRecordingsFragment2.stringProvider.getText(R.string.new_ndvr_subscription_upgrade_detected), ToastHelper.Duration.LONG);
        }
    }

    public NdvrUpgradeObserver(ManageRecordingsFragment2 manageRecordingsFragment2) {
        this.fragment = manageRecordingsFragment2;
    }
}
