package app.privacy;

import android.content.DialogInterface;

/**
 * Returns focus to the sign-out option when the sign-out dialog closes without a logout.
 */
public final class SignOutDismissListener implements DialogInterface.OnDismissListener {
    public final SettingsMenuFragment fragment;

    public SignOutDismissListener(SettingsMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.signOutOption != null && fragment.isAdded()) {
            fragment.signOutOption.requestFocus();
        }
    }
}
