/*
 * Maps each Profile to a Single that first runs loadProfilesCompletable and then emits that same
 * Profile. If the load fails, the Single ends with that error and no profile is emitted.
 */
package app.main.login;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import rx.functions.Func1;
import rx.Single;

public final class ProfileLoader implements Func1 {
   public final ProfileManager profileManager;

   public ProfileLoader(ProfileManager profileManager) {
      this.profileManager = profileManager;
   }

   @Override
   public final Object call(Object value) {
      ProfileManager manager = this.profileManager;
      Profile profile = (Profile)value;
      return manager.loadProfilesCompletable().andThen(Single.just(profile));
   }
}
