package app.shell.screens;

import app.guide.ui.PreferenceStore;
import rx.functions.Action0;

/**
 * Once the profile's EULA update ends (sent or failed), the acceptance is also kept locally, so
 * the EULA is not asked again on this device.
 */
public final class EulaStoreAction implements Action0 {
    public static final EulaStoreAction INSTANCE = new EulaStoreAction();

    @Override
    public void call() {
        PreferenceStore.getInstance().setEulaAccepted(true);
    }
}
