/*
 * Button handler for the invalid-name dialog in saveProfile. Whichever button is pressed, it
 * empties the name field and focuses it for a new entry.
 */
package e.a.a.a.a.f1.profile;

import app.alert2.BaseAlert;

public class SaveErrorDialogListener implements BaseAlert.ButtonClickListener {

    public final ProfileDetailsFragment fragment;

    public SaveErrorDialogListener(final ProfileDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogButtonClicked(int whichButton) {
        this.fragment.nameInput.getText().clear();
        this.fragment.nameInput.requestFocus();
    }
}
