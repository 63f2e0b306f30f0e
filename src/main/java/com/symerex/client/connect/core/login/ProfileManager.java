/*
 * Keeps the signed-in account's active profile and its full profile list together in one snapshot
 * that is swapped atomically, and derives region, zip code, in-home state, user ids and similar
 * values from the active profile's extended properties. init must run once, supplying the REST
 * APIs and login controller, before any network operation. Loading, switching, adding, updating,
 * deleting and settings calls are deferred Rx streams subscribed on one single-thread scheduler,
 * so they run one after another. Each snapshot change is pushed to changedProfilePublisher, with
 * null on clear or logout, and is mirrored into the logging and crash-reporting context by
 * logActiveProfile.
 */
package com.symerex.client.connect.core.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import androidx.lifecycle.LifecycleObserver;

import com.itv.tv.platform.R;
import com.symerex.client.auth.data.IdmCredentialInfo;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.profile.LocalProfileData;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.crashlytics.Crashlytics;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.AddProfilePostData;
import com.symerex.client.rest.data.ExtendedProperty;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.ProfileListResponse;
import com.symerex.client.util.CallAdapterUtilsKt;
import com.symerex.platform.core.dto.Setting;
import com.symerex.platform.core.dto.Settings;
import com.symerex.platform.core.rest.ProfileSettingsServiceV51Api;

import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.tv.client.connect.core.login.AddedProfileHandler;
import app.main.login.SettingDecoder;
import app.tv.client.connect.core.login.UpdatedProfileHandler;
import app.flags.overrides.PrefOverrides;
import app.tv.client.connect.core.profile.LocalProfileStore;
import app.launch.tasks.StartupTask;
import app.alert2.AlertBuilder;
import app.alert2.BaseAlert;
import app.alert2.InfoAlert;
import app.guide.ui.ContentUtils;
import app.guide.ui.PreferenceStore;
import app.tv.client.connect.core.util.rx.ObservableValue;
import app.tvcontroller.StringUtils;
import app.util.CountingThreadFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import rx.Completable;
import rx.CompletableEmitter;
import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * This class manages the active profile for the current execution, as well as the list of all
 * profiles under this account.
 *
 * ALL exposed methods on this class return internal copies of the profiles their clients.
 *
 */
public class ProfileManager implements LifecycleObserver {
    /**
     * Log tag passed to every Logger2 call here and to the API error logger in the startup task.
     */
    private static final String TAG = ProfileManager.class.getSimpleName();

    /**
     * Pairs the active profile with the list response so a reader takes both from a single
     * mProfilesInfo.get() and sees a consistent pair. A fresh instance, with both fields null,
     * means nothing is loaded.
     */
    public final class ProfilesInfo {
        private Profile activeProfile;
        private ProfileListResponse profileListResponse;

        private ProfilesInfo() {}
    }

    /**
     * Matched without regard to case against the active profile's account status in
     * isAccountSuspended.
     */
    private static final String SUSPENDED = "suspended";
    /**
     * Matched without regard to case against the account_type extended property in isBulkAccount.
     */
    private static final String BULK_ACCOUNT_TYPE = "bulk";
    /**
     * Appended to the active profile's carrier to build the extended-property key that holds the
     * external user id; carrier "abc" gives the key "abc_user_id".
     */
    private static final String BILLINGID_POSTFIX = "_user_id";

    //strings used as key into the extended properties map in the backend response
    public static final String EXT_ANTID = "access_network_type";
    public static final String EXT_IP = "ip";
    public static final String EXT_HOME_INDICATOR = "home_indicator";
    public static final String EXT_AD_ZONE = "ad_zone";
    public static final String EXT_ACCOUNT_TYPE = "account_type";
    public static final String EXT_FIPS_CODE = "fips_code";
    public static final String EXT_STANDBY_TIMER = "standby_timer";
    public static final String EXT_REGION = "region";
    public static final String ZIP_CODE = "zip_code";

    /**
     * Emits the new active profile after a load or a successful switch, and null when profiles are
     * cleared or the user logs out. Being a PublishSubject, it gives a subscriber only the changes
     * that happen after it subscribes.
     */
    private final PublishSubject<Profile> changedProfilePublisher = PublishSubject.create();
    /**
     * Starts as TRUE. loadProfiles updates it when the in-home check is enabled, and
     * publishInHomeStateChange sets it directly.
     */
    private ObservableValue<Boolean> inHomeChangeObservableValue = new ObservableValue<>(Boolean.TRUE);

    /**
     * Starts as FALSE, is set through setProfileSelected, and is read by isProfileSelectionNeeded.
     */
    private ObservableValue<Boolean> mProfileSelectionStatusObservableValue =  new ObservableValue<>(Boolean.FALSE);
    /**
     * The snapshot is replaced as a whole and its fields are never edited in place. loadProfiles
     * installs a new instance with set, while the clear and logout paths use getAndSet with an
     * empty instance and keep the previous active profile for logging.
     */
    public final AtomicReference<ProfilesInfo> mProfilesInfo = new AtomicReference<>(new ProfilesInfo());

    /**
     * Supplies "default_regions", which is used as the region fallback and as the first part of
     * the user region list.
     */
    private final ClientConfig mClientConfig;

    private LoginController loginController;

    /**
     * Set at the end of init. The startup task checks it so that init, which throws on a second
     * call, runs only once.
     */
    private boolean isInitialized = false;

    private CoreAPI coreAPI;


    private ProfileSettingsServiceV51Api profileSettingsApi;

    /**
     * Stores only the config. The REST APIs and the login controller arrive later through init.
     */
    public ProfileManager(ClientConfig config) {
        this.mClientConfig = config;
    }


    @Deprecated
    public static ProfileManager getInstance() {
        // Resolves the manager from the app's dependency component. setLastLoggedInProfile and
        // loadProfiles use it instead of this.
        return ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager();
    }

    /**
     * Returns a new Profile built with the Profile copy constructor, or null for null input, so
     * callers do not get the snapshot's own object.
     */
    private Profile copyProfile(Profile profile) {
        if (profile != null) {
            return new Profile(profile);
        } else {
            return null;
        }
    }

    /**
     * A single thread backs this scheduler, so every stream subscribed on it runs in turn; for
     * example, a delete and a reload cannot interleave with a switch. switchActiveProfile also
     * moves the login controller's result back onto this thread.
     */
    private final Scheduler serialOpScheduler = Schedulers.from(
            Executors.newSingleThreadExecutor(new CountingThreadFactory("Profile Manager Scheduler")));

    /**
     * Returns the profile id of the last login active profile using local data.
     *
     * A profile is saved as local profile data by calling setLastLoggedInProfile method.
     */
    public String getLastActiveProfileId() {
        // The result is never null. It is "" when no locally stored profile is marked active. If
        // profiles are loaded and none matches the stored id (ignoring case), it is also "". With
        // no profiles loaded, the stored id is returned unchecked; for example, stored "P1" with
        // an empty list returns "P1".
        LocalProfileData localActive = null;
        LocalProfileStore localProfiles = new LocalProfileStore(PreferenceStore.getInstance());

        // The first entry flagged as active wins; any later flagged entries are ignored.
        for (LocalProfileData local : localProfiles.localProfiles.local_profiles) {
            if (local.is_active_profile) {
                localActive = local;
                break;
            }
        }
        String lastActiveId = localActive != null ? localActive.profile_id : null;
        List<Profile> loadedProfiles = getLoadedProfiles();
        if (lastActiveId != null) {
            if (StringUtils.isNotEmpty(loadedProfiles)) {
                boolean foundActiveProfile = false;
                for (Profile profile : loadedProfiles) {
                    if (profile.profile_id.equalsIgnoreCase(lastActiveId)) {
                        foundActiveProfile = true;
                        break;
                    }
                }

                if (!foundActiveProfile) {
                    lastActiveId = "";
                }
            }
        } else {
            lastActiveId = "";
        }

        return lastActiveId;
    }

    /**
     * Does nothing unless the profile id changed (compared without case) or either argument is
     * null. In that case it refreshes the logger's region, user id and zip code, the
     * crash-reporting attributes, and the REST profile header. A null new profile resets these to
     * "anonymous" or empty values.
     */
    @SuppressLint("MissingPermission")
    private void logActiveProfile(Profile previousProfile, Profile newProfile) {
        //Though the profile object might not have been changed, what matters to every component of the
        //system is what profile is effective, so we just compare profile ids
        if (previousProfile == null || newProfile == null || !previousProfile.profile_id.equalsIgnoreCase(newProfile.profile_id)) {
            // Region, user id and zip code are read from the snapshot stored now, not from
            // newProfile. Callers must therefore install the new snapshot first, as loadProfiles
            // and the clear paths do.
            String region = getUserDMA();
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Region on active profile: {}", region);
            Logger2.getInstance().logContext.userInfo.UserDMA = region;

            String userId = getExternalUserId();
            // An empty id leaves the logger's previous user id in place.
            if (StringUtils.isNotEmpty(userId)) {
                Logger2.getInstance().setUserId(userId);
            }

            PrefOverrides.LocationOverrides.applyDynamicLocationCheck();

            String zipCode = getUserZipCode();
            // The logger gets "NA" when the zip code is empty or when the profile is being
            // cleared.
            if (!StringUtils.isNotEmpty(zipCode) || (newProfile == null)) {
                zipCode = "NA";
            }
            Logger2.getInstance().logContext.updateZipCode(zipCode);

            if (newProfile != null) {
                Crashlytics.setCustomAttribute("account_id", newProfile.account_id);
                Crashlytics.setUserIdentifier(newProfile.profile_id);
                Crashlytics.setCustomAttribute("profile_id", newProfile.profile_id);

                // Adds the profile id as a logging header on REST requests. Passing null removes
                // it when profiles are cleared.
                MobiRestConnector.setLoggingHeader("x-symerex-profile-id", newProfile.profile_id);

                Logger2.getInstance().logContext.setProfileInfo(newProfile.profile_id, newProfile.user_nick_name, newProfile.account_id);
                Logger2.getInstance().logContext.userInfo.UserInHome = isUserInHome() ? "yes" : "no";
            } else {
                Crashlytics.setCustomAttribute("account_id", "anonymous");
                Crashlytics.setUserIdentifier("anonymous");

                Crashlytics.setCustomAttribute("profile_id", "anonymous");
                MobiRestConnector.setLoggingHeader("x-symerex-profile-id", null);

                Logger2.getInstance().logContext.setProfileInfo("anonymous", "anonymous", "anonymous");
                Logger2.getInstance().logContext.userInfo.UserInHome = "";
            }
        }
    }

    /**
     * Uses the active profile's region and falls back to the whole config "default_regions" string
     * when that region is empty.
     */
    private String getUserDMA() {
        String dma = getActiveProfileRegion();
        if (!StringUtils.isNotEmpty(dma)) {
            dma = mClientConfig.getString("default_regions");
        }
        return dma;
    }

    /**
     * Static, so it reaches the manager through getInstance. It writes the active profile id,
     * account id and joined regions to the local store and marks that entry active, creating the
     * entry if the store has none. With no active profile, the id stored is "".
     */
    public static void setLastLoggedInProfile() {
        ProfileManager profileManager = getInstance();

        String activeProfileId = profileManager.getActiveProfileId();

        LocalProfileStore localProfiles = new LocalProfileStore(PreferenceStore.getInstance());
        LocalProfileData activeData = localProfiles.getProfile(activeProfileId);
        if (activeData == null) {
            activeData = new LocalProfileData();
            activeData.profile_id = activeProfileId;
        }
        activeData.account_id = profileManager.getActiveProfileAccountId();
        activeData.profile_id = activeProfileId;
        activeData.user_regions = profileManager.getUserRegions();
        activeData.is_active_profile = true;

        localProfiles.setActiveProfile(activeData);
        localProfiles.commit();
    }

    public void clearLoadedProfiles() {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "clearLoadedProfiles");

        // Swapping in an empty snapshot and reading back the old active profile in one step lets
        // the logging reset compare against what was really active. The same steps run in the
        // logout listener.
        Profile activeProfile = mProfilesInfo.getAndSet( new ProfilesInfo()).activeProfile;
        changedProfilePublisher.onNext(null);

        logActiveProfile(activeProfile, null);
    }

    /**
     * Clears only the persisted active marker. The in-memory snapshot stays as it is.
     */
    public void clearLastLoggedInProfile() {
        LocalProfileStore localProfiles = new LocalProfileStore(PreferenceStore.getInstance());
        localProfiles.resetActiveProfile();
        localProfiles.commit();
    }

    /**
     * Resolves the admin id on the calling thread before any stream exists, so a missing or empty
     * list throws IllegalStateException at call time rather than as an Rx error. If no profile is
     * flagged admin, the first listed profile is used. The switch itself runs on the serial
     * scheduler.
     */
    public Single<Profile> setAdminProfileActiveSingle(boolean isRestrictedProfileMode) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "setting admin profile active");

        String adminProfileId;
        ProfileListResponse listResponse = mProfilesInfo.get().profileListResponse;
        if (listResponse != null && listResponse.profiles.size() != 0) {
            Profile adminProfile = findAdminProfile(mProfilesInfo.get().profileListResponse);
            if (adminProfile == null) {
                //no admin profile found?!
                adminProfile = listResponse.profiles.get(0);
            }

            adminProfileId = adminProfile.profile_id;
        } else {
            throw new IllegalStateException("No profiles loaded");
        }

        return switchActiveProfileSingle(adminProfileId, isRestrictedProfileMode).subscribeOn(serialOpScheduler);
    }

    /**
     * Same as the one-argument overload with restricted profile mode turned off.
     */
    public Single<Profile> setAdminProfileActiveSingle() {
        return setAdminProfileActiveSingle(false);
    }

    /**
     * Returns "" when no profile is active or the zip_code property is missing.
     */
    public String getUserZipCode() {
        return getExtendedProperty(ZIP_CODE);
    }

    /**
     * Joins the config regions followed by the profile region; getSortedUserRegion joins the same
     * list sorted.
     */
    public String getUserRegions() {
        List<String> regions = getListOfUserRegions();
        return StringUtils.join(regions);
    }

    public String getSortedUserRegion() {
        List<String> regions = getListOfUserRegions();
        return StringUtils.joinSorted(regions);
    }

    /**
     * Duplicates are kept. If the config splits into [r1, r2] and the profile region is r2, the
     * list is [r1, r2, r2]. An empty config and an empty profile region give an empty list.
     */
    private List<String> getListOfUserRegions() {
        List<String> regions = new ArrayList<>();

        String configRegion = mClientConfig.getString("default_regions");
        if (StringUtils.isNotEmpty(configRegion)) {
            List<String> configRegions =  StringUtils.splitToList(configRegion);
            regions.addAll(configRegions);
        }

        String profileRegion = getActiveProfileRegion();
        if (StringUtils.isNotEmpty(profileRegion)) {
            regions.add(profileRegion);
        }

        return regions;
    }

    /**
     * Returns null when no list is loaded or no profile is flagged admin.
     */
    public Profile getAdminProfile() {
        return copyProfile(findAdminProfile(mProfilesInfo.get().profileListResponse));
    }

    /**
     * Applies the location override check before building the region string, because the region is
     * read from the snapshot's extended properties afterwards.
     */
    public String getDynamicSortedUserRegion() {
        PrefOverrides.LocationOverrides.applyDynamicLocationCheck();

        return getSortedUserRegion();
    }

    /**
     * Returns "" rather than null when nothing is active.
     */
    public String getActiveProfileId() {
        Profile active = mProfilesInfo.get().activeProfile;
        return active != null ? active.profile_id : "";
    }

    /**
     * Single.defer moves buildAddProfileRequest to subscription time on the serial scheduler. A
     * missing active profile then becomes a stream error and passes through the HTTP error
     * translation. The server's response is handed to AddedProfileHandler with this manager.
     */
    public Single<Profile> addProfile(final AddProfilePostData postData) {
        return
                Single.defer(() -> buildAddProfileRequest(postData))
                .flatMap(new AddedProfileHandler(this))
                .onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(Profile.class))
                .subscribeOn(serialOpScheduler);
    }

    /**
     * Prefers the carrier-keyed "_user_id" extended property. Without it, the result is the
     * external credential of the IDM credential info from the auth controller. It returns "" when
     * no profile is active or neither source has a value.
     */
    private String getExternalUserId() {
        ProfilesInfo profilesInfo = mProfilesInfo.get();
        if (profilesInfo != null && profilesInfo.activeProfile != null) {
            String carrier = profilesInfo.activeProfile.carrier;
            String idFromProfile = getExtendedProperty(carrier + BILLINGID_POSTFIX);
            if (StringUtils.isNotEmpty(idFromProfile)) {
                return idFromProfile;
            }
            IdmCredentialInfo idmCredentialInfo = loginController.getAuthController().getAuthenticationInfo() != null ? loginController.getAuthController().getAuthenticationInfo().getIdmCredentialInfo() : null;
            return idmCredentialInfo != null ? idmCredentialInfo.getExtCredential() : "";
        }
        return "";
    }

    /**
     * Returns a copy of the active profile, or null when none is active.
     */
    public Profile getActiveProfile() {
        ProfilesInfo profilesInfo = mProfilesInfo.get();
        Profile active = profilesInfo.activeProfile;
        Profile copy = active != null ? copyProfile(active) : null;
        return copy;
    }

    /**
     * Returns the first profile whose is_admin_profile parses as true, which per
     * Boolean.parseBoolean means "true" in any case. It returns the snapshot's own object, so
     * public callers wrap the result in copyProfile.
     */
    private Profile findAdminProfile(ProfileListResponse listResponse) {
        Profile accountOwnerProfile = null;
        if (listResponse != null) {
            for (Profile profile : listResponse.profiles) {
                if (Boolean.parseBoolean(profile.is_admin_profile)) {
                    accountOwnerProfile = profile;
                    break;
                }
            }
        }
        return accountOwnerProfile;
    }

    /**
     * True only when a profile is active and its account status is "suspended" in any case.
     */
    public boolean isAccountSuspended() {
        Profile profile = mProfilesInfo.get().activeProfile;
        return profile != null && SUSPENDED.equalsIgnoreCase(profile.account.status);
    }

    /**
     * Because && binds tighter than ||, this is true when the registered count is 0, or when it is
     * at least 1 and no profile has been selected. For example, 2 registered with the flag false
     * gives true, and the same with the flag true gives false.
     */
    public boolean isProfileSelectionNeeded() {
        int numOfProfiles = getNumberOfRegisteredProfiles();
        return 0 == numOfProfiles || numOfProfiles >= 1 && !mProfileSelectionStatusObservableValue.value;
    }

    /**
     * Returns an immutable empty list when nothing is loaded; otherwise it returns a new list of
     * copies in server order.
     */
    public List<Profile> getLoadedProfiles() {
        List<Profile> profilesCopy;

        ProfileListResponse listResponse = mProfilesInfo.get().profileListResponse;
        List<Profile> profiles = listResponse != null ? listResponse.profiles : null;
        if (StringUtils.isEmpty(profiles)) {
            profilesCopy = Collections.emptyList();
        } else {
            profilesCopy = new ArrayList<>(profiles.size());
            for (Profile original : profiles) {
                profilesCopy.add(copyProfile(original));
            }
        }
        return profilesCopy;
    }

    /**
     * Counts entries in the loaded list. This can differ from getNumberOfRegisteredProfiles, which
     * reads the server's profile_stat.
     */
    public int getProfileCount() {
        int count = 0;
        ProfileListResponse listResponse = mProfilesInfo.get().profileListResponse;
        if (listResponse != null) {
            count = listResponse.profiles.size();
        }
        return count;
    }

    /**
     * Matches ids without regard to case and returns a copy, or null. A null id matches nothing,
     * which is why loadProfilesCompletable() with no id always fetches the current profile from
     * the network.
     */
    public Profile getProfile(String profileId) {
        Profile profile = null;

        ProfileListResponse listResponse = mProfilesInfo.get().profileListResponse;
        if (listResponse != null) {
            for (Profile p : listResponse.profiles) {
                if (p.profile_id.equalsIgnoreCase(profileId)) {
                    profile = copyProfile(p);
                    break;
                }
            }
        }
        return profile;
    }

    public Observable<Profile> getProfileChangedObservable() {
        // onBackpressureLatest keeps only the newest pending profile for a subscriber that falls
        // behind.
        return changedProfilePublisher.onBackpressureLatest();
    }

    public Observable<Boolean> getProfileSelectionStatusObservable() {
        return mProfileSelectionStatusObservableValue.observable;
    }

    public String getActiveProfileEmail() {
        Profile profile = mProfilesInfo.get().activeProfile;
        return profile != null ? profile.email : "";
    }

    /**
     * Server-reported count of registered profiles, or 0 before a list is loaded.
     */
    public int getNumberOfRegisteredProfiles() {
        int count = 0;
        ProfileListResponse listResponse = mProfilesInfo.get().profileListResponse;
        if (listResponse != null) {
            count = listResponse.profile_stat.registered;
        }
        return count;
    }

    /**
     * Server-reported count of remaining profile slots, or 0 before a list is loaded.
     */
    public int getNumberOfRemainingProfileSlots() {
        int count = 0;
        ProfileListResponse listResponse = mProfilesInfo.get().profileListResponse;
        if (listResponse != null) {
            count = listResponse.profile_stat.remaining;
        }
        return count;
    }

    /**
     * Server-reported maximum number of profiles, or 0 before a list is loaded.
     */
    public int getMaxNumberOfProfiles() {
        int count = 0;
        ProfileListResponse listResponse = mProfilesInfo.get().profileListResponse;
        if (listResponse != null) {
            count = listResponse.profile_stat.max;
        }
        return count;
    }

    public String getActiveProfileRegion() {
        PrefOverrides.getString(R.string.pref_config_region_value);
        // no override value is available here
        String pref = null;
        if (StringUtils.isNotEmpty(pref)) {
            return mProfilesInfo.get().activeProfile == null ? "" : pref;
        }
        // The region comes from the active profile's "region" extended property and is "" when
        // absent.
        return getExtendedProperty(EXT_REGION);
    }

    public String getActiveProfileAccountId() {
        Profile profile = mProfilesInfo.get().activeProfile;
        return profile != null ? profile.account_id : "";
    }

    public String getAddressPostalCode() {
        PrefOverrides.getString(R.string.pref_blackout_postal_code);
        // no override value is available here
        String pref = null;
        if (StringUtils.isNotEmpty(pref)) {
            String postalCode = pref;
            if (mProfilesInfo.get().activeProfile == null) {
                postalCode = "";
            }
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.VERBOSE, "postal code from EasterEgg: {}", postalCode);
            return postalCode;
        }

        // The postal code comes from the active profile's own address field and is "" when no
        // profile is active.
        Profile profile = mProfilesInfo.get().activeProfile;
        return profile != null ? profile.address_postal_code : "";
    }

    public boolean getActiveProfileEulaStatus() {
        Profile profile = mProfilesInfo.get().activeProfile;
        // False when nothing is active; otherwise eula_accepted must parse as true.
        return profile != null && Boolean.parseBoolean(profile.eula_accepted);
    }

    public boolean isBulkAccount() {
        PrefOverrides.getBoolean(R.string.pref_config_enable_hospitality_overrides);
        Boolean enableHospitality = Boolean.TRUE;

        if (enableHospitality == null) {
            return PrefOverrides.hospitalityOverride.get() == enableHospitality;
        } else {
            // An account counts as bulk when its account_type property equals "bulk" in any case.
            String value = getExtendedProperty(EXT_ACCOUNT_TYPE);
            return BULK_ACCOUNT_TYPE.equalsIgnoreCase(value);
        }
    }

    public String getExtIp() {
        return getExtendedProperty(EXT_IP);
    }

    /**
     * Searches the active profile's extended properties by exact, case-sensitive name, and the
     * first match wins. A matched null value and a missing property both give "", as does having
     * no active profile. For example, home_indicator "yes" returns "yes".
     */
    public String getExtendedProperty(String propertyName) {
        String value = "";

        Profile activeProfile = mProfilesInfo.get().activeProfile;
        if (activeProfile != null) {
            for (ExtendedProperty prop : activeProfile.extended_property) {
                if (propertyName.equals(prop.name)) {
                    value = prop.value != null ? prop.value : "";
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Must run exactly once, before any network operation, because those operations use coreAPI,
     * profileSettingsApi and loginController. A second call throws AssertionError. It also
     * registers the logout listener that empties the snapshot.
     */
    public void init(CoreAPI coreAPI, ProfileSettingsServiceV51Api profileSettingsApi, LoginController loginController) {
        if (isInitialized) {
            throw new AssertionError("trying to initialize profile manager twice");
        }

        this.coreAPI = coreAPI;
        this.profileSettingsApi = profileSettingsApi;
        this.loginController = loginController;

        loginController.registerListener(new LoginListener() {
            @Override
            public void onLoggedOut() {
                // On logout, performs the same reset as clearLoadedProfiles: empty snapshot, null
                // published, logging context made anonymous.
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "clearing loaded profiles");

                Profile activeProfile = mProfilesInfo.getAndSet( new ProfilesInfo()).activeProfile;
                changedProfilePublisher.onNext(null);

                logActiveProfile(activeProfile, null);
            }
        });

        isInitialized = true;
    }

    /**
     * Sets the flag that isProfileSelectionNeeded reads and that subscribers of
     * getProfileSelectionStatusObservable receive.
     */
    public void setProfileSelected(boolean profileSelected) {
        mProfileSelectionStatusObservableValue.set(profileSelected);
    }

    /**
     * Reads the active profile from the snapshot as it stands when the login status arrives. It
     * throws IllegalStateException when the status is not LoggedIn or nothing is active. Otherwise
     * it logs the change against the previous profile and publishes the new one.
     */
    public Profile onProfileSwitched(Profile previous, LoginStatus status) {
        if (status == LoginStatus.LoggedIn) {
            Profile active = getActiveProfile();

            if (active == null) {
                throw new IllegalStateException("Could not switch profiles");
            }

            logActiveProfile(previous, active);
            changedProfilePublisher.onNext(active);
            return active;
        } else {
            throw new IllegalStateException("Could not switch profiles");
        }
    }

    /**
     * Defers updateProfileRequest to subscription time on the serial scheduler and passes the
     * server's result to UpdatedProfileHandler. HTTP failures are translated.
     */
    public Single<Profile> updateProfile(Profile profile) {
        return
                Single.defer(() -> updateProfileRequest(profile))
                .flatMap(new UpdatedProfileHandler(this))
                .onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(Profile.class))
                .subscribeOn(serialOpScheduler);
    }

    /**
     * The active profile's id is sent as the acting profile and the argument's id as the target.
     * With nothing active it throws IllegalArgumentException, which becomes a stream error when
     * called through updateProfile.
     */
    public Single<Profile> updateProfileRequest(Profile profile) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "Updating profile with id {}", profile.profile_id);

        Profile active = mProfilesInfo.get().activeProfile;
        if (active == null) {
            throw new IllegalArgumentException("No active profile");
        }
        return coreAPI.updateProfile(loginController.getAuthController().getBearerToken(), active.profile_id,
                profile.profile_id, profile);
    }

    /**
     * The active profile is the one the new profile is created under. With nothing active it
     * throws IllegalStateException, which becomes a stream error under addProfile's defer.
     */
    public Single<Profile> buildAddProfileRequest(AddProfilePostData postData) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "adding new profile");

        Profile active = mProfilesInfo.get().activeProfile;
        if (active == null) {
            throw new IllegalStateException("No active profile");
        }
        String bearerToken = loginController.getAuthController().getBearerToken();
        return coreAPI.addNewProfile(bearerToken, active.profile_id, postData);
    }

    /**
     * Checks run at call time: nothing active or no list throws IllegalStateException, and
     * targeting the admin profile throws IllegalArgumentException. If the target is the active
     * non-admin profile, the admin profile is made active first. The delete is then sent and the
     * profiles are reloaded.
     */
    public Completable deleteProfile(final String profileToRemove) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "removing profile with id {}", profileToRemove);

        ProfilesInfo profilesInfo = mProfilesInfo.get();
        if (profilesInfo.activeProfile == null || profilesInfo.profileListResponse == null) {
            throw new IllegalStateException("No active profile");
        }

        // Only the first case-insensitive match is checked. An id missing from the list passes
        // through to the server.
        for (Profile p : profilesInfo.profileListResponse.profiles) {
            if (profileToRemove.equalsIgnoreCase(p.profile_id)) {
                if (Boolean.parseBoolean(p.is_admin_profile)) {
                    throw new IllegalArgumentException("You cannot remove the admin profile");
                }
                break;
            }
        }

        boolean visitedAdminProfile = false;
        // Removing the profile that is currently active requires switching away from it first.
        if (profileToRemove.equals(getActiveProfileId()) && !Boolean.parseBoolean(getActiveProfile().is_admin_profile)) {
            visitedAdminProfile = true;
        }

        Completable visitAdminOp = Completable.complete();
        if (visitedAdminProfile) {
            visitAdminOp  = setAdminProfileActiveSingle().toCompletable();
        }

        // Completable.defer reads the active profile only after the admin switch has finished, so
        // the delete is sent with the admin profile as the acting profile.
        final Completable deleteProfileOp = visitAdminOp.andThen(
            Completable
                .defer(() -> {
                    final Profile activeProfile = getActiveProfile();
                    return coreAPI.deleteProfile(loginController.getAuthController().getBearerToken(), activeProfile.profile_id, profileToRemove);
                })
        );

        // The reload refreshes the list and the profile_stat counts after the removal.
        return deleteProfileOp.andThen(loadProfilesCompletable());
    }

    /**
     * originalProfileSettings is used only in the log line; the entries sent come from
     * profileSettings. Each value must be a String or JSONObject. Its toString() bytes are
     * Base64-encoded into a Setting, so "on" becomes the Base64 of its bytes. Any other value type
     * throws IllegalArgumentException before any request is sent.
     */
    public Completable updateProfileSettings(Map<String, ? extends Object> originalProfileSettings, Map<String, Object> profileSettings) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "updating profile settings: {}", originalProfileSettings);

        Profile active = mProfilesInfo.get().activeProfile;
        if (active == null) {
            throw new IllegalStateException("No active profile set");
        }

        String profileId = active.profile_id;

        Settings settingsToSend = new Settings();
        for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) profileSettings.entrySet()) {
            if (entry.getValue() instanceof String || entry.getValue() instanceof JSONObject) {
                String encodedValue = entry.getValue().toString();
                final byte[] value = Base64.encode(encodedValue.getBytes(), Base64.DEFAULT);
                Setting setting = new Setting();
                setting.name = entry.getKey();
                setting.value = value;
                settingsToSend.settingList.add(setting);
            } else {
                throw new IllegalArgumentException("Value " + entry.getValue() + " must be either String or JSONObject");
            }
        }

        String bearerToken = loginController.getAuthController().getBearerToken();
        return profileSettingsApi.postProfileSettings(profileId, bearerToken, settingsToSend).toCompletable();
    }

    public Completable setProfileSetting(String key, JSONObject settingsToSend) {
        return setProfileSetting(key, settingsToSend.toString());
    }

    public Completable setProfileSetting(String key, String settingsToSend) {
        return setProfileSettings(Collections.singletonMap(key, settingsToSend));
    }


    /**
     * An empty map completes at once with no request. The copy is taken at call time, so later
     * changes to the caller's map do not change what is sent when the deferred update finally
     * runs.
     */
    public Completable setProfileSettings(final Map<String, Object> profileSettings) {
        if (profileSettings.size() == 0) {
            return Completable.complete();
        }

        final Map<String, Object> settingsCopy = new HashMap<>(profileSettings);

        Func0<Completable> func = () ->
            updateProfileSettings(profileSettings, settingsCopy);

        return
                Completable
                .defer(func)
                .onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
                .subscribeOn(serialOpScheduler);
    }

    /**
     * Defers fetchProfileSetting to the serial scheduler and translates HTTP errors into the app's
     * error type.
     */
    public Single<String> getStringProfileSetting(String key) {
        return
                Single.defer( () ->
                    fetchProfileSetting(key)
                )
                .onErrorResumeNext( MobiErrorException.translateHttpExceptionSingle(String.class))
                .subscribeOn(serialOpScheduler);
    }

    /**
     * Requests the single key for the active profile and decodes the returned settings through
     * SettingDecoder for that key. With nothing active it throws IllegalStateException.
     */
    public Single<String> fetchProfileSetting(String key) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "getting profile setting for key {}", key);

        Profile active = mProfilesInfo.get().activeProfile;
        if (active == null) {
            throw new IllegalStateException("No active profile set");
        }

        String profileId = active.profile_id;

        return
                profileSettingsApi
                        .getProfileSettings(profileId, loginController.getAuthController().getBearerToken(), key)
                        .toSingle()
                        .map( new SettingDecoder(key));
    }

    public Single<Profile> switchActiveProfileSingle(String profileIdToSwitch) {
        return switchActiveProfileSingle(profileIdToSwitch, false);
    }

    /**
     * Deferred so that the snapshot is read on the serial scheduler only when a subscriber
     * arrives.
     */
    public Single<Profile> switchActiveProfileSingle(String profileIdToSwitch, boolean isRestrictedProfileMode) {
        return
                Single
                    .defer( () ->
                        switchActiveProfile(profileIdToSwitch, isRestrictedProfileMode)
                    )
                    .subscribeOn(serialOpScheduler);
    }

    /**
     * Makes no network call and returns a copy of the current profile in three cases: the target
     * is already active (compared without case), no list is loaded, or no listed profile has
     * exactly that id. Otherwise it asks the login controller to switch. With nothing active it
     * throws IllegalStateException.
     */
    public Single<Profile> switchActiveProfile(String profileIdToSwitch, boolean isRestrictedProfileMode) {
        //current snapshot
        final Profile currentProfile = mProfilesInfo.get().activeProfile;

        if (currentProfile == null) {
            throw new IllegalStateException("No active profile");
        }

        ProfilesInfo profilesInfo = mProfilesInfo.get();
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "Switch active profile from {} to {}", currentProfile.profile_id, profileIdToSwitch);

        if (!currentProfile.profile_id.equalsIgnoreCase(profileIdToSwitch) && (profilesInfo.profileListResponse != null)) {
            List<Profile> profiles = profilesInfo.profileListResponse.profiles;

            Profile profileToSwitch = null;
            for (Profile p : profiles) {
                if (p.profile_id.equals(profileIdToSwitch)) {
                    profileToSwitch = p;
                    break;
                }
            }

            if (profileToSwitch == null) {
                return Single.just(copyProfile(currentProfile));
            }

            // observeOn brings the login result back to the serial thread, so onProfileSwitched
            // reads and publishes in order with the other operations.
            return loginController.switchActiveProfile(profileIdToSwitch, isRestrictedProfileMode).observeOn(serialOpScheduler).map((loginStatus) -> {
                return onProfileSwitched(currentProfile, loginStatus);
            });
        } else {
            return Single.just(copyProfile(currentProfile));
        }
    }

   /**
    * Blocks the serial thread while it fetches. It takes the profile from the cached list if
    * present, otherwise the server's current profile, then fetches the list for that profile. The
    * new snapshot is installed before the logging, billing id, local store and in-home steps,
    * because each of them reads mProfilesInfo.
    */
   public void loadProfiles(String profileIdToSwitchIn, CompletableEmitter emitter) {
       try {
            if (mProfilesInfo.get().activeProfile != null) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "current profile id " + mProfilesInfo.get().activeProfile.profile_id);
            }

            //load existing active profile from cache (if it exists)
            Profile newProfile = getProfile(profileIdToSwitchIn);

            //if not found, hit the network
            if (newProfile == null) {
                newProfile = CallAdapterUtilsKt.awaitSingle(
                        coreAPI.getCurrentProfile(loginController.getAuthController().getBearerToken())
                );
            }

            //an admin profile with the eula accepted marks the eula as accepted locally
            if ( Boolean.parseBoolean(newProfile.is_admin_profile) && Boolean.valueOf(newProfile.eula_accepted)) {
                PreferenceStore.getInstance().setEulaAccepted(true);
            }

            // The list is requested on behalf of the profile chosen above, so the list and the
            // active profile belong together.
            ProfileListResponse listResponse = CallAdapterUtilsKt.awaitSingle(
                    coreAPI.getListOfProfiles(loginController.getAuthController().getBearerToken(), newProfile.profile_id)
            );


            ProfilesInfo newProfilesInfo = new ProfilesInfo();
            newProfilesInfo.activeProfile = newProfile;
            newProfilesInfo.profileListResponse = listResponse;

            final Profile activeProfile = newProfilesInfo.activeProfile;
            mProfilesInfo.set(newProfilesInfo);

            // Passing null as the previous profile forces logActiveProfile to refresh the whole
            // logging context on every load.
            logActiveProfile(null, activeProfile);
            // getExternalUserId reads the snapshot just installed, so the stored billing id
            // belongs to the new profile.
            loginController.getAuthController().storeBillingId(getExternalUserId());

            setLastLoggedInProfile();

            // The in-home value is pushed only when the check is enabled, so the observable
            // otherwise keeps its last value.
            if (isInHomeCheckEnabled()) {
                inHomeChangeObservableValue.set(isUserInHome());
            }

            changedProfilePublisher.onNext(activeProfile);

            // When out-of-home use is not allowed and the user is away from home, the alert is
            // raised after the profile has been published. The load still completes normally.
            if (!FeatureFlags.isOutOfHomeAllowed() && !getInstance().isUserInHome()) {
                showNoOutOfHomeRightAlert();
            }

            emitter.onCompleted();
        } catch (InterruptedException | ExecutionException e) {
            // Reports the underlying cause of the blocking await failure rather than its wrapper.
            emitter.onError(e.getCause());
        }
    }

    public Completable loadProfilesCompletable() {
        return loadProfilesCompletable(null);
    }

    /**
     * fromEmitter runs loadProfiles on each subscription. The no-argument overload passes null,
     * which forces a fresh fetch of the current profile.
     */
    public Completable loadProfilesCompletable(String profileIdToSwitchIn) {
        return
                Completable
                .fromEmitter(emitter -> loadProfiles(profileIdToSwitchIn, emitter))
                .subscribeOn(serialOpScheduler);
    }

    public boolean isParentalControlsEnabled() {
        final Profile profile = mProfilesInfo.get().activeProfile;
        // Requires an active profile that is not a bulk account, with both parental control and
        // PIN enabled on the account.
        return profile != null && !isBulkAccount() && profile.account.parental_control_enabled && profile.account.pin_enabled;
    }

    /**
     * Static, so the value is shared by every instance. It is written only by
     * publishInHomeStateChange when forceOverride is true.
     */
    public static boolean sOverriddenInHomeState = false;

    // In home check
    public boolean isUserInHome() {
        boolean inHome = true;
        if (isInHomeCheckEnabled()) {
            final Boolean overrideInHomeStatus = Boolean.TRUE;
            PrefOverrides.inHomeOverride.get();
            if (overrideInHomeStatus.equals(null)) {
                return sOverriddenInHomeState;
            }

            PrefOverrides.LocationOverrides.applyDynamicLocationCheck();

            // With the check enabled, an active profile counts as out of home unless
            // home_indicator is "yes" in any case. With no profile active, or with the check
            // disabled, the result stays true.
            if (mProfilesInfo.get().activeProfile != null && !"yes".equalsIgnoreCase(getExtendedProperty(EXT_HOME_INDICATOR))) {
                inHome = false;
            }
        }
        return inHome;
    }

    public boolean isInHomeCheckEnabled() {
        final Boolean overrideInHomeCheck = Boolean.TRUE;
        PrefOverrides.getBoolean(R.string.pref_config_ih_ooh_feature_override);
        if (overrideInHomeCheck.equals(null)) {
            PrefOverrides.getBoolean(R.string.pref_config_enabled_inhome_check);
        }
        // The result is whatever FeatureFlags reports for the in-home check.
        return FeatureFlags.isInHomeCheckEnabled();
    }

    public Observable<Boolean> getInHomeStatusChangedPublisher() {
        // Subscribers receive each in-home value pushed by loadProfiles or
        // publishInHomeStateChange.
        return inHomeChangeObservableValue.observable;
    }

    /**
     * Publishes the state without touching the static override.
     */
    public void publishInHomeStateChange(boolean newState) {
        publishInHomeStateChange(newState, false);

    }
    public void publishInHomeStateChangeWithOverride(boolean newState, boolean forceOverride) {
        publishInHomeStateChange(newState, forceOverride);
    }

    /**
     * When forceOverride is true, the state is also stored in sOverriddenInHomeState before
     * publishing. publishInHomeStateChangeWithOverride(false, true) stores false and then emits
     * false.
     */
    private void publishInHomeStateChange(boolean newState, boolean forceOverride) {
        if (forceOverride) {
            sOverriddenInHomeState = newState;
        }

        inHomeChangeObservableValue.set(newState);
    }

    /**
     * Skips the alert while one is already visible. It resets the alert queue before showing.
     * Dismissing the alert broadcasts an app-close request, which ends the out-of-home session.
     */
    public void showNoOutOfHomeRightAlert() {
        if (isOutOfHomeAlertVisible) {
            return;
        }

        BaseAlert.resetQueue();

        AlertBuilder builder = new InfoAlert.Builder();
        builder.titleId = R.string.no_out_of_home_login_rights_title;
        builder.messageId = R.string.no_out_of_home_login_rights;
        builder.fromDeeplink = true;
        builder.showListener = dialog -> isOutOfHomeAlertVisible = true;
        builder.dismissListener = dialogInterface -> {
            isOutOfHomeAlertVisible = false;
            ContentUtils.sendCloseAppBroadcast();
        };
        builder.showDialog();
    }

    /**
     * True from the alert's show callback until its dismiss callback.
     */
    private boolean isOutOfHomeAlertVisible = false;

    /**
     * Startup step that creates the settings API, initializes the manager if that has not happened
     * yet, and waits for the profile load. The task completes only when out-of-home use is allowed
     * or the user is at home. Otherwise it reports neither completion nor error, and the alert
     * shown during loading closes the app when dismissed.
     */
    public static class InitAndFetchProfilesTask extends StartupTask {

         private final ProfileManager mProfileManager;
         private final String mSwitchedToProfileId;

        public InitAndFetchProfilesTask(ProfileManager profileManager, Context context, String switchedToProfileId) {
            super(context);
            mProfileManager = profileManager;
            mSwitchedToProfileId = switchedToProfileId;
        }

        @Override
        public void execute() {
            Context context = getContext();

            MobiRestConnector restConnector = AppManager.coreController.getRestConnector();

            ProfileSettingsServiceV51Api profileSettingsApi = restConnector.getNewService(context, ProfileSettingsServiceV51Api.class);

            if (!mProfileManager.isInitialized) {
                CoreAPI coreAPI = restConnector.getCoreServices(context);

                mProfileManager.init(coreAPI, profileSettingsApi, ((AppComponent2.ApiComponent)
                        AppManager.dependencies).getLoginController());
            }

            try {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "InitAndFetchProfilesTask: loading profiles");
                // Blocks the startup thread until loadProfilesCompletable finishes on the serial
                // scheduler.
                CallAdapterUtilsKt.awaitCompletable(mProfileManager.loadProfilesCompletable(mSwitchedToProfileId));

                if (FeatureFlags.isOutOfHomeAllowed() || mProfileManager.isUserInHome()) {
                    taskComplete();
                }
            } catch (InterruptedException | ExecutionException e) {
                // Logs the underlying API error and fails the task with it.
                app.content.util.ContentUtils.logApiError(e.getCause(), TAG, "loadProfiles");
                taskError(e.getCause());
            }
        }

        @Override
        public boolean isCompleted() {
            return false;
        }
    }

    /**
     * Completable.defer makes deleteProfile's call-time checks (no active profile, admin target)
     * surface as stream errors that pass through the HTTP error translation. The whole chain is
     * subscribed on the serial scheduler.
     */
    public Completable removeProfile(String profileToRemove) {
        return
                Completable.defer(() ->
                        deleteProfile(profileToRemove))
                .onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
                .subscribeOn(serialOpScheduler);
    }
}
