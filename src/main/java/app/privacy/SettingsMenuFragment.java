/*
 * Runs the settings menu screen for a D-pad driven TV UI. onCreateView inflates the layout and
 * creates the one focus listener that onViewCreated then attaches to the option views.
 * onViewCreated also stops left and right moves from leaving an option, and then does one of two
 * things: it embeds a profile menu child fragment when several profiles exist, or it adjusts the
 * profiles label and the default focus. handleKeyUp records the focused view's id on every key-up
 * and, on a select key, pushes the matching screen or shows the sign-out confirmation. onResume
 * uses that recorded id to restore focus and scroll position.
 */
package app.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.connect.core.ui.LocalizedTextView;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.Profile;

import app.content.util.ContentUtils;
import app.alert2.InfoAlert;
import app.dictionary.StringDictionary;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import app.privacy.dns.LegalMenuFragment;
import app.privacy.help.HelpMenuFragment;
import e.a.a.a.a.f1.parental.CreatePinFragment;
import e.a.a.a.a.f1.parental.ParentalControlOptionsFragment;
import e.a.a.a.a.f1.profile.DefaultProfileMenuFragment;
import e.a.a.a.a.f1.profile.ManageProfilesScreen;
import e.a.a.a.a.f1.profile.ProfileUserEducationFragment;

public class SettingsMenuFragment extends TvBaseFragment {
    /**
     * Assigned in onViewCreated. onResume scrolls it so that the restored option's top edge lines
     * up with the top.
     */
    public ScrollView scrollView;
    /**
     * -1 means no option has been recorded yet. handleKeyUp overwrites it on every key-up,
     * onResume looks it up to restore focus, and onViewCreated only gives parental controls
     * default focus while it is still -1.
     */
    public int lastFocusedId = -1;
    /**
     * A single listener shared by the help, device info, sign-out and legal options. It is created
     * in onCreateView, attached in onViewCreated and set back to null in onDestroyView, so it
     * exists only while a view does.
     */
    public View.OnFocusChangeListener focusListener = null;
    /**
     * The settings heading. It gets focus and the focused event in onResume when no option was
     * recorded.
     */
    public TextView settingsText;
    public AnimatedTextView helpOption;
    public AnimatedTextView signOutOption;
    public AnimatedTextView deviceInfoOption;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Resets the two base-class flags each time a new view is built for this fragment.
        this.initialized = false;
        this.keyHandlingEnabled = false;
        View view = layoutInflater.inflate(R.layout.tv_settings_menu_fragment, viewGroup, false);

        TextView view3 = (LocalizedTextView)view.findViewById(R.id.tv_settings_menu_option_whos_watching);
        this.settingsText = (TextView)view.findViewById(R.id.tv_settings_menu_settings_text);

        // Only while the accessibility helper reports enabled do the who's-watching label and the
        // heading become focusable. Otherwise they keep whatever focusability the layout gives
        // them.
        if (AppManager.coreController.getAccessibilityHelper().isEnabled()) {
            view3.setFocusable(true);
            this.settingsText.setFocusable(true);
        }

        // Created here because onViewCreated, which attaches it to the options, runs after
        // onCreateView. The listener is given this fragment.
        this.focusListener = new OptionFocusListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first show lastFocusedId is -1, and View.findViewById returns null for that id.
        // The else branch therefore covers the case where nothing was selected before.
        View view = this.getView().findViewById(this.lastFocusedId);

        if (view != null) {
            view.requestFocus();
            // Event type 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED. It is sent along with the
            // focus request so that accessibility services hear about the restored option.
            view.sendAccessibilityEvent(8);
            ContentUtils.requestAccessibilityFocus(view);
            int topCoordinate = view.getTop();
            // Scrolls vertically only, to the option's top measured within its parent. For
            // example, an option whose top is 240 px scrolls the view to y 240.
            this.scrollView.smoothScrollTo(0, topCoordinate);
        }
        else {
            // With nothing to restore, only accessibility users get a fallback. On
            // DeviceType.FIRE_TV the heading also takes real focus, while on every device type it
            // gets the focused event.
            if (AppManager.coreController.getAccessibilityHelper().isEnabled()) {
                if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
                    this.settingsText.requestFocus();
                }

                this.settingsText.sendAccessibilityEvent(8);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // scrollView is assigned here. onResume depends on it, and the fragment lifecycle runs
        // onViewCreated before onResume.
        this.signOutOption = (AnimatedTextView)view.findViewById(R.id.tv_settings_menu_option_sign_out);
        this.scrollView = (ScrollView)view.findViewById(R.id.tv_settings_menu_scrollview);
        this.helpOption = (AnimatedTextView)view.findViewById(R.id.tv_settings_menu_option_help);
        this.deviceInfoOption = (AnimatedTextView)view.findViewById(R.id.tv_settings_menu_option_device_info);
        // Profiles and parental controls do not get focusListener. Only these four options and
        // legal do.
        this.helpOption.setOnFocusChangeListener((View.OnFocusChangeListener)this.focusListener);
        this.deviceInfoOption.setOnFocusChangeListener((View.OnFocusChangeListener)this.focusListener);
        this.signOutOption.setOnFocusChangeListener((View.OnFocusChangeListener)this.focusListener);
        // Each option names itself as its left and right focus target, so horizontal D-pad presses
        // cannot move focus off the menu column.
        this.keepFocusInPlace((View)this.helpOption);
        this.keepFocusInPlace((View)this.deviceInfoOption);
        this.keepFocusInPlace((View)this.signOutOption);
        AnimatedTextView animatedTextView = (AnimatedTextView)view.findViewById(R.id.tv_settings_menu_option_legal);
        this.keepFocusInPlace((View)animatedTextView);
        animatedTextView.setOnFocusChangeListener((View.OnFocusChangeListener)this.focusListener);

        TextView profiles_title_text = (AnimatedTextView)view.findViewById(R.id.tv_settings_menu_option_profiles);
        TextView parental_controls_text = (AnimatedTextView)view.findViewById(R.id.tv_settings_menu_option_parental_text);
        keepFocusInPlace((View)profiles_title_text);
        keepFocusInPlace((View)parental_controls_text);

        ProfileManager profileManager = ProfileManager.getInstance();

        // More than one registered profile reveals the who's-watching container and its profile
        // menu. With one profile or none, the else branch runs instead.
        if (profileManager.getNumberOfRegisteredProfiles() > 1) {
            view.findViewById(R.id.whosWatchingParentContainer).setVisibility(View.VISIBLE);
            androidx.fragment.app.FragmentManager fragmentManager = this.getChildFragmentManager();
            // Looked up by tag so that a child fragment already held by the child fragment
            // manager, for example after the view is recreated, is rebuilt rather than added a
            // second time.
            Fragment fragment = fragmentManager.findFragmentByTag("ProfileMenuFragment");

            // On the first run the menu is configured with this fragment's host and data source.
            // It is then put into the container under the same tag that the lookup above uses.
            if (fragment == null) {
                DefaultProfileMenuFragment profileMenuFragment = new DefaultProfileMenuFragment();
                profileMenuFragment.toastEnabled = true;
                profileMenuFragment.host = this.uiFragmentInterface;
                profileMenuFragment.profileDataSource = this.channelInterface;
                profileMenuFragment.hideAll = true;
                profileMenuFragment.showSelector = true;
                androidx.fragment.app.FragmentManager fragmentManager2 = (androidx.fragment.app.FragmentManager)fragmentManager;
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager2.beginTransaction();
                fragmentTransaction.replace(R.id.profile_menu_fragment_container, profileMenuFragment, "ProfileMenuFragment");
                fragmentTransaction.commit();
            }
            else {
                DefaultProfileMenuFragment defaultProfileMenuFragment = (DefaultProfileMenuFragment)fragment;
                // An existing child only has its menu rebuilt, so it reflects the current profiles
                // without a new transaction.
                defaultProfileMenuFragment.buildProfileMenu();
            }
        }
        else {
            // An admin profile with an empty nick name or an empty avatar url counts as not set
            // up, so the profiles option shows the create-profile text. handleKeyUp uses the same
            // test to choose the education screen.
            Profile profile = profileManager.getAdminProfile();

            if (profile != null) {
                if (StringUtils.isEmpty(profile.user_nick_name) || StringUtils.isEmpty(profile.avatar_url)) {
                    StringDictionary stringDictionary = StringDictionary.getInstance();
                    profiles_title_text.setText(stringDictionary.getText(R.string.create_profile_title_text));
                }
            }

            // Parental controls get default focus only when no option was recorded; otherwise
            // onResume restores the recorded one.
            if (this.lastFocusedId == -1) {
                parental_controls_text.requestFocus();
            }
        }
    }

    @Override
    public String getTitle() {
        return "Settings";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ProfilesViewModel profilesViewModel = (ProfilesViewModel)new androidx.lifecycle.ViewModelProvider(this).get(ProfilesViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that the listener, which holds this fragment, does not outlive the view.
        // onCreateView makes a fresh one.
        this.focusListener = null;
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        // The base class handles every key-up first. Its result is what gets returned whenever
        // this method does not consume the key.
        boolean handled = super.handleKeyUp(keyEvent);
        Activity activity = this.getActivity();
        // Despite its name this holds the focused view. With no activity, or with no focused view,
        // the base result is returned and lastFocusedId stays unchanged.
        View currentFragment = null;
        if (activity != null) {
            currentFragment = activity.getCurrentFocus();
        }

        if (currentFragment == null) {
            return handled;
        }
        else {
            int keyId = keyEvent.getKeyCode();
            int optionId = currentFragment.getId();
            // Recorded before the select-key check, so arrow moves also update the option that
            // onResume will restore.
            this.lastFocusedId = optionId;
            // Only DPAD_CENTER and ENTER select an option
            if (keyId != 23 && keyId != 66) {
                return handled;
            }
            else {
                // Each branch matches the focused view's id. A select key on a view matching no
                // branch still falls through to return true, so the key is consumed.
                if (optionId == R.id.tv_settings_menu_option_profiles) {
                    if (this.uiFragmentInterface != null) {
                        ProfileManager profileManager = ProfileManager.getInstance();
                        Profile profile = profileManager.getAdminProfile();
                        // Uses the same set-up test as onViewCreated. Both a nick name and an
                        // avatar url lead to the manage-profiles screen; a missing admin profile
                        // or either empty value leads to the education screen.
                        if (profile != null && !StringUtils.isEmpty(profile.user_nick_name) && !StringUtils.isEmpty(profile.avatar_url)) {
                            UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
                            ManageProfilesScreen manageProfilesScreen = new ManageProfilesScreen();
                            ((MainUiController)uiFragmentInterface).pushFragment(manageProfilesScreen, true);
                        }
                        else {
                            UiFragmentInterface uiFragmentInterface2 = this.uiFragmentInterface;
                            ProfileUserEducationFragment profileUserEducationFragment = new ProfileUserEducationFragment();
                            ((MainUiController)uiFragmentInterface2).pushFragment(profileUserEducationFragment, true);
                        }
                    }
                }
                else if (optionId == R.id.tv_settings_menu_option_sign_out) {
                    androidx.fragment.app.FragmentActivity activity2 = this.getActivity();

                    // The confirmation dialog uses yes and no texts, passing -1 as the middle
                    // argument. SignOutListener acts on the yes button and SignOutDismissListener
                    // handles the dismissal.
                    InfoAlert.Builder builder_1 = new InfoAlert.Builder();
                    builder_1.titleId = R.string.sign_out_message;
                    builder_1.setButtonTexts(R.string.yes, -1, R.string.no);
                    builder_1.fromDeeplink = true;
                    builder_1.buttonListener = new SignOutListener(this, activity2);
                    builder_1.dismissListener = new SignOutDismissListener(this);
                    builder_1.show(activity2);
                }
                else if (optionId == R.id.tv_settings_menu_option_device_info) {
                    UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
                    DeviceInfoFragment f_info = new DeviceInfoFragment();
                    ((MainUiController)uiFragmentInterface).pushFragment(f_info, true);
                }
                else if (optionId == R.id.tv_settings_menu_option_help) {
                    UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
                    HelpMenuFragment f_help = new HelpMenuFragment();
                    ((MainUiController)uiFragmentInterface).pushFragment(f_help, true);
                }
                else if (optionId == R.id.tv_settings_menu_option_parental_text) {
                    // Routing depends on the active profile's account. If pin_enabled is set, the
                    // parental options screen opens; otherwise PIN creation opens. With no active
                    // profile nothing is pushed, but the key is still consumed.
                    Profile profile = ProfileManager.getInstance().getActiveProfile();
                    if (profile != null) {
                        if (profile.account.pin_enabled) {
                            UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
                            ParentalControlOptionsFragment optionsFragment = new ParentalControlOptionsFragment();
                            ((MainUiController)uiFragmentInterface).pushFragment(optionsFragment, true);
                        }
                        else {
                            UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
                            CreatePinFragment createPinFragment = new CreatePinFragment();
                            ((MainUiController)uiFragmentInterface).pushFragment(createPinFragment, true);
                        }
                    }
                } else if (optionId == R.id.tv_settings_menu_option_legal) {
                    UiFragmentInterface uiFragmentInterface = this.uiFragmentInterface;
                    LegalMenuFragment menu = new LegalMenuFragment();
                    ((MainUiController)uiFragmentInterface).pushFragment(menu, true);
                }

                return true;
            }
        }
    }

    /**
     * Makes the view its own left and right focus target. If the view has no id (-1), this sets
     * the default and leaves navigation unchanged.
     */
    public final void keepFocusInPlace(View optionId) {
        optionId.setNextFocusLeftId(optionId.getId());
        optionId.setNextFocusRightId(optionId.getId());
    }
}
