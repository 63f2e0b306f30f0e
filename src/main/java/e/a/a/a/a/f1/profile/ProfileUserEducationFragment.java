/*
 * Introduces profile creation with a description whose token is filled with the app name, and
 * announces that text for accessibility on devices other than Fire TV. onCreateView turns key
 * handling off and inflates the layout. onViewCreated binds the two buttons and the text, and
 * gives focus to the create button. onClick either opens the profile details screen for the admin
 * profile, passed as a Gson JSON string in its arguments, or pops this screen.
 */
package e.a.a.a.a.f1.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tv.fragments.TvBaseFragment;

import com.google.gson.Gson;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.DeviceType;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

/**
 * fragment to educate user about creating your first profile.
 *
 */

public class ProfileUserEducationFragment extends TvBaseFragment implements View.OnClickListener
{
    /**
     * Bound in onViewCreated; onClick compares against their ids, so clicks must not arrive before
     * binding.
     */
    public AnimatedButton createProfileButton;
    public AnimatedButton cancelButton;
    public TextView educationText;

    @Override
    public String getScreenName()
    {
        return "Profile User Education";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Turns off the key handling inherited from TvBaseFragment for this screen.
        keyHandlingEnabled = false;
        return inflater.inflate(R.layout.profile_user_education_fragment, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Fire TV gets no delayed announcement; on other devices the description is spoken after
        // the 2000 delay passed to announceDelayed.
        if (AppManager.getDeviceType() != DeviceType.FIRE_TV)
        {
            // The app name fills the {CARRIER_DISPLAY_NAME} token, the same way onViewCreated
            // builds the on-screen text.
            String educationText2 = getActivity().getString(R.string.app_name);
            StringDictionary dictionary = StringDictionary.getInstance();
            String destinationText = dictionary.replaceTokens(R.string.create_profile_description_text,
                    ImmutableMap.of("{CARRIER_DISPLAY_NAME}", educationText2));
            AppManager.coreController.getAccessibilityAnnouncer().announceDelayed(destinationText, 2000);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        createProfileButton = (AnimatedButton) view.findViewById(R.id.user_education_create_a_profile);
        cancelButton = (AnimatedButton) view.findViewById(R.id.user_education_cancel);
        educationText = (TextView) view.findViewById(R.id.user_education_text);

        String learnMoreText = getActivity().getString(R.string.app_name);
        StringDictionary dictionary = StringDictionary.getInstance();
        educationText.setText(dictionary.replaceTokens(R.string.create_profile_description_text,
                ImmutableMap.of("{CARRIER_DISPLAY_NAME}", learnMoreText)));

        // The title's content description joins the title text with the description, so
        // accessibility services read both together.
        CharSequence title = StringUtils.join(dictionary.getText(R.string.create_profile_title_text), educationText.getText());
        view.findViewById(R.id.user_education_title).setContentDescription(title);

        // The create button gets the initial focus, so pressing select right away creates a
        // profile.
        createProfileButton.requestFocus();
        createProfileButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view)
    {
        int viewId = view.getId();

        // Ids are compared rather than view references, so a button sharing the create button's id
        // would also take this branch.
        if (viewId == createProfileButton.getId())
        {
            // Open the profile details screen for the admin profile
            if (null != uiFragmentInterface)
            {
                // Gets the Admin profile.
                Profile profile = ProfileManager.getInstance().getAdminProfile();

                ProfileDetailsFragment profileOnsetFragment = new ProfileDetailsFragment();

                // Set the profile to be edited.
                Gson gson = new Gson();
                // The profile travels as a JSON string under the key "selected profile", which the
                // details screen must read. A null admin profile serializes to the JSON text null.
                String json = gson.toJson(profile);
                Bundle arguments = new Bundle();
                arguments.putString("selected profile", json);
                profileOnsetFragment.setArguments(arguments);
                ((MainUiController)uiFragmentInterface).replaceUiFragment(profileOnsetFragment);
            }
        }
        else if (viewId == cancelButton.getId())
        {
            ((MainUiController)uiFragmentInterface).doPop(true);
        }
    }
}
