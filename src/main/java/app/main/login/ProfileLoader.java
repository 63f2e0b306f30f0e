package app.main.login;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import h0.j0.f;
import h0.k0.d.h;

/**
 * Reloads profiles, then emits the given profile once loading completes.
 */
public final class ProfileLoader implements f {
   public final ProfileManager profileManager;

   public ProfileLoader(ProfileManager profileManager) {
      this.profileManager = profileManager;
   }

   @Override
   public final Object call(Object value) {
      ProfileManager manager = this.profileManager;
      Profile profile = (Profile)value;
      return manager.loadProfilesCompletable().b(new h<>(profile));
   }
}
