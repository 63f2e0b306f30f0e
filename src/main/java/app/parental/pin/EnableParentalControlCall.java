/*
 * Builds the deferred request that toggles parental control for the active profile. It reads the
 * current state, sends the opposite state to the server, then updates the cached profile to match.
 * ParentalControlRepository.enableParentalControl wraps it in Completable.defer on the io
 * scheduler, so call() runs on each subscription.
 */
package app.parental.pin;

import com.symerex.client.rest.data.ParentalControl;
import com.symerex.client.rest.data.Profile;

import rx.Completable;
import rx.functions.Func0;

public final class EnableParentalControlCall implements Func0 {

    public final ParentalControlRepository repository;

    @Override
    public final Object call() {
        ParentalControlRepository repository = this.repository;
        String profileId = repository.requireActiveProfileId();
        ParentalControl parentalControl = new ParentalControl();
        // Flips the current state: when enabled, all three fields are set to off, otherwise to on,
        // with the TV and movie flags sent as the strings "true" or "false".
        if (repository.isParentalControlEnabled()) {
            parentalControl.parental_control_tv = "false";
            parentalControl.parental_control_movie = "false";
            parentalControl.enabled = false;
        } else {
            parentalControl.parental_control_tv = "true";
            parentalControl.parental_control_movie = "true";
            parentalControl.enabled = true;
        }
        Completable updateParentalControl = repository.coreApi.updateParentalControl(repository.authController.getBearerToken(), profileId, parentalControl);
        Profile activeProfile = repository.profileManager.getActiveProfile();
        if (activeProfile != null) {
            // The PIN stays set; parental control follows the state sent in the request above.
            activeProfile.account.pin_enabled = true;
            activeProfile.account.parental_control_enabled = parentalControl.enabled;
            // The profile fields above are already changed when this returns. The updateProfile
            // stream is subscribed only after the server call completes, and not at all if that
            // call fails.
            return updateParentalControl.andThen(repository.profileManager.updateProfile(activeProfile).toCompletable());
        }
        throw new IllegalStateException("No active profile");
    }

    public EnableParentalControlCall(ParentalControlRepository parentalControlRepository) {
        this.repository = parentalControlRepository;
    }
}
