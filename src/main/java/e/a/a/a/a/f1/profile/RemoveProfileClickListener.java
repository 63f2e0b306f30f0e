/*
 * Click handler for a profile's remove button that asks for confirmation before deleting. It
 * creates the managing fragment's ProfilePresenter the first time it is needed. It then shows an
 * InfoAlert whose title and message name the profile by its nickname, and whose confirm button
 * hands the profile to a DeleteProfileButtonListener. Cancelling uses the shared
 * DeleteProfileCancelListener instance.
 */
package e.a.a.a.a.f1.profile;

import android.view.View;

import com.itv.tv.platform.R;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.alert2.InfoAlert;
import app.dictionary.StringDictionary;
import profile.ui.delete.DeleteProfileCancelListener;
import profile.ui.delete.DeleteProfileButtonListener;
import profile.ui.delete.ProfilePresenter;

public final class RemoveProfileClickListener implements View.OnClickListener {
    public final ProfileRowPresenter2 model;
    public final Profile profile;
    public final ProfileRowPresenter2.ProfileViewHolder holder;

    public RemoveProfileClickListener(final ProfileRowPresenter2 model,
                                      final Profile profile,
                                      final ProfileRowPresenter2.ProfileViewHolder holder) {
        this.model = model;
        this.profile = profile;
        this.holder = holder;
    }

    @Override public final void onClick(final View view) {
        ProfileRowPresenter2.ProfileRowListener listener = model.listener;
        if (listener != null) {
            ManageProfilesFragment fragment = (ManageProfilesFragment) listener;
            // The presenter is created once and stored on the fragment, so later remove clicks
            // reuse it along with the switch listener it was given.
            if (fragment.presenter == null) {
                fragment.presenter = new ProfilePresenter((androidx.fragment.app.Fragment) fragment.navigator,
                        fragment.switchListener);
            }
            ProfilePresenter helper = fragment.presenter;
            androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
            DeleteProfileButtonListener confirmListener = new DeleteProfileButtonListener(helper, profile);
            DeleteProfileCancelListener cancelListener = DeleteProfileCancelListener.INSTANCE;
            String nickName = profile.user_nick_name;
            StringDictionary dictionary = StringDictionary.getInstance();

            // Confirmation dialog before the profile is removed
            InfoAlert.Builder builder = new InfoAlert.Builder();
            // {PROFILE_NICKNAME} is replaced with the nickname in both strings; Guava's
            // ImmutableMap.of throws on a null nickname.
            builder.title = dictionary.replaceTokens(R.string.remove_profile_alert_title,
                    ImmutableMap.of("{PROFILE_NICKNAME}", nickName));
            builder.message = dictionary.replaceTokens(R.string.remove_profile_alert_message,
                    ImmutableMap.of("{PROFILE_NICKNAME}", nickName));
            builder.positiveButtonTextId = R.string.remove_forever_text;
            builder.negativeButtonTextId = R.string.tv_delete_profile_alert_cancel;
            // The dialog can be dismissed without pressing a button, and cancelListener is set for
            // that case.
            builder.cancelable = true;
            builder.buttonListener = confirmListener;
            builder.cancelListener = cancelListener;
            builder.build().show(activity);

            // The button is deselected as soon as the dialog is shown, whatever the user chooses
            // later.
            holder.removeButton.setSelected(false);
        }
    }
}
