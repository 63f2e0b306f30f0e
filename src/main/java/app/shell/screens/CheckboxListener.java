package app.shell.screens;

import android.widget.CompoundButton;

import app.guide.ui.PreferenceStore;

/** The dialog's "do not show again" box: the choice is stored, so the dialog is not asked again. */
public final class CheckboxListener implements CompoundButton.OnCheckedChangeListener {
    public static final CheckboxListener INSTANCE = new CheckboxListener();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceStore.getInstance().setDontAskAgainPermissionMode(isChecked);
    }
}
