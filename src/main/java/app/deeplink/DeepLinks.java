package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.SeriesData;

import java.util.List;

import app.tvcontroller.StringUtils;
import app.epg.guide.EpgUtils;
import app.ui.widget.ImageLoaders;
import app.core.logging.Logger2;
import app.content.buttons.ServiceData;

import rx.schedulers.Schedulers;

/**
 * A collection of deep links.
 */

public final class DeepLinks {
    /**
     * Log tag passed to Logger2 by navigate.
     */
    public static final String TAG = "d";

    /**
     * Read by every builder through getString and getBaseUrl; while it is null any of them throws
     * NullPointerException, so it has to be assigned before the first link is built.
     */
    public static Context context;

    /**
     * Returns the link that plays or shows the item. Ordinals 2, 3, 4, 6, 8 and 9 build a play
     * link from contentId and a per-type path resource, with 8 and 9 sharing one path. Ordinal 5
     * goes to the details link with no network and launchMovie false. Any other ordinal throws
     * IllegalArgumentException, so callers must pass only these types.
     */
    public static String getContentUrl(ContentData contentData) {
        String contentUrl = null;
        switch (contentData.type.ordinal()) {
            case 2:
                contentUrl = buildPlayUrl(contentData.contentId, context.getString(R.string.path_tv_play_channel));
                break;
            case 3:
                contentUrl = buildPlayUrl(contentData.contentId, context.getString(R.string.path_tv_play_program));
                break;
            case 4:
                contentUrl = buildPlayUrl(contentData.contentId, context.getString(R.string.path_tv_play_vod));
                break;
            case 5:
                contentUrl = buildDetailsUrl(contentData, null, false);
                break;
            case 8:
            case 9:
                contentUrl = buildPlayUrl(contentData.contentId, context.getString(R.string.path_tv_play_shared));
                break;
            case 6:
                contentUrl = buildPlayUrl(contentData.contentId, context.getString(R.string.path_tv_play_recording));
                break;
            default:
                throw new IllegalArgumentException("Unknown contentData type: " + contentData.type);
        }
        return contentUrl;
    }


    /**
     * Returns the details link for an item. A non-empty network is carried as preferredNetwork
     * where a branch supports it, and launchMovie turns off the shared-ref shortcut and makes
     * movie recordings open as movie links. The choice rests on the ordinal of contentData.type
     * and, for ordinals 3, 4, 8 and 9, on the ordinal of contentKind. An unknown refType throws
     * IllegalArgumentException. Ordinal 11 reads serviceData, and ordinals 6 and 7 read
     * sourceType, without null checks, so those must be present for their types.
     */
    public static String buildDetailsUrl(ContentData contentData, String network, boolean launchMovie) {
        String contentId = contentData.contentId;
        // Shared reference id, used instead of contentId when isMetadataOnly holds.
        String apiId = contentData.getSharedRefId();
        String refType = contentData.refType;

        // True only when a shared reference id exists and the caller is not launching a movie.
        // Example: sharedRefId "s1" with launchMovie false gives true, while launchMovie true
        // gives false whatever the id.
        boolean isMetadataOnly = StringUtils.isNotEmpty(contentData.getSharedRefId())
                && !launchMovie ? true : false;

        switch (contentData.type.ordinal()) {
            // Ordinal 0 is a network page. When both the tile and its screen_configuration
            // property exist, a ".json" suffix is stripped only at the very end, so "home.json"
            // becomes "home" while "a.json.bak" stays. Without either it stays "" and
            // buildNetworkDetailsUrl leaves the parameter out. subtitle is sent as the display
            // name.
            case 0:
                final Tile tile = contentData.tile;
                String screenConfig = "";
                if (tile != null) {
                    String extendedProperty =
                            tile.getExtendedProperty("screen_configuration");
                    if (extendedProperty != null) {
                        screenConfig = extendedProperty.replaceAll("\\.json$", "");
                    }
                }
                return buildNetworkDetailsUrl(contentData.contentId, contentData.subtitle, screenConfig);
            case 2:
            // Ordinals 2 and 10 yield an empty string, which navigate would pass unchanged to
            // Navigator2.startUrl.
            case 10:
                return "";
            case 3:
            case 4:
            case 8:
            case 9:
                // For these type ordinals the link depends on contentKind, and kinds without their
                // own case fall back to the VOD details link.
                switch (contentData.contentKind.ordinal()) {
                    case 0:
                        // An explicit network wins; otherwise one is looked up from the item so
                        // that the links below can carry preferredNetwork.
                        network = resolvePreferredNetwork(contentData, network);
                        // The shared-ref shortcut is checked before refType, so a non-empty
                        // sharedRefId overrides refType unless launchMovie is set.
                        if (isMetadataOnly) {
                            return buildSharedEpisodeUrl(apiId, network);
                        } else if ("program".equalsIgnoreCase(refType)) {
                            StringBuilder path = new StringBuilder();
                            path.append(getBaseUrl())
                                    .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_episode_program : R.string.new_path_details_episode_program))
                                    .append('/')
                                    .append(urlEncode(contentId))
                                    .append('?')
                                    .append("isDeepLink=false");

                            if (StringUtils.isNotEmpty(network)) {
                                path.append('&').append(preferredNetworkParam(network));
                            }
                            return path.toString();
                        } else if ("vod".equalsIgnoreCase(refType)) {
                            return buildVodUrl(contentId);
                        } else if ("shared_ref".equalsIgnoreCase(refType)) {
                            return buildSharedEpisodeUrl(contentId, network);
                        } else if ("recording".equalsIgnoreCase(refType)) {
                            return buildRecordingUrl(contentId);
                        }
                        // An unmatched refType, including null, ends here instead of falling back
                        // to a default link.
                        throw new IllegalArgumentException("Unknown episode ref type: " + refType);
                    case 1:
                        // With the shortcut, the movie link uses apiId and the shared path.
                        // Otherwise contentId and the item's own refType pick the path inside
                        // buildMovieDetailsUrl.
                        network = resolvePreferredNetwork(contentData, network);
                        return isMetadataOnly
                                ? buildMovieDetailsUrl(apiId, "shared_ref", network)
                                : buildMovieDetailsUrl(contentId, refType, network);
                    case 3:
                        // Kinds 3 and 4 build plain links with no network, each picking its path
                        // resource by the config flag.
                        StringBuilder uri = new StringBuilder();
                        uri.append(getBaseUrl())
                                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_clip : R.string.path_details_clip))
                                .append('/')
                                .append(urlEncode(contentId))
                                .append('?')
                                .append("isDeepLink=false");
                        return uri.toString();
                    case 4:
                        uri = new StringBuilder();
                        uri.append(getBaseUrl())
                                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_music : R.string.path_details_music))
                                .append('/')
                                .append(urlEncode(contentId))
                                .append('?')
                                .append("isDeepLink=false");
                        return uri.toString();
                    default:
                        return buildVodUrl(contentId);
                }
            // Ordinal 5 gives the series details link, with the network resolved the same way as
            // for episodes and appended only if one is found.
            case 5:
                StringBuilder path = new StringBuilder();
                path.append(getBaseUrl())
                        .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_series : R.string.new_path_details_series))
                        .append('/')
                        .append(urlEncode(contentId))
                        .append('?')
                        .append("isDeepLink=false");

                network = resolvePreferredNetwork(contentData, network);
                if (StringUtils.isNotEmpty(network)) {
                    path.append('&').append(preferredNetworkParam(network));
                }
                return path.toString();
            case 11:
                // Ordinal 11 needs getServiceData() to be non-null because its fields are read
                // directly. Name, id and the joined offer ids are each escaped, so separators
                // inside them cannot split the query. Unlike the other detail links, this one
                // carries no isDeepLink parameter.
                ServiceData serviceData = contentData.getServiceData();
                StringBuilder result = new StringBuilder();
                result.append(getBaseUrl())
                        .append(getString(R.string.path_details_service))
                        .append('?')
                        .append("itemDisplayName")
                        .append('=')
                        .append(urlEncode(serviceData.name))
                        .append('&')
                        .append("id")
                        .append('=')
                        .append(urlEncode(serviceData.id))
                        .append('&')
                        .append("offer_ids")
                        .append('=')
                        .append(urlEncode(StringUtils.join(serviceData.offerIds)));

                // screenConfiguration is added only when non-empty, so null and "" both leave it
                // out.
                if (StringUtils.isNotEmpty(serviceData.screenConfiguration)) {
                    result.append('&')
                            .append("screenConfiguration")
                            .append('=')
                            .append(urlEncode(serviceData.screenConfiguration));
                }

                return result.toString();
            case 6:
                // A movie recording opens as a movie (recording path, no network) when launchMovie
                // is set, and as its recording details page otherwise. Any other recording kind
                // falls through into the ordinal 7 handling below, which is why there is no break
                // here.
                if (ContentData.ContentType.MOVIE == contentData.contentKind) {
                    if (launchMovie) {
                        return buildMovieDetailsUrl(contentId, "recording", null);
                    } else {
                        String resolvedMoviePath = getString(R.string.path_movie_recording_details);
                        String url = buildPathWithRecordingTitle(resolvedMoviePath, contentId);
                        return url;
                    }
                }
                // non-movie recordings continue as below
            case 7:
                StringBuilder recordingUrl = new StringBuilder();
                SeriesData seriesData = contentData.seriesData;
                // Items with series data link to the series recording page by series id, and the
                // rest link to the single recording by contentId. Both links already end in
                // "?isDeepLink=false", so the "&isScheduledRecording=..." suffix joins the query
                // correctly.
                if (seriesData != null) {
                    recordingUrl.append(buildSeriesRecordingUrl(seriesData.id))
                            .append(scheduledRecordingParam(contentData));
                } else {
                    recordingUrl.append(buildRecordingUrl(contentData.contentId))
                            .append(scheduledRecordingParam(contentData));
                }
                return recordingUrl.toString();
            // Any other type ordinal, such as 1, defaults to the VOD details link.
            default:
                return buildVodUrl(contentId);
        }
    }

    public static String getHomeUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_home : R.string.path_home))
                .append('?')
                .append("isDeepLink=false");
        return url.toString();
    }

    /**
     * With the config flag set this returns the same path as getHomeUrl, so the profile selection
     * path is used only when the flag is clear.
     */
    public static String getProfileSelectionUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_home : R.string.path_profile_selection_activity))
                .append('?')
                .append("isDeepLink=false");
        return url.toString();
    }

    public static String getParentalControlUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(getString(R.string.path_parental_control))
                .append('?')
                .append("isDeepLink=false");
        return url.toString();
    }

    /**
     * Target link for web content. The page address itself travels in intent extras, as
     * openWebView and navigate set it.
     */
    public static String getWebUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(getString(R.string.path_web))
                .append('?')
                .append("isDeepLink=false");
        return url.toString();
    }

    /**
     * Does nothing for a null url. The page address, title and control flags go into intent
     * extras, and the navigation itself targets getWebUrl(). The fragment type extra is set only
     * when given, so a reader of the intent finds it absent rather than null.
     */
    public static void openWebView(Activity caller, String url, String webViewTitle, String webViewFragmentType, boolean showUpNavigation) {
        if (url != null) {
            Intent intent = new Intent();
            intent.putExtra("webViewUrl", url);
            intent.putExtra("webViewButtonActionVisibility", false);
            intent.putExtra("webViewControlVisibility", true);
            intent.putExtra("webViewTitleText", webViewTitle);
            intent.putExtra("webViewShowUpNavigation", showUpNavigation);

            if (webViewFragmentType != null) {
                intent.putExtra("webviewWebfragmentType", webViewFragmentType);
            }
            Navigator2.openUrlWithIntent(caller, DeepLinks.getWebUrl(), null, 0, intent);
        }
    }

    /**
     * Appends "/" and the escaped id only for a non-empty id, so null or "" give just the path
     * plus the query. Example: path P and id "a b" give the base, then P/a%20b?isDeepLink=false.
     */
    public static String buildPathWithRecordingTitle(String path, String id) {
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(path)
                .append(StringUtils.isNotEmpty(id) ? "/" + urlEncode(id) : "")
                .append('?')
                .append("isDeepLink=false");
        return url.toString();
    }

    /**
     * The play link of a channel, with the network to prefer (none when null) and whether it
     * comes from outside the app.
     */
    public static String channelLink(String channelId, String preferredNetwork, boolean isDeepLink) {
        // The isDeepLink value follows the argument, so true gives "isDeepLink=true" instead of
        // the fixed false used elsewhere. The network is escaped before it goes into the query and
        // is left out when empty.
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(getString(R.string.path_tv_play_channel))
                .append('/')
                .append(urlEncode(channelId))
                .append('?')
                .append("isDeepLink=").append(isDeepLink);
        if (StringUtils.isNotEmpty(preferredNetwork)) {
            url.append('&').append(preferredNetworkParam(urlEncode(preferredNetwork)));
        }
        return url.toString();
    }

    /**
     * path is used as given rather than read from resources, and id is escaped, so a null id
     * leaves an empty segment after the slash. getContentUrl passes its per-type play paths here.
     */
    public static String buildPlayUrl(String id, String path) {
        StringBuilder playUrl = new StringBuilder();
        playUrl.append(getBaseUrl())
                .append(path)
                .append("/")
                .append(urlEncode(id))
                .append('?')
                .append("isDeepLink=false");
        return playUrl.toString();
    }

    /**
     * networkDisplayName is escaped, and null becomes an empty value, so itemDisplayName is always
     * present. screenConfiguration is appended only when non-empty.
     */
    private static String buildNetworkDetailsUrl(String id, String networkDisplayName, String screenConfiguration) {
        StringBuilder networkUrl = new StringBuilder();
        networkUrl.append(getBaseUrl())
                .append(getString(R.string.path_details_network))
                .append('/')
                .append(urlEncode(id))
                .append('?')
                .append("itemDisplayName")
                .append('=')
                .append(urlEncode(networkDisplayName))
                .append('&')
                .append("isDeepLink=false");
        if (StringUtils.isNotEmpty(screenConfiguration)) {
            networkUrl.append('&')
                    .append("screenConfiguration")
                    .append('=')
                    .append(urlEncode(screenConfiguration));
        }
        return networkUrl.toString();
    }

    /**
     * baseUrl is appended after getBaseUrl(), so callers must pass a path, not a full link. The
     * network parameter is added only when non-empty.
     */
    public static String buildPathWithNetwork(String baseUrl, String preferredNetwork) {
        StringBuilder path = new StringBuilder();
        path.append(getBaseUrl())
                .append(baseUrl)
                .append("?")
                .append("isDeepLink=false");

        if (StringUtils.isNotEmpty(preferredNetwork)) {
            path.append('&').append(preferredNetworkParam(preferredNetwork));
        }

        return path.toString();
    }

    /**
     * Series recording details go through buildPathWithRecordingTitle, so an empty series id drops
     * the id segment.
     */
    public static String buildSeriesRecordingUrl(String seriesId) {
        return buildPathWithRecordingTitle(getString(R.string.path_series_recording_details), seriesId);
    }

    /**
     * Used both for episode details with a "recording" refType and for recordings without series
     * data.
     */
    public static String buildRecordingUrl(String contentId) {
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_episode_recording : R.string.new_path_details_episode_recording))
                .append('/')
                .append(urlEncode(contentId))
                .append('?')
                .append("isDeepLink=false");
        return url.toString();
    }

    /**
     * Returns a suffix starting with "&", meant to follow a query that already has a "?".
     * Scheduled-recordings sources give true and recently-recorded sources give false. Any other
     * source gives true only when RecordingUtils finds a non-empty recording id in imageUrl.
     * sourceType must be non-null because equals is called on it. Example: a recently recorded
     * item yields "&isScheduledRecording=false".
     */
    public static String scheduledRecordingParam(ContentData contentData) {
        StringBuilder scheduledRecording = new StringBuilder();
        boolean isScheduledRecording = true;

        if (contentData.sourceType.equals(ContentDataSource.Type.SCHEDULED_RECORDINGS)) {
            isScheduledRecording = true;
        } else if (contentData.sourceType.equals(ContentDataSource.Type.RECENTLY_RECORDED)) {
            isScheduledRecording = false;
        } else {
            isScheduledRecording = !StringUtils.isEmpty(RecordingUtils.INSTANCE.getRecordingId(contentData.imageUrl));
        }
        scheduledRecording.append("&")
                .append("isScheduledRecording")
                .append("=")
                .append(isScheduledRecording);

        return scheduledRecording.toString();

    }

    /**
     * id is a shared reference id, either apiId or contentId depending on the caller, and the
     * network is appended only when non-empty.
     */
    public static String buildSharedEpisodeUrl(String id, String network) {
        StringBuilder episodePath = new StringBuilder();
        episodePath.append(getBaseUrl())
                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_episode_shared : R.string.new_path_details_episode_shared))
                .append('/')
                .append(urlEncode(id))
                .append('?')
                .append("isDeepLink=false");

        if (StringUtils.isNotEmpty(network)) {
            episodePath.append('&').append(preferredNetworkParam(network));
        }
        return episodePath.toString();
    }

    public static String buildVodUrl(String id) {
        StringBuilder path = new StringBuilder();
        path.append(getBaseUrl())
                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_vod : R.string.new_path_details_episode_vod))
                .append('/')
                .append(urlEncode(id))
                .append('?')
                .append("isDeepLink=false");
        return path.toString();
    }

    /**
     * refType selects the path: "vod", "shared_ref" and "recording" have their own, and anything
     * else, including null, uses the program path. These checks are case-sensitive, so "VOD" falls
     * to the program path. With the config flag set, one tv movie path replaces all four and
     * refType has no effect.
     */
    public static String buildMovieDetailsUrl(String id, String refType, String preferredNetwork) {
        StringBuilder movieUrl = new StringBuilder();
        int resourceId = R.string.new_path_details_movie_program;
        if ("vod".equals(refType)) {
            resourceId = R.string.new_path_details_movie_vod;
        } else if ("shared_ref".equals(refType)) {
            resourceId = R.string.new_path_details_movie_shared;
        } else if ("recording".equals(refType)) {
            resourceId = R.string.new_path_details_movie_recording;
        }

        movieUrl.append(getBaseUrl())
                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_details_movie : resourceId))
                .append('/')
                .append(urlEncode(id))
                .append('?')
                .append("isDeepLink=false");

        if (StringUtils.isNotEmpty(preferredNetwork)) {
            movieUrl.append('&').append(preferredNetworkParam(preferredNetwork));
        }

        return movieUrl.toString();
    }

    /**
     * The query begins with mediaType only when mediaType is non-null, and isCatchup adds
     * "&isCatchup=true" only when set. id, seekPosition and isDeepLink always follow, each after
     * "&". Example: seekPosition 12000 with isCatchup false ends in
     * &id=<id>&seekPosition=12000&isDeepLink=false.
     */
    public static String buildPlaybackUrlDetailed(MediaConstants.MEDIA_TYPE mediaType, String id, long seekPosition, boolean isCatchup) {
        StringBuilder playUrl = new StringBuilder();
        playUrl.append(getBaseUrl())
                .append(getString(R.string.path_tv_playback))
                .append('?');
        if (mediaType != null) {
            playUrl.append("mediaType")
                    .append('=')
                    .append(urlEncode(mediaType.toString()));
        }

        if (isCatchup) {
            playUrl.append('&')
                    .append("isCatchup")
                    .append("=true");
        }

        playUrl.append('&')
                .append("id")
                .append('=')
                .append(urlEncode(id))
                .append('&')
                .append("seekPosition")
                .append('=')
                .append(urlEncode(Long.toString(seekPosition)))
                .append('&')
                .append("isDeepLink=false");

        return playUrl.toString();
    }

    /**
     * Non-catchup form, with url sent as the id parameter.
     */
    public static String buildPlaybackUrl(MediaConstants.MEDIA_TYPE mediaType, String url, long seekPosition) {
        return buildPlaybackUrlDetailed(mediaType, url, seekPosition, false);
    }

    /**
     * Loads the channel's programs on the io scheduler and delivers them on the Android main
     * thread to a ChannelSubscriber built with the launcher and options. Failures go to
     * ChannelErrorAction.INSTANCE. The method returns before loading finishes.
     */
    private static void subscribeChannel(String channelId, Activity launcher, Bundle options) {

        EpgUtils.loadChannelPrograms(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ChannelSubscriber(launcher, null, options), ChannelErrorAction.INSTANCE);
    }

    /**
     * Parses the non-catchup playback link into a Uri.
     */
    public static Uri getPlaybackUri(MediaConstants.MEDIA_TYPE mediaType, String url, long seekPosition) {
        String uri = DeepLinks.buildPlaybackUrl(mediaType, url, seekPosition);
        return Uri.parse(uri);
    }

    public static String getSearchUrl() {
        StringBuilder url = new StringBuilder();
        url.append(getBaseUrl())
                .append(getString(AppManager.isConfigFlagSet() ? R.string.path_tv_search : R.string.path_search_activity))
                .append('?')
                .append("isDeepLink=false");

        return url.toString();
    }

    /**
     * Returns the parameter without a leading separator and without escaping; callers add the "&"
     * and decide whether to escape.
     */
    public static String preferredNetworkParam(String preferredNetwork) {
        return "preferredNetwork=" + preferredNetwork;
    }

    /**
     * A non-empty explicit network is returned as is. Otherwise ImageLoaders.getPreferredNetwork
     * is asked with the item and a null second argument, and its result is used as found.
     */
    public static String resolvePreferredNetwork(ContentData contentData, String preferredNetwork) {
        if (StringUtils.isNotEmpty(preferredNetwork)) {
            return preferredNetwork;
        }
        return ImageLoaders.getPreferredNetwork(contentData, null);
    }

    /**
     * Default details link, with no network override and launchMovie false.
     */
    public static String getDetailsUrl(ContentData contentData) {
        return buildDetailsUrl(contentData, null, false);
    }

    /**
     * Every link in this class starts with this value, and navigate compares external ids against
     * it.
     */
    public static String getBaseUrl() {
        return context.getString(R.string.scheme) + "://" + getString(R.string.app_host);
    }

    public static String getString(int resourceId) {
        return context.getString(resourceId);
    }

    /**
     * Opens contentId as a URI only if some activity can handle ACTION_VIEW for it under
     * MATCH_DEFAULT_ONLY. Otherwise nothing happens, and the caller gets no signal.
     */
    public static void launchUrlIfSupported(Activity launcher, String contentId) {
        Intent externalAppIntent = new Intent(Intent.ACTION_VIEW);
        externalAppIntent.setData(Uri.parse(contentId));
        final PackageManager packageManager = launcher.getPackageManager();
        final List<ResolveInfo> resolveInfoList = packageManager
                .queryIntentActivities(externalAppIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList.size() > 0) {
            Navigator2.startIntentForResult(launcher, externalAppIntent, 0);
        }
    }

    /**
     * EXTERNAL items with a non-empty contentId are routed by their content, channels load their
     * programs first, and action buttons with data are only logged. Everything else, including
     * external items with an empty id, opens the details link built with the given network.
     */
    public static void navigate(Activity launcher, ContentData contentData, Intent callingIntent, Bundle options, String network) {
        // all external content is handled here
        if (ContentData.Type.EXTERNAL == contentData.type
                && StringUtils.isNotEmpty(contentData.contentId)) {
            String contentId = contentData.contentId;
            // With external launch enabled, every external id goes to another app, and the checks
            // below apply only when it is off.
            if (FeatureFlags.isExternalLaunchEnabled()) {
                launchUrlIfSupported(launcher, contentId);
            } else if (contentId.toLowerCase().contains("http")) {
                Intent intent = new Intent();
                intent.putExtra("webViewUrl", contentId);
                intent.putExtra("webViewButtonActionVisibility", false);
                intent.putExtra("webViewControlVisibility", true);
                Navigator2.openUrlWithIntent(launcher, DeepLinks.getWebUrl(), null, 0, intent);
            } else if (contentId.toLowerCase().startsWith(getBaseUrl())) {
                Navigator2.openUrl(launcher, contentId);
            } else {
                launchUrlIfSupported(launcher, contentId);
            }
        } else if (ContentData.Type.CHANNEL == contentData.type) {
            subscribeChannel(contentData.getChannelId(), launcher, options);
        } else if (ContentData.Type.ACTION_BUTTON == contentData.type && contentData.getActionButtonData() != null) {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Sub-navigation Selected - " + contentData.getActionButtonData().name);
        } else {
            // May be an empty string for types whose details link is empty, and buildDetailsUrl
            // may throw for an unknown refType.
            String detailsPath = buildDetailsUrl(contentData, network, false);
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Go to details path: {}", detailsPath);
            Navigator2.startUrl(launcher, detailsPath, null, 0, null, options);
        }
    }

    /** Escapes a deep link part (Uri.encode keeps letters, digits and "_-!.~'()*"); null gives "". */
    private static String urlEncode(String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
