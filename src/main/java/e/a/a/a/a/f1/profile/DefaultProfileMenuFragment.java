package e.a.a.a.a.f1.profile;

import android.os.Bundle;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.util.NetworkUtil;

import app.error.ui.ErrorAlert;
import app.core.logging.Logger2;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.tv.cards.InlineListRowPresenter;
import app.tv.fragments.UiFragmentInterface;
import app.epg.widgets.BrowseUtils;

import java.util.List;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

/**
 * Menu of the loaded profiles that lets the user switch the active profile.
 */
public class DefaultProfileMenuFragment extends androidx.leanback.app.RowsSupportFragment
        implements OnItemViewSelectedListener, OnItemViewClickedListener {

    public boolean showSelector;
    public UiFragmentInterface host;
    public UiActionHandler profileDataSource;
    public boolean hideAll = false;
    public boolean toastEnabled;
    public boolean pendingRefresh;
    public ProfileSwitchListener switchListener;

    /**
     * Creates the menu that allows the user to select which profile to load.
     */
    public final void buildProfileMenu() {
        ProfileManager profileManager = ProfileManager.getInstance();
        List<Profile> profiles = profileManager.getLoadedProfiles();
        Profile adminProfile = profileManager.getAdminProfile();
        Profile defaultProfile = profileManager.getActiveProfile();

        String lastFocusedItem = profileManager.getLastActiveProfileId();

        // The focus target falls back from the last active profile, to the active profile, to the
        // admin profile. If all three are missing, lastFocusedItem stays empty, or null if the
        // manager returned null, and no profile is then focused.
        if (StringUtils.isEmpty(lastFocusedItem)) {
            if (defaultProfile != null) {
                lastFocusedItem = defaultProfile.profile_id;
            } else if (adminProfile != null) {
                lastFocusedItem = adminProfile.profile_id;
            }
        }

        // The profile count is passed as the column count, so the row width is sized for every
        // profile.
        ProfileRowPresenter presenter = new ProfileRowPresenter(profiles.size(), hideAll, showSelector, toastEnabled);
        androidx.leanback.widget.ArrayObjectAdapter rowAdapter = new androidx.leanback.widget.ArrayObjectAdapter(presenter);

        int focusedProfile = -1;

        for (int i = 0; i < profiles.size(); i ++) {
            Profile profile = profiles.get(i);
            rowAdapter.add(profile);

            // A focus index is recorded only when showSelector is set; otherwise it stays -1.
            if (lastFocusedItem != null && lastFocusedItem.equalsIgnoreCase(profile.profile_id) && showSelector) {
                focusedProfile = i;
            }
        }

        androidx.leanback.widget.ListRow row = new androidx.leanback.widget.ListRow(rowAdapter);

        // The padding dimension is passed as the selected-item spacing.
        int selectedProfile = (int) getResources().getDimension(R.dimen.tv_profile_default_menu_item_horizontal_padding);

        InlineListRowPresenter inlineRowPresenter = new InlineListRowPresenter(3, false, selectedProfile, focusedProfile);
        BrowseUtils.disableAnimation(inlineRowPresenter);

        androidx.leanback.widget.ArrayObjectAdapter adapter = new androidx.leanback.widget.ArrayObjectAdapter(inlineRowPresenter);
        // Appends the single row at the end of the adapter.
        adapter.add(adapter.size(), row);

        setAdapter(adapter);
    }

    /**
     * @param t A throwable object containing information that helps to debug an error encountered
     *          when switching the active profile.
     */
    public final void showSwitchError(final Throwable t) {
        // Only logs and shows the dialog when the fragment is attached to an activity.
        if (getActivity() != null) {
            Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG,
                    "DefaultProfileMenuFragment error in switchProfile: {}, network connected: {}",
                    new Object[]{t, NetworkUtil.isNetworkAvailable(getContext())});
            ErrorAlert.ErrorDialogBuilder builder =
                    new ErrorAlert.ErrorDialogBuilder("DefaultProfileMenu: Switch profile error: " + t);
            builder.useOkButton();
            builder.cause = t;
            builder.checkConnectivity(getActivity());
            builder.show(getActivity());
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, androidx.leanback.widget.Row row) {
        // Selection changes need no handling.
    }

    /**
     * Invoked when the user chooses a profile from the menu and we need to start switching to that
     * profile.
     *
     * @param holder The ViewHolder for the chosen item.
     * @param profile The profile that was chosen.
     * @param vh The ViewHolder for the given row view.
     * @param row The row that was clicked.
     */
    @Override
    public void onItemClicked(final Presenter.ViewHolder holder, final Object profile,
                   final RowPresenter.ViewHolder vh, final androidx.leanback.widget.Row row) {
        if (host != null) {
            Profile newProfile = (Profile) profile;
            Profile activeProfile = ProfileManager.getInstance().getActiveProfile();
            // A switch needs an active profile; without one an error is shown and no switch
            // starts.
            if (activeProfile == null) {
                showSwitchError(new IllegalStateException("Active profile shouldn't be null here"));
                return;
            }
            // When toasts are enabled, picking the profile that is already active does nothing.
            if (toastEnabled && activeProfile.profile_id.equals(newProfile.profile_id)) {
                return;
            }

            ((TvControllerFragment) profileDataSource).enterFullscreen();
            ProfileManager.getInstance().switchActiveProfileSingle(newProfile.profile_id)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SwitchProfileSubscriber(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This fragment registers itself for both selection and click callbacks before the menu is
        // built.
        setOnItemViewClickedListener(this);
        setOnItemViewSelectedListener(this);

        buildProfileMenu();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Finishes a pop to home that was deferred because the switch succeeded while this
        // fragment was not resumed.
        if (pendingRefresh) {
            ((MainUiController) host).popToHomeAndShow();
        }
    }

    public interface ProfileSwitchListener {
        void onProfileSwitched(Profile profile);
    }
}
