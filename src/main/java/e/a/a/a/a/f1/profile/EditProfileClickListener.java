/*
 * Click handler for a profile's edit button that opens the details screen for that profile. The
 * profile is serialized to JSON with Gson, passed in the arguments under the key "selected
 * profile", and the details fragment is pushed through the managing fragment's host. The row
 * listener is cast to ManageProfilesFragment.
 */
package e.a.a.a.a.f1.profile;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.symerex.client.rest.data.Profile;

import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;

public final class EditProfileClickListener implements View.OnClickListener {
    public final ProfileRowPresenter2 model;
    public final Profile profile;
    public final ProfileRowPresenter2.ProfileViewHolder holder;

    public EditProfileClickListener(final ProfileRowPresenter2 model,
                                    final Profile profile,
                                    final ProfileRowPresenter2.ProfileViewHolder holder) {
        this.model = model;
        this.profile = profile;
        this.holder = holder;
    }

    @Override public final void onClick(final View view) {
        ProfileRowPresenter2.ProfileRowListener listener = model.listener;
        // With no row listener the click does nothing, and the button's selected state is left as
        // it is.
        if (listener != null) {
            ManageProfilesFragment fragment = (ManageProfilesFragment) listener;
            ProfileDetailsFragment editFragment = new ProfileDetailsFragment();
            String profileJson = new Gson().toJson(profile);
            Bundle bundle = new Bundle();
            bundle.putString("selected profile", profileJson);
            editFragment.setArguments(bundle);
            UiFragmentInterface host = fragment.host;
            // Without a host nothing is pushed, but the edit button is still deselected.
            if (host != null) {
                ((MainUiController) host).pushFragment(editFragment, true);
            }
            holder.editButton.setSelected(false);
        }
    }
}
