package com.symerex.client.connect.tv;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import app.common.ContentInitializer;
import app.content.util.ServiceLocator;
import app.di.AppComponent2;
import app.flags.overrides.PrefOverrides;
import app.location.IpLocationManager;
import app.core.logging.Logger2;
import app.playback.MediaSessionHolder;
import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import app.tvcontroller.LoginChangeListener;
import app.tvcontroller.LoginStatusRefreshAction;
import app.tvcontroller.MainUiController;
import app.tvcontroller.RemoteConfig;
import app.tvcontroller.SessionAction;
import app.tvcontroller.StringUtils;
import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import app.alert.Player2;
import app.tv.fragments.TvBaseFragment;
import app.tv.fragments.UiFragmentInterface;
import e.a.a.a.a.playback.BackgroundPlaybackFragment;
import e.a.a.a.a.f1.profile.DefaultProfilePlaceholderFragment;
import app.vending.PeriodicRefreshErrorHandler;
import app.vending.PeriodicRefresher;
import app.vending.RefreshCallback;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ActivityLifeCycleActionHandler;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.FireTVDependencyUtils;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.vending.VendingManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * Handles logged in and logged out events
 */
public class LoginStatusChangeController {
    public Activity activity;
    public TvControllerFragment sessionHost;
    public final UiFragmentInterface playbackController;
    public final UiActionHandler mediaController;
    public final BackgroundPlaybackFragment uiController;
    public final SessionHost host;
    public final ProfileManager profileManager;
    public final LoginController loginController;
    public Player2 playerController;

    // 0 - User never prompted (new session),
    // 1 - User prompted (show only once per session)
    // 2 - User selected
    public ProfileSelectionState profileSelectionState = ProfileSelectionState.userWasNeverPromptedToSelectAProfile;

    public Subscription profileSubscription;


    public LoginStatusChangeController(Activity activity,
                                TvControllerFragment sessionHost,
                                UiFragmentInterface uiFragmentInterface,
                                UiActionHandler mediaController,
                                BackgroundPlaybackFragment uiController,
                                ProfileManager profileManager,
                                SessionHost host,
                                LoginController loginController) {
        this.activity = activity;
        this.sessionHost = sessionHost;
        playbackController = uiFragmentInterface;
        this.mediaController = mediaController;
        this.uiController = uiController;

        // Bulk accounts skip the profile prompt and count as already selected.
        if (profileManager.isBulkAccount()) {
            profileSelectionState = ProfileSelectionState.userHasSelectedAProfile;
        }

        this.profileManager = profileManager;
        this.host = host;
        this.loginController = loginController;
    }

    /**
     * Moves from never prompted, to being prompted, to selected; a logout that isn't a profile
     * switch resets it to never prompted.
     */
    public enum ProfileSelectionState {
        userWasNeverPromptedToSelectAProfile, userIsBeingPromptedToSelectAProfile,
        userHasSelectedAProfile
    }

    public final LoginListener loginListener = new LoginListener() {

        @Override
        public void onLoggedIn() {
            Logger2.getInstance().log("LoginStatusChangeController", EventConstants.LogLevel.DEBUG, "logged in", new Object[0]);

            // The "who is watching" picker shows at most once per session, and only with more than
            // one profile; otherwise a profile is selected directly, unless the picker is already
            // up.
            if (profileSelectionState == ProfileSelectionState.userWasNeverPromptedToSelectAProfile && profileManager.getNumberOfRegisteredProfiles() > 1) {
                LoginChangeListener switchListener = new LoginChangeListener(LoginStatusChangeController.this);
                if (!isProfilePromptShowing()) {
                    DefaultProfilePlaceholderFragment profileFragment = new DefaultProfilePlaceholderFragment();
                    profileFragment.switchListener = switchListener;
                    AppManager.coreController.getAccessibilityHelper().announce(StringDictionary.getInstance().getText(R.string.accessibility_who_is_watching_with_hint));
                    ((MainUiController) playbackController).pushFragment(profileFragment, true);
                    profileSelectionState = ProfileSelectionState.userIsBeingPromptedToSelectAProfile;
                }
            } else {
                if (!isProfilePromptShowing()) {
                    selectProfile();
                } // else the popup is already shown so we don't want to do anything until the user has selected a profile
            }
            // Re-subscribes on every login; observeProfileChanges drops any earlier subscription
            // first.
            observeProfileChanges();
            Context context = activity.getApplicationContext();
            ContentInitializer contentInitializer = (ContentInitializer) FireTVDependencyUtils.contentInitializer.getValue();
            if (contentInitializer != null) {
                contentInitializer.initialize(context);
            }
        }

        @Override
        public void onLoggedOut() {
            Logger2.getInstance().log("LoginStatusChangeController", EventConstants.LogLevel.DEBUG, "logged out", new Object[0]);

            // Dont do anything on logout when we intend to switch profiles
            if (!loginController.getSwitchingProfiles()) {
                profileSelectionState = ProfileSelectionState.userWasNeverPromptedToSelectAProfile;
                if (null != profileSubscription){
                    profileSubscription.unsubscribe();
                    profileSubscription = null;
                }
                ((MainUiController) playbackController).popToHomeAndHide();
                UserExperienceModel userExperience = sessionHost.userExperience;
                if (userExperience != null) {
                    userExperience.content = null;
                }
                MediaStats stats = Logger2.getInstance().mediaStats;
                stats.VideoEndReason = MediaStats.EndReason.USER.toString();
                stats.VideoEndReasonDetail = "signed_out";

                uiController.finishPlayback();
                // The player is released after playback finishes, and the periodic purchase
                // refresh stops, so neither runs while logged out.
                disposeSession();

                PeriodicRefresher refresher = VendingManager.getInstance().config;
                refresher.stop();

                profileManager.setProfileSelected(false);
            }
        }
    };


    public boolean hasSelectedProfile() {
        return profileSelectionState == ProfileSelectionState.userHasSelectedAProfile;
    }

    public final boolean isProfilePromptShowing() {
        // True only while the profile picker is the fragment in front.
        return (null != ((MainUiController) playbackController).currentFragment)
                && ((MainUiController)playbackController).currentFragment instanceof DefaultProfilePlaceholderFragment;
    }


    public final void selectProfile() {
        profileSelectionState = ProfileSelectionState.userHasSelectedAProfile;

        SessionHost sHost = host;
        TvControllerFragment controller = ((RemoteConfig) sHost).fragment;
        // The pending UI callback runs once and is cleared so a later selection can't run it
        // again.
        if(controller.uiSubscription != null) {
            controller.uiSubscription.call();
            controller.uiSubscription = null;
        }

        IpLocationManager store = ((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager();
        PrefOverrides.instance.apply();

        ActivityLifeCycleActionHandler lifecycleHandler = controller.lifecycleHandler;
        if(lifecycleHandler != null) {
            SessionAction action = new SessionAction(controller, store);
            // Run the action now if the lifecycle is resumed, otherwise queue it
            synchronized(lifecycleHandler) {
                // Compares the lifecycle's current state to RESUMED. The lock keeps this check and
                // the queueing in step with the handler draining pendingActions.
                if(lifecycleHandler.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                    action.call();
                } else {
                    lifecycleHandler.getPendingActions().add(action);
                }
            }
        }

        profileManager.setProfileSelected(true);

        // A missing or invalid "duration" in the purchase refresh policy leaves polling off
        // (interval 0).
        int pollingInterval;
        try {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            JSONObject policy = serviceLocator.getPolicy("purchase_refresh_policy");
            pollingInterval = policy.getInt("duration");
        } catch (JSONException e) {
            pollingInterval = 0;
        }
        if (pollingInterval > 0) {
            VendingManager manager = VendingManager.getInstance();
            LoginStatusRefreshAction refreshAction = new LoginStatusRefreshAction(this);
            PeriodicRefresher config = manager.config;
            // Any earlier refresh is stopped first so only one timer runs; e.g. a duration of 300
            // fires every 300 seconds after a 300-second delay.
            config.stop();
            PeriodicRefresher refresher = config;
            StringBuilder sb = new StringBuilder();
            sb.append("Periodic Refresher: Starting Periodic Refresh called with interval ");
            sb.append(pollingInterval);
            sb.append(" seconds");
            refresher.log.info(sb.toString());
            config.refreshSubscription = (Observable.interval((long) pollingInterval, (long) pollingInterval, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).subscribe(new RefreshCallback<>(refresher, refreshAction), new PeriodicRefreshErrorHandler<>(refresher)));
        }

        // Any previous player is released before a new one is built for the selected profile.
        disposeSession();

        playerController = new Player2(activity.getApplicationContext(), playbackController, mediaController, profileManager);
        String fipsCode = profileManager.getExtendedProperty("fips_code");
        if (StringUtils.isNotEmpty(fipsCode)) {
            playerController.setFipsCode(fipsCode);
        }

        if (!ContentUtils.isUserOutOfHome()) {
            uiController.postPlayerUpdate();
        }
    }

    public final void observeProfileChanges() {
        if(profileSubscription != null) {
            profileSubscription.unsubscribe();
        }

        profileSubscription = profileManager.getProfileChangedObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1() {
                // Captured when subscribing, then updated on each emission, so only a real change
                // of profile_id resets the experience model.
                public Profile activeProfile = profileManager.getActiveProfile();

                @Override
                public void call(Object value) {
                    Profile newProfile = (Profile) value;
                    // Null emissions are ignored and leave the tracked profile as it was.
                    if (newProfile != null) {
                        if (activeProfile == null ||
                                !newProfile.profile_id.equals(activeProfile.profile_id)) {
                            UserExperienceModel model = new UserExperienceModel();
                            // The host and the media session get the same new model, so both see
                            // the same per-profile state.
                            sessionHost.userExperience = model;
                            MediaSessionHolder.getInstance().userExperience = model;

                            TvBaseFragment currentFragment = ((MainUiController) playbackController).currentFragment;

                            // While the picker is showing, the fragment behind it isn't told about
                            // the change.
                            if (!isProfilePromptShowing()) {
                                currentFragment.onProfileChanged(newProfile);
                            }
                        }
                        activeProfile = newProfile;

                        MediaStats stats = Logger2.getInstance().mediaStats;
                        stats.VideoEndReason = MediaStats.EndReason.USER.toString();
                        stats.VideoEndReasonDetail = "profile_switched";
                    }
                }
            });
    }

    public final void disposeSession() {
        if (playerController != null) {
            // Nulled after release so a second call does nothing.
            playerController.release();
            playerController = null;
        }
    }

    public interface SessionHost {
    }
}
