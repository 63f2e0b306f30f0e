package app.tv.client.connect.core.login;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import rx.Single;
import rx.functions.Func1;

/**
 * Reloads the account's profiles once a profile is added, so the profile manager lists it as the
 * server now has it, then hands on the added profile.
 */
public final class AddedProfileHandler implements Func1<Profile, Single<Profile>> {
    public final ProfileManager profileManager;

    public AddedProfileHandler(ProfileManager profileManager) {
        this.profileManager = profileManager;
    }

    @Override
    public Single<Profile> call(Profile profile) {
        return profileManager.loadProfilesCompletable().andThen(Single.just(profile));
    }
}
