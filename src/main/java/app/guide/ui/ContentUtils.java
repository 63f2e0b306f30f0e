/*
 * Static helpers for the guide screens: view tweaks, feature checks from the client config and
 * server capabilities, entitlement and purchase checks, URL and device-parameter encoding, cache
 * cleanup, and resume and recents bookkeeping. The class holds no mutable state and reads shared
 * singletons such as the client config, the profile manager reached through
 * AppManager.dependencies, the vending manager and the recents repository. Some methods build on
 * others: createRecentsItem uses getRecordingDuration and isCompleted, getResumePosition uses
 * getStreamPosition, searchChannels delegates to searchDetails, and deleteCacheFiles drives
 * deleteRecursively. storeLastViewedChannel writes the last channel id that
 * getActiveProfileLastChannelId reads back.
 */
package app.guide.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.Layout;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;
import com.symerex.client.connect.core.filters.FilterType;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.profile.LocalProfileData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.util.ServerCapabilities;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.RecentsListItem;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.vending.VendingManager;

import app.vending.OfferStatus;
import app.tvcontroller.StringUtils;
import app.content.util.ServiceLocator;
import app.epg.guide.ChannelItem;
import app.di.AppComponent2;
import app.error.codes.ErrorDisplayInfo;
import app.core.logging.Logger2;
import app.playback.model.PlaybackSession;
import app.flags.overrides.PrefOverrides;
import app.tv.client.connect.core.profile.LocalProfileStore;
import app.recents.RecentsRepository;
import app.alert2.ErrorAlert;
import app.alert2.ErrorAlert.DismissCallback;
import app.metadata.format.MetadataFormatter;
import app.dictionary.LanguageResolver;
import app.recents.RecentItem;
import app.util.TimeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ContentUtils {

    /**
     * Log tag passed to every Logger2 call in this class.
     */
    public static final String TAG = "a0";

    /**
     * Only the last laid-out line's ellipsis count is read. A null view, a view with no Layout
     * yet, or a layout with zero lines gives false.
     */
    public static boolean isEllipsized(TextView textView) {
        if (textView != null) {
            Layout layout = textView.getLayout();
            if (layout != null) {
                int line = layout.getLineCount();
                if (line > 0) {
                    int ellipsisCount = layout.getEllipsisCount(line - 1);
                    if (ellipsisCount > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isEnhancedRecommendationsSupported() {
        // False when the client config holds no server_capabilities object; otherwise the object's
        // enhanced_recommendations_support flag decides.
        ServerCapabilities serverCapabilities = ServiceLocator.getClientConfig().getObject("server_capabilities", ServerCapabilities.class);
        return serverCapabilities != null && serverCapabilities.enhanced_recommendations_support;
    }

    /**
     * Allowed only when the feature flag is on, the user passes the in-home check if config
     * enables it, and at least one listed offer is purchased.
     */
    public static boolean isExternalLocalChannelsAllowed(ClientConfig clientConfig) {
        PrefOverrides.applyBoolean(R.string.pref_allow_external_local_channels);
        Boolean override = Boolean.TRUE;

        // override is never null here, so support comes from the feature flag alone.
        boolean isSupported = override == null
                || FeatureFlags.isExternalLocalChannelsAllowed();

        // With the in-home check enabled in config, an out-of-home user gets false before any
        // offer lookup.
        if (isSupported && clientConfig.getBoolean("enable_in_home_check_for_external_local_channels") && isUserOutOfHome()) {
            return false;
        }

        if (isSupported) {
            boolean isPurchased = false;
            JSONArray offerIds = clientConfig.getJsonArray("external_local_channels_offer_ids");
            // Offer ids are checked in order, and the loop stops at the first purchased one. An
            // empty array leaves isPurchased false.
            for (int i = 0; i < offerIds.length(); i++) {
                String offerId = offerIds.optString(i);
                OfferStatus offer = VendingManager.getInstance().getPurchase(offerId);
                if (offer != null && offer.isPurchased()) {
                    isPurchased = true;
                    break;
                }
            }

            return isPurchased;
        }

        return false;
    }

    public static boolean isScheduledRecordingApiSupported() {
        Boolean override = Boolean.TRUE;
        PrefOverrides.ScheduledRecordingOverrides.isEnabled();

        if (override.equals(null)) {
            PrefOverrides.applyBoolean(R.string.pref_enable_scheduled_recording_api_support);
        }
        // The result is the client config's enable_scheduled_recording_api_support flag.
        return ServiceLocator.getClientConfig().getBoolean("enable_scheduled_recording_api_support");
    }

    public static boolean isSinglePassAuthSupported() {
        PrefOverrides.SinglePassAuthOverrides.isEnabled();
        Boolean override = Boolean.TRUE;

        if (override == null) {
            PrefOverrides.applyBoolean(R.string.pref_enable_single_pass_auth);
            return override == null;
        }
        // The result is the client config's support_single_pass_auth flag.
        return ServiceLocator.getClientConfig().getBoolean("support_single_pass_auth");
    }

    public static boolean isTimezoneFilterSupported() {
        // True only when server capabilities exist and set timezone_filter_support; every other
        // path returns false.
        ServerCapabilities capabilities = ServiceLocator.getClientConfig().getObject("server_capabilities", ServerCapabilities.class);
        if (capabilities != null && capabilities.timezone_filter_support) {
            return true;
        } else {
            PrefOverrides.applyBoolean(R.string.pref_config_timezone_param_value);
            return Boolean.TRUE == null;
        }
    }

    public static boolean isUserOutOfHome() {
        // In-home status comes from the profile manager. The negated value is logged at debug
        // level before it is returned.
        final boolean outOfHome = !((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isUserInHome();
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "User out of home: {}", outOfHome);
        return outOfHome;
    }

    /**
     * Saves the channel id in the active profile's local data so getActiveProfileLastChannelId can
     * return it later.
     */
    public static void storeLastViewedChannel(ChannelItem channelItem) {
        String activeProfileId = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().getActiveProfileId();
        // Without an active profile id, nothing is stored or logged.
        if (StringUtils.isEmpty(activeProfileId)) {
            return;
        }

        LocalProfileStore profileStore = new LocalProfileStore(((AppComponent2.ApiComponent) AppManager.dependencies).getPreferenceStore());

        final LocalProfileData localProfileData = profileStore.getProfile(activeProfileId);
        // With an id but no stored profile data nothing is saved, though the log line below still
        // runs.
        if (localProfileData != null) {
            localProfileData.last_channel_id = channelItem.channelId;
            profileStore.saveProfile(localProfileData);
            profileStore.commit();
        }

        String logMessage = "Stored last viewed (Channel {} - {}) to account id : {}";
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, logMessage, channelItem.channelNumber, channelItem.channelName, ProfileManager.getInstance().getActiveProfileAccountId());
    }

    public static void sendCloseAppBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // for this action receive it.
        Intent intent = new Intent("com.example.streamapp.CLOSE_APP");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppManager.getContext()).sendBroadcast(intent);
    }

    /**
     * Below API 23 the alpha is applied on a temporary hardware layer.
     */
    public static void setViewAlphaCompat(View v, float alpha){
        if (v == null) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The layer type is reset to none right after, so the view does not keep the hardware
            // layer.
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            v.setAlpha(alpha);
            v.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            v.setAlpha(alpha);
        }
    }

    /**
     * Maps a parental-category filter to its rating drawable and shows it. The ALL filter, a
     * non-parental category, or an id matching none of the five rating types hides the view with
     * GONE. parentalRating and its category are dereferenced before any check, so they must be
     * non-null.
     */
    public static void setParentalRatingIcon(ImageView ratingView, FilterSubcategory parentalRating) {

        Drawable ratingDrawable = null;
        if ((FilterCategory.Type.FILTER_CAT_PARENTAL == parentalRating.getCategory().getType()) &&
            !FilterType.ALL.getId().equals(parentalRating.getId())) {

            Resources res = AppManager.getContext().getResources();

            if (FilterType.RATING_KIDS.matches(parentalRating.getId())) {
                ratingDrawable = res.getDrawable(R.drawable.ratings_kids_all);
            } else if (FilterType.RATING_FAMILY.matches(parentalRating.getId())) {
                ratingDrawable = res.getDrawable(R.drawable.ratings_family_all);
            } else if (FilterType.RATING_TEENS.matches(parentalRating.getId())) {
                ratingDrawable = res.getDrawable(R.drawable.ratings_teens_all);
            } else if (FilterType.RATING_ADULT.matches(parentalRating.getId())) {
                ratingDrawable = res.getDrawable(R.drawable.ratings_adult_all);
            } else if (FilterType.RATING_NO_RATING.matches(parentalRating.getId())) {
                ratingDrawable = res.getDrawable(R.drawable.ratings_not_rated_all);
            }
        }

        if (ratingDrawable != null) {
            ratingView.setImageDrawable(ratingDrawable);
            ratingView.setVisibility(View.VISIBLE);
        } else {
            ratingView.setVisibility(View.GONE);
        }
    }

    public static boolean isUseV52Api() {
        // True only when server capabilities exist and set use_v5_2_api.
        ServerCapabilities serverCapabilities = ServiceLocator.getClientConfig().getObject("server_capabilities", ServerCapabilities.class);
        return (serverCapabilities != null && serverCapabilities.use_v5_2_api);
    }

    /**
     * Shows an authentication error page with the error message
     */
    public static void showAuthenticationError(ErrorDisplayInfo errorInfo, DismissCallback dismissListener) {
        // The alert is built non-cancelable from the error's title, message and code. The caller's
        // dismiss listener is attached before it is shown.
        ErrorAlert.Builder builder = new ErrorAlert.Builder(ErrorType.AUTHENTICATION_ERROR);

        builder.titleId = errorInfo.getTitle();
        builder.messageId = errorInfo.getMessage();
        // setCode2 returns the builder that receives the remaining settings and shows the dialog.
        ErrorAlert.Builder alert = builder.setCode2(errorInfo.getCode());
        alert.setCancelable(false);
        alert.dismissListener2 = dismissListener;
        alert.showDialog();
    }

    public static boolean shouldShowUnsubscribedContent() {
        boolean showUnsubscribed = ServiceLocator.getClientConfig().getBoolean("show_unsubscribed_content");
        PrefOverrides.applyBoolean(R.string.pref_show_non_subscribed_content);

        // Boolean.TRUE is never null, so the result equals the show_unsubscribed_content config
        // flag.
        return Boolean.TRUE == null || showUnsubscribed;
    }

    /**
     * Builds a recents entry for content played up to playingTime. Duration comes from
     * getRecordingDuration when there is a recording, and from contentData.sizeBytes otherwise.
     */
    public static RecentsListItem createRecentsItem(ContentData contentData, long playingTime) {
        RecentsListItem recentsListItem = new RecentsListItem();

        recentsListItem.ref_id = contentData.contentId;
        recentsListItem.ref_type = contentData.refType;
        recentsListItem.current_stream_position = String.valueOf(playingTime);

        recentsListItem.category = StringUtils.join(contentData.getCategories());
        recentsListItem.creation_time = TimeUtils.serverTimeMillis();
        recentsListItem.em_format = contentData.description;
        Recording recording = contentData.recording;
        if (recording != null) {
            recentsListItem.duration = String.valueOf(getRecordingDuration(recording));
        } else {
            recentsListItem.duration = String.valueOf(contentData.sizeBytes);
        }
        // Both strings were just written from longs, so parsing them back succeeds. Example:
        // duration 3600 and position 3420 gives 3420 >= 3420.0, so completed is true.
        recentsListItem.completed = isCompleted(Long.valueOf(recentsListItem.duration), Long.valueOf(recentsListItem.current_stream_position));

        return recentsListItem;
    }

    public static String formatKeyValue(String key, String msg) {
        // Example: ("Code", "42") gives "\nCode : 42", so repeated results can be joined into
        // multi-line text.
        return "\n" + key + " : " + msg;
    }

    public static Animation createBlinkAnimation() {
        // Fades between 20% and full opacity, reversing each cycle and repeating until cancelled.
        Animation anim = new AlphaAnimation(0.2f, 1.0f);
        anim.setDuration(800); //You can manage the blinking time with this parameter
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        return anim;
    }

    /**
     * Deletes each entry in the parent of the cache directory, which is the app's data directory,
     * unless its name equals a keeplist entry ignoring case or matches that entry as a regular
     * expression. Because entries are used as regexes, a '.' in one matches any character.
     */
    public static void deleteCacheFiles(Context context, String[] keeplist, boolean isLogsEnabled) {
        File cacheDir = context.getCacheDir();
        String path = cacheDir.getParent();
        File rootCacheDir = new File(path);
        String[] directories;
        boolean keep;
        if (rootCacheDir.exists()) {
            directories = rootCacheDir.list();
            for (String dir : directories) {
                keep = false;
                for (String kd : keeplist) {
                    // The first keeplist hit is enough to keep the entry.
                    if (dir.equalsIgnoreCase(kd) || dir.matches(kd)) {
                        keep = true;
                        break;
                    }
                }

                if (!keep) {
                    deleteRecursively(new File(rootCacheDir, dir), isLogsEnabled);
                    if (isLogsEnabled) {
                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.INFO, "**************** File /data/data/APP_PACKAGE/{} DELETED *******************", dir);
                    }
                } else {
                    if (isLogsEnabled) {
                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "**************** skip file /data/data/APP_PACKAGE/{} from deleted ***************", dir);
                    }
                }
            }
        }
    }

    /**
     * Linear case-insensitive scan. The list and its items are dereferenced, so none may be null;
     * listContains tolerates a null list and null items.
     */
    public static boolean containsIgnoreCase(String str, List<String> list) {
        for (String itm : list) {
            if (itm.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: children are removed before the directory itself, because File.delete does not
     * remove a non-empty directory. The first child that fails stops the walk and returns false,
     * leaving later siblings in place.
     */
    public static boolean deleteRecursively(File dir, boolean isLogsEnabled) {
        if (dir.isDirectory()) {
            for (String child : dir.list()) {
                boolean success = deleteRecursively(new File(dir, child), isLogsEnabled);
                if (isLogsEnabled) {
                    // This debug line is written even when that child's deletion failed.
                    Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "file deleted:{}", child);
                }

                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Percent-encodes a value for a URL (Uri.encode: everything but letters, digits and
     * "_-!.~'()*"); null stays null.
     */
    public static String urlEncode(String value) {
        return value == null ? null : android.net.Uri.encode(value);
    }

    /** Whether the list holds the value, ignoring case; a null list holds nothing. */
    public static boolean listContains(String value, java.util.List<String> list) {
        // Null items are skipped. A null value matches nothing, since equalsIgnoreCase(null) is
        // false.
        if (list == null) {
            return false;
        }
        for (String item : list) {
            if (item != null && item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Form-encodes with URLEncoder, so a space becomes "+" rather than the "%20" that urlEncode
     * gives. Here null becomes "", where urlEncode returns null.
     */
    public static String urlEncodeParam(String param) {
        if (param == null)
            return "";

        String encodedString = null;

        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch, which
            // would return null, is not reached in practice.
            encodedString = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Failed to encode param with exception {}", e.getMessage());
        }
        return encodedString;
    }

    /**
     * Input is in seconds. Hours appear only when non-zero and are not wrapped; minutes and
     * seconds are zero-padded. Example: 3725 gives "1:02:05" and 125 gives "2:05".
     */
    public static String formatDuration(long time) {
        int seconds = (int) (time % 60);
        int minutes = (int) (time / 60) % 60;
        int hours = (int) (time / 3600);

        return (hours > 0) ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Runs the first search request and hands each response to SearchPageMapper through concatMap.
     * concatMap keeps the mapped emissions in request order.
     */
    public static rx.Observable<SearchDetailsResponse> searchDetails(GuideAPI guideApi,
            Map<String, String> searchOptions,
            SearchDetailsResponse searchDetailsResponse,
            rx.Scheduler scheduler,
            boolean useSharedGroupingOnRecent,
            String searchKeyword) {

        // The caller's searchOptions map is changed in place: the adult genre exclusion, when set,
        // is added to it, and the same map goes on to SearchPageMapper.
        String excludedGenre = FilterManager.getAdultGenreExclusion();
        if (StringUtils.isNotEmpty(excludedGenre)) {
            searchOptions.put("exclude_genre", excludedGenre);
        }

        rx.Observable<SearchDetailsResponse> reactiveStream;

        // A non-empty keyword selects the keyword overloads. The shared-grouping flag then chooses
        // between the V2 shared-grouping endpoint and the plain one, giving four request variants.
        if (StringUtils.isNotEmpty(searchKeyword)) {
            reactiveStream = useSharedGroupingOnRecent ?
                    guideApi.searchDetailsWithSharedGroupingV2(MobiRestConnector.CACHE_TIME_DEFAULT, searchKeyword, searchOptions)
                    : guideApi.searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, searchKeyword, searchOptions);
        } else {
            reactiveStream = useSharedGroupingOnRecent ?
                    guideApi.searchDetailsWithSharedGroupingV2(MobiRestConnector.CACHE_TIME_DEFAULT, searchOptions)
                    : guideApi.searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, searchOptions);
        }

        // subscribeOn makes the initial request run on the given scheduler; SearchPageMapper
        // receives the same scheduler.
        return reactiveStream
                .concatMap(new SearchPageMapper(searchDetailsResponse, searchOptions, guideApi, scheduler, useSharedGroupingOnRecent, searchKeyword))
                .subscribeOn(scheduler);
    }

    /**
     * Channel search: the search details of the given options with the optional filter (such as
     * "epg_data") added to them, paged like searchDetails.
     */
    public static rx.Observable<SearchDetailsResponse> searchChannels(GuideAPI guideApi,
            Map<String, String> searchOptions,
            SearchDetailsResponse searchDetailsResponse,
            rx.Scheduler scheduler,
            boolean useSharedGroupingOnRecent,
            String filter) {
        // The filter is written into the caller's map. The search then runs with a null keyword,
        // so the keyword-less endpoints are used.
        if (StringUtils.isNotEmpty(filter)) {
            searchOptions.put("filter", filter);
        }
        return searchDetails(guideApi, searchOptions, searchDetailsResponse, scheduler, useSharedGroupingOnRecent, null);
    }

    /**
     * The theme-aware getColor exists from API 23; older versions fall back to the call without a
     * theme.
     */
    @TargetApi(23)
    public static int getColorCompat(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(color, context.getTheme());
        } else {
            return context.getResources().getColor(color);
        }
    }

    public static String getEncodedDeviceParams() {
        String deviceParams = buildDeviceParams();
        // The URL-safe alphabet with no line wrapping lets the result be placed into a URL as is.
        // getBytes uses the platform default charset.
        return Base64.encodeToString(deviceParams.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Starts from the metadata duration, or 0 when absent, so mediaController must have metadata.
     * For an ongoing recording it is replaced by a span from the program start. The x1000 shows
     * the times are in seconds.
     */
    public static int getDurationMs(PlaybackSession playbackSession, MediaControllerCompat mediaController) {
        int durationMs = (int) mediaController.getMetadata().getBundle().getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0);

        if (playbackSession != null && playbackSession.mediaType == MediaConstants.MEDIA_TYPE.RECORDING) {
            Recording recording = playbackSession.getRecording();
            if (recording != null) {
                if ("ongoing".equalsIgnoreCase(recording.recording_status)) {
                    ProgramData currentProgramData = playbackSession.getProgramData();
                    // The later of the recording end and the program end closes the span. Example:
                    // program start 1000, program end 4600 and recording end 5200 give
                    // (5200-1000)*1000 = 4,200,000 ms.
                    if (recording.recording_end_time > currentProgramData.end_time) {
                        durationMs = (int) (recording.recording_end_time - currentProgramData.start_time) * 1000;
                    } else {
                        durationMs = (int) (currentProgramData.end_time - currentProgramData.start_time) * 1000;
                    }
                }
            }
        }

        return durationMs;
    }

    /**
     * Builds three query parameters, each URL-encoded as UTF-8. Example: device name "My Device"
     * and language "en" give "device_type=My+Device&lang=en&platform=android".
     */
    public static String buildDeviceParams() {

        String urlParams = null;

        try {
            urlParams = String.format("device_type=%s&lang=%s&platform=%s",
                    URLEncoder.encode(AppManager.getDeviceName(), "UTF-8"),
                    URLEncoder.encode(new LanguageResolver().getLanguageCode(), "UTF-8"),
                    URLEncoder.encode("android", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Fallback that leaves the values unencoded; it is not taken in practice, since UTF-8
            // is always available.
            urlParams = String.format("device_type=%s&lang=%s&platform=%s",
                    AppManager.getDeviceName(),
                    new LanguageResolver().getLanguageCode(),
                    "android");
        }

        return urlParams;
    }

    public static String getLanguageSuffix(ContentData contentData) {
        // Fills the {lang} placeholder from the content's metadata. A non-empty result is followed
        // by a spaced bullet, e.g. "English • "; otherwise the suffix is "".
        String lang = MetadataFormatter.format(contentData, "{lang}");
        return StringUtils.isNotEmpty(lang) ? lang + " " + "\u2022" + " " : "";
    }

    /** Like getLanguageSuffix for the parental rating: for example "TV-14 • ", or "" with none. */
    public static String getRatingPrefix(ContentData contentData) {
        String rating = MetadataFormatter.format(contentData, "{parental_guidance_rating}");
        return StringUtils.isNotEmpty(rating) ? rating + " " + "\u2022" + " " : "";
    }

    /** Whether shared-grouping searches use the V2 endpoint (the client config's flag). */
    public static boolean isSharedGroupingV2Supported() {
        return ServiceLocator.getClientConfig().getBoolean("shared_grouping_v2_support");
    }

    public static String getLanguageCode(ContentData contentData) {
        // Gives "" unless the language-code feature flag is on. A non-empty code is prefixed with
        // a space so it can follow a title directly.
        if (FeatureFlags.isLanguageCodeEnabled()) {
            String languageCode = MetadataFormatter.format(contentData, " {lang_code}");
            return StringUtils.isNotEmpty(languageCode) ? " " + languageCode : "";
        } else {
            return "";
        }
    }

    public static String getTitleWithLanguage(ContentData content) {
        // Prefers the localized name, then the title, then "". The language code is appended in
        // every case, so content with no name yields only the code.
        String displayTitle = new StringBuilder().append(StringUtils.isNotEmpty(content.getLocalizedName())
                ? content.getLocalizedName()
                : StringUtils.isNotEmpty(content.title)
                ? content.title
                : "")
                .append(getLanguageCode(content)).toString();
        return displayTitle;
    }

    /**
     * Reads back what storeLastViewedChannel saved for the active profile. Gives "" when there is
     * no active profile or no stored data.
     */
    public static String getActiveProfileLastChannelId() {
        Profile profile = ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().getActiveProfile();
        if (profile == null) {
            return "";
        }

        final LocalProfileStore profileStore = new LocalProfileStore(PreferenceStore.getInstance());

        LocalProfileData localProfileData = profileStore.getProfile(profile.profile_id);

        return localProfileData != null ? localProfileData.last_channel_id : "";
    }

    public static long getStreamPosition(String contentId) {
        RecentsRepository recentsSource = AppManager.coreController.getNetworkService();
        // A null repository or null contentId gives 0, and Math.max clamps a negative stored
        // position to 0.
        long streamPosition = (recentsSource != null && contentId != null)
                ? recentsSource.getPosition(contentId) : 0;
        return Math.max(streamPosition, 0);
    }

    /*
    return ContentData duration index 1 and streaming position index 0. If something
    goes bad or can't find any stuff, returns 0.
     */
    public static int[] getResumePosition(ContentData contentData) {
        int[] countDuration = new int[2];
        RecentsRepository recentRepository;
        int streamPosition = 0;
        long contentDuration = 0;

        // A program available now uses its own size and saved position. When that gives no
        // position, the recents entry for programData.id supplies both, with the position looked
        // up by the entry's ref_id.
        if (contentData.type == ContentData.Type.PROGRAM && contentData.programData != null) {
            if (app.content.util.ContentUtils.isAvailableNow(contentData)) {
                contentDuration = contentData.sizeBytes;
                streamPosition = (int) getStreamPosition(contentData.contentId);
            }

            // This fallback also runs when the program is not available now.
            if (streamPosition <= 0) {
                recentRepository = (RecentsRepository) AppManager.coreController.getNetworkService();
                RecentItem recentItem = recentRepository.getRecentItem(contentData.programData.id);
                if (recentItem != null) {
                    // Long.parseLong throws on a non-numeric duration, unlike the StringUtils
                    // parsers used for shared refs below.
                    contentDuration = Long.parseLong(recentItem.item.duration);
                    streamPosition = (int) getStreamPosition(recentItem.item.ref_id);
                }
            }
        } else if (contentData.isRecording()) {
            Recording recording = contentData.recording;
            // Only playable recordings report a position; their duration is end_time - start_time.
            if (RecordingUtils.INSTANCE.isPlayable(recording)) {
                contentDuration = recording.end_time - recording.start_time;
                streamPosition = (int) getStreamPosition(contentData.contentId);
            }
        } else if (contentData.type == ContentData.Type.SHARED_REF) {
            // Among available children and playable recordings, the recents entry with the newest
            // creation_time wins. The shared ref's own entry is used only when no child has one,
            // and recordings can still replace it. Example: a child entry created at 100 and a
            // recording entry at 200 give the recording's values.
            recentRepository = (RecentsRepository) AppManager.coreController.getNetworkService();
            RecentItem recentItem = null;
            List<ContentData> childrenContentData = contentData.getChildren();
            for (ContentData recentChildContent : childrenContentData) {
                if (app.content.util.ContentUtils.isAvailableNow(recentChildContent)) {
                    RecentItem itemRecentItem = recentRepository.getRecentItem(recentChildContent.contentId);
                    if (itemRecentItem != null && (recentItem == null || itemRecentItem.item.creation_time > recentItem.item.creation_time)) {
                        recentItem = itemRecentItem;
                    }
                }
            }
            if (recentItem == null) {
                recentItem = recentRepository.getRecentItem(contentData.getSharedRefId());
            }

            List<Recording> recordings = RecordingUtils.INSTANCE.getRecordings(contentData.contentId);
            for (Recording recording : recordings) {
                if (RecordingUtils.INSTANCE.isPlayable(recording)) {
                    RecentItem itemRecentItem = recentRepository.getRecentItem(recording.id);
                    if (itemRecentItem != null && (recentItem == null || itemRecentItem.item.creation_time > recentItem.item.creation_time)) {
                        recentItem = itemRecentItem;
                    }
                }
            }

            if (recentItem != null) {
                // Malformed stored strings parse as 0 here.
                streamPosition = StringUtils.parseInt(recentItem.item.current_stream_position, 0);
                contentDuration = StringUtils.parseLong(recentItem.item.duration, 0);
            }
        } else if (app.content.util.ContentUtils.isAvailableNow(contentData)) {
            // Any other type uses its own size and saved position, but only while it is available
            // now.
            contentDuration = contentData.sizeBytes;
            streamPosition = (int) getStreamPosition(contentData.contentId);
        }

        countDuration[0] = streamPosition;
        // Position goes to index 0 and duration to index 1; the duration is narrowed from long to
        // int.
        countDuration[1] = (int) contentDuration;

        return countDuration;
    }

    /**
     * If recording is OnGoing, then duration should be till now, else it should be
     * recording length.
     *
     * @param recording the recording
     * @return recording duration in seconds
     */
    public static Long getRecordingDuration (Recording recording) {
        // Example: range start 1000 and server time 1600 give 600 while the recording is ongoing,
        // and the value grows on later calls.
        RecordingUtils.TimeRange range = RecordingUtils.INSTANCE.getRecordingRange(recording);

        long duration;
        if (RecordingUtils.INSTANCE.isOngoing(recording)) {
            duration = TimeUtils.serverTimeSeconds() - range.start;
        } else {
            duration = range.end - range.start;
        }

        return duration;
    }

    @Deprecated
    public static String getUserRegions2() {
        return ProfileManager.getInstance().getUserRegions();
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethod = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Does nothing for a null view or when no input method is active. The view's window
            // token selects the window whose keyboard is hidden.
            if (inputMethod != null && inputMethod.isActive()) {
                inputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static boolean shouldHideRecommendations() {
        Boolean override = Boolean.TRUE;
        PrefOverrides.RecommendationOverrides.isEnabled();

        if (override.equals(null)) {
            PrefOverrides.applyBoolean(R.string.pref_hide_recommendation_on_details_screen);
        }

        // Either the config flag or a bulk account alone hides recommendations.
        return ServiceLocator.getClientConfig().getBoolean("hide_recommendation_on_details_screen") ||
                ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileManager().isBulkAccount();
    }

    /**
     * Checks whether blackout handling applies to the channel, based on its extended metadata.
     * @param channelItem Channel to check.
     * @return True if blackout is supported for the channel.
     */
    public static boolean isBlackoutEnabled(ChannelItem channelItem) {
        boolean isBlackoutSupported;
        if (channelItem != null) {
            PrefOverrides.applyBoolean(R.string.pref_blackout_enable_on_all_channels);
            isBlackoutSupported = true;

            if (Boolean.TRUE != null) {
                boolean isBlackoutSupportedForChannel;
                // The enclosing check always holds, so the result is the channel's
                // em_blackout_supported_bsi metadata parsed as a boolean. A missing value, or
                // anything other than "true" ignoring case, gives false.
                String metadataValue = app.content.util.ContentUtils.getExtendedMetadataValue("em_blackout_supported_bsi", channelItem.extendedMetadata);
                isBlackoutSupportedForChannel = metadataValue != null && Boolean.parseBoolean(metadataValue);

                isBlackoutSupported = isBlackoutSupportedForChannel;
            }
        } else {
            isBlackoutSupported = false;
        }

        return isBlackoutSupported;
    }

    /**
     * Checks whether the {@link ChannelItem} may be played on this device and has a purchased offer.
     * @param item Channel to check.
     */
    public static boolean isPurchased(final ChannelItem item) {
        boolean isPurchased = false;

        if (item != null && isEntitled("play", item.drmRights)) {

            VendingManager vendingManager = VendingManager.getInstance();
            VendingManager.PurchaseStatus purchaseStatus = vendingManager.findEligibleOffer(
                    item.skuIds) != null ? VendingManager.PurchaseStatus.PURCHASED : VendingManager.PurchaseStatus.NOT_PURCHASED;
            if (purchaseStatus == VendingManager.PurchaseStatus.PURCHASED) {
                isPurchased = true;
            }
        }

        return isPurchased;
    }

    /**
     * Builds "right::deviceId", e.g. "play::abc123", and requires an exact, case-sensitive match
     * in the list. An empty list gives false.
     */
    public static boolean isEntitled(final String entitlementRight, final List<String> list) {
        StringBuilder deviceRight = new StringBuilder(entitlementRight).
                append("::").append(AppManager.getDeviceId());

        if (StringUtils.isNotEmpty(list)) {
            return list.contains(deviceRight.toString());
        } else {
            return false;
        }
    }

    public static boolean isFeatureEnabled() {
        // True while the profile recovery watcher reports that recovery is in progress.
        return ((AppComponent2.ApiComponent) AppManager.dependencies).getProfileRecoveryWatcher().isRecovering();
    }

    // Content counts as completed once 95% of it has been watched.
    public static boolean isCompleted(final long duration, final long streamPosition) {
        // Example: duration 1200 gives a threshold of 1140.0, so position 1140 is complete and
        // 1139 is not. A duration of 0 makes any non-negative position complete.
        return streamPosition >= (duration * 0.95);
    }

    /** The height of the system status bar, in pixels; 0 where the system has none. */
    public static int getStatusBarSize(android.content.Context context) {
        android.content.res.Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, which makes this return 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * True when a saved position leaves nothing to resume: none was saved, or it lies in the last
     * twentieth of the stream (watched to the end).
     */
    public static boolean isWithinRange(long duration, long position) {
        // Example: duration 1200 gives 1200 - 60 = 1140, so positions from 1140 up count. With
        // duration 0, only a non-positive position counts.
        return position <= 0 || (duration > 0 && position >= duration - duration / 20);
    }

    /**
     * Full network DVR: recording is on and the subscription gives recording storage (a quota
     * other than ZERO), as for the DVR menu tab.
     */
    public static boolean isFullDvr() {
        return FeatureFlags.isRecordingEnabled()
                && com.symerex.client.connect.core.recording.RecordingManager.quotaType
                != com.symerex.client.connect.core.recording.QuotaType.ZERO;
    }

    /** The client config turns the start-over hint off with "disable_startover_prompt". */
    public static boolean isStartOverPromptDisabled() {
        return ServiceLocator.getClientConfig().getBoolean("disable_startover_prompt");
    }
}
