/*
 * Retry for the save-error dialog. It runs saveProfile again, which re-checks and resends the
 * current form.
 */
package e.a.a.a.a.f1.profile;

import rx.functions.Action0;

public class SaveProfileAction implements Action0 {
    public final ProfileDetailsFragment owner;

    public SaveProfileAction(ProfileDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        this.owner.saveProfile();
    }
}
