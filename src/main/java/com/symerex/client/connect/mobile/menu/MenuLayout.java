/*
 * Drives a navigation drawer's content view: a sign-in/profile button, a sign-out button, an
 * account image, a menu list and a profile list that takes the menu list's place when shown.
 * onFinishInflate finds the child views, builds the menu rows from resource arrays, attaches
 * adapters and registers a login listener, which onDetachedFromWindow removes again. One shared
 * click listener serves both lists and tells them apart by the parent view's id. A profile-row
 * click shows a progress dialog and hands the profile id to onProfileSwitchAction;
 * onProfileSwitched then dismisses the dialog, refreshes the button, image and list, and sends a
 * local REFRESH_UI broadcast. setDrawerLayout and setOnProfileSwitchAction must be called before
 * clicks arrive, because the handlers use both fields without null checks.
 */
package com.symerex.client.connect.mobile.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SmartLockStoreKt;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.rest.data.Profile;

import app.tvcontroller.StringUtils;
import app.di.AppComponent2;
import app.image.ImageLoader;
import app.guide.ui.ContentUtils;
import app.guide.ui.PreferenceStore;
import app.dictionary.StringDictionary;
import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;
import app.core.logging.Logger2;
import app.core.analytics.ScreenViewTracker;
import app.alert2.InfoAlert;
import app.overlay.InfoOverlayManager;
import app.shell.screens.BaseShellActivity;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem2;
import app.ui.menu.MenuRowStyle;
import app.ui.menu.MenuLoginCallback;
import app.ui.menu.MenuLogoutAction;
import app.ui.profile.ProfileListAdapter;
import rx.functions.Action1;

import rx.Completable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuLayout extends RelativeLayout {
    private static final String TAG = MenuLayout.class.getSimpleName();
    /**
     * Taken from AppManager.dependencies by each constructor, so that object must already exist
     * and be an ApiComponent when the view is inflated, or the cast fails.
     */
    public final LoginController loginController;
    public final StringDictionary stringResolver;

    /**
     * Only assigned through setDrawerLayout; closeDrawers is called on it from the click listener,
     * the logout path and the sign-in path without a null check.
     */
    public DrawerLayout drawerLayout;
    public Button signInButton;
    public Button switchUserButton;
    public SimpleDraweeView accountImage;
    public ListView menuList;
    /**
     * This same list instance is handed to MenuAdapter in onFinishInflate, so buildMenuItems
     * refills it in place rather than replacing it; a new list would leave the adapter showing the
     * old rows.
     */
    public List<MenuItem2> menuItems = new ArrayList<>();
    /**
     * -1 means no row chosen yet; otherwise it holds the sortOrder of the last chosen menu row, as
     * written by the click listener and setSelectedRow.
     */
    public int selectedRow = -1;
    /**
     * Null until refreshProfileList first runs; onSignInClick and the profile-row branch of the
     * click listener read it.
     */
    public List<Profile> profiles;
    public ProfileListAdapter profileAdapter;
    public MenuAdapter menuAdapter;
    public LinearLayout menuListLayout;
    public LinearLayout profileListLayout;
    public ListView profileList;
    /**
     * Created on the first showProgress call and reused afterwards.
     */
    public ProgressDialog progressDialog;
    /**
     * The constructor's context; getActivity casts it to the shell activity.
     */
    public Context context;
    /**
     * Receives the profile_id of the row the user picked in the profile list.
     */
    public Action1<String> onProfileSwitchAction;

    /**
     * Rebuilds the sign-in button and the menu rows when the login controller reports a login,
     * since parental controls only appear when logged in.
     */
    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            onLoginChanged();
        }
    };

    /**
     * Registered on the menu list in onFinishInflate and on the profile list in
     * refreshProfileList; the branch is chosen from parent.getId(). Every path ends by closing the
     * drawers except the same-profile case, which returns early.
     */
    public final AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final BaseShellActivity activity = getActivity();
            if (parent.getId() == R.id.menu_list && activity != null) {
                // The row is looked up by the adapter's item id cast to int, so the adapter's ids
                // must be valid indexes into menuItems.
                selectedRow = menuItems.get((int)id).sortOrder;
                String contentDesc = menuItems.get((int)id).contentDescription;
                // The strings matched here are the contentDescription values assigned in
                // buildMenuItems; "LogOut", "Invalid" and anything else reach default and only
                // close the drawer.
                switch (contentDesc) {
                    case "FeaturedFragment":
                        // Inside MainActivity the featured screen is reset in place; from any
                        // other shell activity the home deep link is opened with CLEAR_TOP and
                        // NEW_TASK, carrying extras that ask MainActivity to go to the featured
                        // tab.
                        if (activity instanceof MainActivity) {
                            activity.selectMenuRowForScreen();
                            ((MainActivity) activity).resetToIndexZero();
                        }
                        else {
                            int[] flags = new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                    Intent.FLAG_ACTIVITY_NEW_TASK };
                            final Intent extra = new Intent()
                                    .putExtra("goto_featured", true)
                                    .putExtra("allow_app_launch", true);
                            // pass the goto featured intent to Main activity
                            Navigator2.openUrlWithIntent(activity, DeepLinks.getHomeUrl(), flags, -1, extra);
                        }
                        break;
                    case "HelpPage":
                        // The URL is the deep-link base, then the help path resource, then the
                        // query "?isDeepLink=false"; the three pages below build their URLs the
                        // same way with their own path resources.
                        Navigator2.openUrlWithFlags(activity, DeepLinks.getBaseUrl()
                                + DeepLinks.context.getString(R.string.path_help) + "?" + "isDeepLink=false");
                        break;
                    case "EasterEggSettings":
                        Navigator2.openUrlWithFlags(activity, DeepLinks.getBaseUrl()
                                + DeepLinks.context.getString(R.string.path_easteregg) + "?" + "isDeepLink=false");
                        break;
                    case "LegalPage":
                        Navigator2.openUrlWithFlags(activity, DeepLinks.getBaseUrl()
                                + DeepLinks.context.getString(R.string.path_legal) + "?" + "isDeepLink=false");
                        break;
                    case "DeviceInfoPage":
                        Navigator2.openUrlWithFlags(activity, DeepLinks.getBaseUrl()
                                + DeepLinks.context.getString(R.string.path_device_info) + "?" + "isDeepLink=false");
                        break;
                    case "ParentalControlsOptionPage":
                        // With no active profile nothing opens; the drawer still closes at the
                        // end.
                        final Profile profile = ((AppComponent2.ApiComponent)AppManager.dependencies).getProfileManager().getActiveProfile();
                        if (profile != null) {
                            // A profile with a PIN goes to the parental controls page; without one
                            // the drawer is closed first and an info overlay dialog is shown on
                            // the activity instead.
                            if (profile.account.pin_enabled) {
                                Navigator2.openUrlWithFlags(activity, DeepLinks.getParentalControlUrl());
                            } else {
                                activity.drawerLayout.closeDrawer(GravityCompat.START);
                                InfoOverlayManager.INSTANCE.showDialog(activity);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (parent.getId() == R.id.bottom_menu_list && activity != null) {
                ((ListView) parent).clearChoices();
            } else if (parent.getId() == R.id.profile_list) {

                // Profile ids are compared ignoring case, so "AB12" and "ab12" count as the same
                // profile.
                String activeProfileId = ProfileManager.getInstance().getActiveProfileId();
                if (activeProfileId.equalsIgnoreCase(profiles.get(position).profile_id)) {
                    //logged in with the same profile, switch back to menu layout
                    signInButton.callOnClick();
                    return;
                }

                //show progress indicator
                showProgress(StringDictionary.getInstance().getText(R.string.profile_switch_user_message));

                //switch user via auth
                onProfileSwitchAction.call(profiles.get(position).profile_id);
            }
            //close the menu drawer
            drawerLayout.closeDrawers();
        }
    };

    /**
     * The three constructors are the standard View constructors; each repeats the same dependency
     * lookup so the final fields are set whichever one inflation uses.
     */
    public MenuLayout(Context context) {
        super(context);
        this.context = context;
        AppComponent2.ApiComponent dependencies = (AppComponent2.ApiComponent) AppManager.dependencies;
        loginController = dependencies.getLoginController();
        stringResolver = dependencies.getSharedStore();
    }

    /**
     * Returns null, after logging an error, when the context is not a BaseShellActivity; every
     * caller checks for null before using the result.
     */
    private BaseShellActivity getActivity() {
        BaseShellActivity activity = null;
        try {
            activity = (BaseShellActivity) context;
        } catch (ClassCastException e) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Activity not found");
        }
        return activity;
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        AppComponent2.ApiComponent dependencies = (AppComponent2.ApiComponent) AppManager.dependencies;
        loginController = dependencies.getLoginController();
        stringResolver = dependencies.getSharedStore();
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        AppComponent2.ApiComponent dependencies = (AppComponent2.ApiComponent) AppManager.dependencies;
        loginController = dependencies.getLoginController();
        stringResolver = dependencies.getSharedStore();
    }

    /**
     * Builds the menu actions
     */
    public final void buildMenuItems() {

        // Shadows the context field with getContext(), which is the same context passed to the
        // constructor.
        final Context context = getContext();
        final LoginController loginController = this.loginController;

        final List<MenuItem2> allMenuItems = new ArrayList<>();
        // Keyed by the row's R.id configuration id; menu_configuration below decides which of
        // these rows appear and in what order.
        final Map<Integer, MenuRowStyle> allMenuCfgs = new HashMap<>(); // <CfgId, MenuRowStyle>
        final boolean isLoggedIn = loginController.getLoginStatus() == LoginStatus.LoggedIn;

        // Create all supported Menu items
        allMenuCfgs.put(R.id.menu_settings, new MenuRowStyle(R.id.menu_settings, R.string.settings_text, R.drawable.menu_icon_settings, null));

        // Parental controls only enter the map when logged in, so when logged out its
        // configuration entry finds no style, logs an error and is skipped.
        if (isLoggedIn) {
            allMenuCfgs.put(R.id.menu_parental_control,
                    new MenuRowStyle(R.id.menu_parental_control, R.string.parental_controls_text, R.drawable.menu_icon_parental_control, null));
        }
        allMenuCfgs.put(R.id.menu_device_info, new MenuRowStyle(R.id.menu_device_info, R.string.device_info, R.drawable.menu_icon_device_info, null));
        allMenuCfgs.put(R.id.menu_help, new MenuRowStyle(R.id.menu_help, R.string.help_text, R.drawable.menu_icon_help, null));
        allMenuCfgs.put(R.id.menu_legal, new MenuRowStyle(R.id.menu_legal, R.string.legal_text, R.drawable.menu_icon_legal, null));
        // The featured row uses the shorter MenuRowStyle constructor, which takes no icon
        // argument.
        allMenuCfgs.put(R.id.menu_featured_tab, new MenuRowStyle(R.id.menu_featured_tab, R.string.home_tab, null));

        // Create a set of submenu items
        final Set<Integer> subMenuCfgIds = new HashSet<>();
        // Entries that are not resource references read as -1 through getResourceId(i, -1) and go
        // into the set as -1.
        final TypedArray sortedSubMenuCfgIds = context.getResources().obtainTypedArray(R.array.submenu_configuration);
        for (int i = 0; i < sortedSubMenuCfgIds.length(); i++) {
            subMenuCfgIds.add(sortedSubMenuCfgIds.getResourceId(i, -1));
        }
        // TypedArrays are pooled, so each one is recycled as soon as its ids have been read.
        sortedSubMenuCfgIds.recycle();

        // Create and add Menu items to the list
        final TypedArray sortedCfgIds = context.getResources().obtainTypedArray(R.array.menu_configuration);
        for (int i = 0; i < sortedCfgIds.length(); i++) {
            // Row order follows menu_configuration; an id with no style in the map, or an entry
            // read as -1, is logged and skipped.
            final MenuRowStyle cfg = allMenuCfgs.get(sortedCfgIds.getResourceId(i, -1));
            if (cfg == null) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Failed to find Menu item.");
            } else {
                final String label = ((AppComponent2.ApiComponent)AppManager.dependencies).getSharedStore().getText(cfg.titleRes);
                String contentDesc;
                StringDictionary stringDictionary = ((AppComponent2.ApiComponent)AppManager.dependencies).getSharedStore();
                // The click action is chosen by comparing the resolved label with each known
                // title's resolved text, and the first match wins. Settings has no branch of its
                // own, so its row gets "Invalid" unless its text equals one of the titles tested
                // here.
                if (stringDictionary.getText(R.string.home_tab).equals(label)) {
                    contentDesc = "FeaturedFragment";
                } else if (stringDictionary.getText(R.string.parental_controls_text).equals(label)) {
                    contentDesc = "ParentalControlsOptionPage";
                } else if (stringDictionary.getText(R.string.device_info).equals(label)) {
                    contentDesc = "DeviceInfoPage";
                } else if (stringDictionary.getText(R.string.legal_text).equals(label)) {
                    contentDesc = "LegalPage";
                } else if (stringDictionary.getText(R.string.menu_esteregg_settings_text).equals(label)) {
                    contentDesc = "EasterEggSettings";
                } else if (stringDictionary.getText(R.string.menu_logout_text).equals(label)) {
                    contentDesc = "LogOut";
                } else if (stringDictionary.getText(R.string.help_text).equals(label)) {
                    contentDesc = "HelpPage";
                } else {
                    contentDesc = "Invalid";
                }


                // allMenuItems.size() is the row's position among the rows added so far, so
                // skipped entries leave no gaps: if the second configured id is skipped, the third
                // row gets 1. The submenu flag is 1 when the style's iconRes is in the submenu
                // set, else 0.
                allMenuItems.add(new MenuItem2(cfg.badgeRes, label, 1, allMenuItems.size(), subMenuCfgIds.contains(cfg.iconRes) ? 1 : 0, contentDesc));
            }
        }
        sortedCfgIds.recycle();

        // Refilled in place so the adapter, which holds this list, sees the new rows after
        // notifyDataSetChanged.
        menuItems.clear();
        menuItems.addAll(allMenuItems);
    }

    public final void updateProfileArrow() {
        // Arrow up while the profile list is open and down while it is closed.
        int imageResId = profileListLayout.getVisibility() == VISIBLE ? R.drawable.signin_arrow_up : R.drawable.signin_arrow_down;

        Drawable arrow = null;
        // With one profile or none, arrow stays null, and passing null removes any arrow the
        // button already showed.
        if (ProfileManager.getInstance().getProfileCount() > 1) {
            arrow = context.getResources().getDrawable(imageResId, context.getTheme());
        }

        signInButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    /**
     * Dismiss the showing progress dialog
     */
    public void dismissProgress() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logout dialog callback
     *
     * @param choice the dialog button that was chosen
     */
    public void onLogoutChoice(final int choice) {
        // Any other button, such as cancel, leaves everything unchanged.
        if (choice == DialogInterface.BUTTON_POSITIVE) {
            drawerLayout.closeDrawers();
            final BaseShellActivity activity = getActivity();
            if (activity != null) {
                // With master profiles, logout records the last profile, unselects the active one,
                // clears channel preferences and shows a progress dialog before the asynchronous
                // sign-out starts.
                if (FeatureFlags.isMasterProfileEnabled()) { //master profile enabled, need to clear active profile
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "User requested to logout on menu");

                    ProfileManager.setLastLoggedInProfile();
                    AppComponent2.ApiComponent dependencies = (AppComponent2.ApiComponent) AppManager.dependencies;
                    dependencies.getProfileManager().setProfileSelected(false);
                    PreferenceStore.getInstance().clearChannelPrefs();
                    showProgress(StringDictionary.getInstance().getText(R.string.profile_logout_message));
                    // Marks the logging context so later log entries record that this
                    // authentication was started by the user.
                    Logger2.getInstance().logContext.userInfo.UserInitiatedAuth = "Yes";
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "User chose to log out, doing that now...");

                    // Disabling auto sign-in runs first; onErrorComplete turns a failure there
                    // into completion, so MenuLogoutAction still runs when disabling fails.
                    SmartLockStoreKt.getSmartLockStore(activity).disableAutoSignIn().onErrorComplete()
                            .andThen(Completable.fromEmitter(new MenuLogoutAction(this, activity)))
                            .subscribe();
                } else {
                    // Without master profiles the confirmation instead forces an interactive login
                    // so another account can sign in, with MenuLoginCallback receiving the
                    // outcome.
                    ProfileManager.setLastLoggedInProfile();
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "User wants to switch accounts, forcing interactive login");
                    loginController.forceInteractiveLogin(new MenuLoginCallback(this));
                }
            }
        }
    }

    public void onSignInClick(View v) {
        // When logged in the button only toggles the profile list, and only when more than one
        // profile was loaded at the last refreshProfileList; with one profile a click does
        // nothing.
        if (loginController.getLoginStatus() == LoginStatus.LoggedIn) {
            // logged in, show profile list
            if (profiles.size() > 1) {
                if (profileListLayout.getVisibility() == VISIBLE) {
                    hideProfileList();
                } else {
                    //update profile list
                    refreshProfileList();

                    //show profile list
                    profileListLayout.setVisibility(VISIBLE);
                    menuListLayout.setVisibility(GONE);
                    updateProfileArrow();
                }
            }
            return;
        }
        // Logged out: the drawer closes and an interactive login starts, but only when the context
        // is a shell activity.
        drawerLayout.closeDrawers();
        if (getActivity() != null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "Sign in affordance pressed, forcing interactive login");
            loginController.forceInteractiveLogin();
        }
    }

    public void onSignOutClick(View v) {
        // Builds a cancelable confirmation alert with OK and Cancel; the chosen button is passed
        // to onLogoutChoice.
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.messageId = R.string.sign_out_message;
        builder.setButtonTexts(R.string.ok, -1, R.string.cancel);
        builder.cancelable = true;
        builder.buttonListener = this::onLogoutChoice;
        builder.show(getActivity());
    }

    /**
     * Holds a sortOrder value, or -1 when no row has been chosen.
     */
    public int getSelectedRowIndex() {
        return selectedRow;
    }

    /**
     * Replaces the stored last-logged-in profile with the current one, records a "Switch Profile"
     * screen view in both tracking paths and marks a profile as selected.
     */
    public void onProfileSwitched(final Profile profile) {
        final ProfileManager profileManager = ((AppComponent2.ApiComponent)AppManager.dependencies).getProfileManager();
        //clear the before profilemanager store item
        profileManager.clearLastLoggedInProfile();
        //set ProfileManager stored item
        ProfileManager.setLastLoggedInProfile();

        ScreenViewTracker.trackScreenView("Switch Profile");
        Logger2.getInstance().eventBus.events.onNext(new ViewedScreenEvent("Switch Profile"));
        profileManager.setProfileSelected(true);
        //dismiss progress indicator
        dismissProgress();

        //load into UI
        ImageLoader.updateProfileImageView(profile, accountImage);
        signInButton.setText(profile.user_nick_name);
        // replaceTokens puts the profile's nick name in place of {PROFILE_NAME} in the
        // accessibility strings.
        signInButton.setContentDescription(stringResolver.replaceTokens(R.string.accessibility_profile_list_button, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        accountImage.setContentDescription(stringResolver.replaceTokens(R.string.accessibility_profile, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        updateProfileArrow();
        profileAdapter.notifyDataSetChanged();
        profileListLayout.invalidate();
        // The simulated click toggles the profile list while logged in with several profiles;
        // hideProfileList then leaves the list hidden and the menu shown whichever state the
        // toggle produced.
        signInButton.callOnClick();
        hideProfileList();

        // Local receivers of this action are told to reload their UI for the new profile.
        final Intent intent = new Intent("com.symerex.mobiconnect.REFRESH_UI");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        String message = stringResolver.replaceTokens(R.string.profile_switched, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name));
        final BaseShellActivity activity = getActivity();
        if (activity != null) {
            // The snackbar is anchored to the activity's main_layout, lasts 3000 ms and is styled
            // with the highlight background and black text.
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), message, 3000);
            snackbar.getView().setBackgroundColor(ContentUtils.getColorCompat(context, R.color.highlight));
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContentUtils.getColorCompat(context, R.color.black));
            // Widened to full width by changing its layout params before show.
            snackbar.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.show();
        }
    }

    public final void refreshProfileList() {
        // A new adapter is built on every call from ProfileManager's loaded profiles, and the
        // shared click listener is attached again to the profile list.
        profiles = ProfileManager.getInstance().getLoadedProfiles();
        profileAdapter = new ProfileListAdapter(profiles, context);
        profileList.setAdapter(profileAdapter);
        profileList.setOnItemClickListener(menuItemClickListener);
    }

    public void hideProfileList() {
        // Restores the menu and refreshes the arrow so it points down again.
        profileListLayout.setVisibility(GONE);
        menuListLayout.setVisibility(VISIBLE);
        updateProfileArrow();
    }

    /**
     * Shows progress dialog
     *
     * @param message message string to be shown
     */
    public final void showProgress(String message) {
        // The dialog is made once with a fixed title and cannot be cancelled by the user; later
        // calls only change its message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(StringDictionary.getInstance().getText(R.string.profile_wait_message));
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * menuAdapter must exist, which onFinishInflate sets up, because the rebuilt rows are only
     * shown after notifyDataSetChanged.
     */
    public void onLoginChanged() {
        updateSignInButton();

        // Rebuild the menu list, its items depend on the login status
        buildMenuItems();
        menuAdapter.notifyDataSetChanged();
    }

    public final void updateSignInButton() {
        // Logged out outside paid mode, the sign-in button's text and state are left as they were.
        boolean loggedIn = loginController.getLoginStatus() == LoginStatus.LoggedIn;
        if (loggedIn) {
            updateProfileButton();
        } else if (FeatureFlags.isPaidMode()) {
            signInButton.setText(StringDictionary.getInstance().getText(R.string.menu_sign_in));
            signInButton.setContentDescription(stringResolver.getText(R.string.menu_sign_in));
            signInButton.setClickable(true);
            signInButton.setTextColor(ContextCompat.getColor(context, R.color.menu_signin_btn_text_color));
            updateProfileArrow();
        }

        // The sign-out button is visible only when logged in with master profiles enabled; in
        // every other case it is gone.
        if (loggedIn) {
            if (FeatureFlags.isMasterProfileEnabled()) {
                switchUserButton.setText(StringDictionary.getInstance().getText(R.string.sign_out_button_title));
                switchUserButton.setVisibility(VISIBLE);
            } else {
                switchUserButton.setVisibility(GONE);
            }
        } else {
            switchUserButton.setVisibility(GONE);
        }
    }

    public final void updateProfileButton() {
        // Without master profiles the button shows the carrier sign-in status and cannot be
        // clicked.
        if (FeatureFlags.isMasterProfileEnabled()) {
            ProfileManager profileManager = ProfileManager.getInstance();

            // A lone admin profile with an empty nick name is labelled with the admin text and the
            // button is made unclickable, since there is no other profile to switch to.
            if (profileManager.getProfileCount() == 1 && profileManager.getAdminProfile() != null && StringUtils.isEmpty(profileManager.getAdminProfile().user_nick_name)) {
                signInButton.setText(StringDictionary.getInstance().getText(R.string.admin_profile_text));
                signInButton.setContentDescription(stringResolver.replaceTokens(R.string.accessibility_profile,
                        ImmutableMap.of("{PROFILE_NAME}", stringResolver.getText(R.string.admin_profile_text))));
                accountImage.setContentDescription(stringResolver.replaceTokens(R.string.accessibility_profile,
                        ImmutableMap.of("{PROFILE_NAME}", stringResolver.getText(R.string.admin_profile_text))));
                updateProfileArrow();
                ImageLoader.updateProfileImageView(profileManager.getAdminProfile(), accountImage);

                // No change profile if only admin
                signInButton.setClickable(false);
            } else {
                Profile profile = profileManager.getActiveProfile();
                // With no active profile the button's text and descriptions stay unchanged, yet
                // the image is still updated with a null profile.
                if (profile != null) {
                    signInButton.setText(profile.user_nick_name);
                    signInButton.setContentDescription(stringResolver.replaceTokens(R.string.accessibility_profile_list_button,
                            ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
                    accountImage.setContentDescription(stringResolver.replaceTokens(R.string.accessibility_profile,
                            ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
                }
                updateProfileArrow();
                ImageLoader.updateProfileImageView(profile, accountImage);

                signInButton.setClickable(true);
            }

            // Keeps the profile list in step with the profiles ProfileManager currently reports.
            refreshProfileList();
        } else {
            signInButton.setText(StringDictionary.getInstance().getFormattedText(R.string.menu_signed_in_with_carrier, context.getString(R.string.carrier_name)));
            signInButton.setClickable(false);
            signInButton.setTextColor(ContextCompat.getColor(context, R.color.menu_signin_status_text_color));
            updateProfileArrow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the login controller from calling back into a view that is no longer attached.
        loginController.unregisterListener(loginListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        menuList = (ListView) findViewById(R.id.menu_list);
        signInButton = (Button) findViewById(R.id.sign_in_button);
        switchUserButton = (Button) findViewById(R.id.switch_user_button);
        accountImage = (SimpleDraweeView) findViewById(R.id.account_image);
        menuListLayout = (LinearLayout) findViewById(R.id.menu_list_layout);
        profileListLayout = (LinearLayout) findViewById(R.id.profile_list_layout);
        profileList = (ListView) findViewById(R.id.profile_list);

        // In the layout editor setup stops after the view lookups, skipping the login, profile and
        // adapter work.
        if (isInEditMode()) return;

        updateSignInButton();
        signInButton.setOnClickListener(this::onSignInClick);

        switchUserButton.setOnClickListener(this::onSignOutClick);

        // buildMenuItems fills menuItems before MenuAdapter is created over that list, and the
        // login listener is registered only after the adapter exists, so onLoginChanged always
        // finds menuAdapter set.
        refreshProfileList();
        buildMenuItems();
        menuAdapter = new MenuAdapter(context, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(menuItemClickListener);
        loginController.registerListener(loginListener);
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void setOnProfileSwitchAction(Action1<String> onProfileSwitchAction) {
        this.onProfileSwitchAction = onProfileSwitchAction;
    }

    public void setSelectedRow(int selectedRow) {
        // The argument indexes menuItems, so an out-of-range value throws; the row's sortOrder is
        // then used as the list position and is applied only when it lies within the adapter's
        // count.
        int index = menuItems.get(selectedRow).sortOrder;
        if (index >= 0 && index < menuAdapter.getCount()) {
            ListView listView = (ListView) findViewById(R.id.menu_list);
            listView.setItemChecked(index, true);
            this.selectedRow = index;
        }
    }
}
