package app.device;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.VideoOnDemandData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.util.ServiceLocator;
import app.playback.session.MediaSessionController;
import app.playback.session.Player2;

/**
 * What this device can do with an item: play it, record it, search and reference on-demand
 * assets, and whether an item groups several assets (a shared ref).
 */
public final class DeviceCapabilities2 {

    /** Resolves and checks grouped items by their own assets (shared-ref grouping on). */
    public static final ContentChecker primaryChecker = new ContentChecker(true);
    /** Checks each item as it stands (shared-ref grouping off). */
    public static final ContentChecker fallbackChecker = new ContentChecker(false);

    private DeviceCapabilities2() {
    }

    /** True for a shared ref (a details response or a search hit), which stands for its assets. */
    public static boolean isGroupedContent(ContentData data) {
        return data != null && (data.type == ContentData.Type.SHARED_REF
                || data.type == ContentData.Type.SHARED_REF_SEARCH_HIT);
    }

    public static boolean supportsVodSearch() {
        return FeatureFlags.isVodEnabled();
    }

    public static boolean supportsVodRefs() {
        return FeatureFlags.isVodEnabled();
    }

    public static boolean isVodSupported() {
        return FeatureFlags.isVodEnabled();
    }

    /**
     * Whether the item may be played away from home: a channel (or its program) when its channel
     * allows out-of-home playback, anything else unless it asks for a location check.
     */
    public static boolean isAvailableOnDevice(ContentData data) {
        if (data == null) {
            return false;
        }
        if (data.channelInfo != null) {
            return data.channelInfo.outOfHomeEnabled;
        }
        if (data.programData != null) {
            return !data.programData.is_location_chk_reqd;
        }
        return data.tile == null || !data.tile.is_location_chk_reqd;
    }

    /** Playback on the home network is always possible. */
    public static boolean isInHomeSupported() {
        return true;
    }

    /** Playback away from home, as the out-of-home feature flag allows. */
    public static boolean isOutOfHomeAllowed() {
        return FeatureFlags.isOutOfHomeAllowed();
    }

    /** A recording in this status can be played: it is recording or recorded (whole or in part). */
    public static boolean isSupported(String recordingStatus) {
        return RecordingUtils.STATUS_ONGOING.equalsIgnoreCase(recordingStatus)
                || RecordingUtils.STATUS_COMPLETED.equalsIgnoreCase(recordingStatus)
                || RecordingUtils.STATUS_PARTIAL.equalsIgnoreCase(recordingStatus)
                || RecordingUtils.STATUS_DISCONTINUITY.equalsIgnoreCase(recordingStatus);
    }

    /** On-demand titles may be watched away from home when both VOD and out-of-home are on. */
    public static boolean isVodAvailableOutOfHome() {
        return FeatureFlags.isVodEnabled() && FeatureFlags.isOutOfHomeAllowed();
    }

    /** Whether the item may play where the user is: always at home; away, if it allows that. */
    public static boolean isPlaybackAllowed(ContentData data) {
        return data != null && (!app.guide.ui.ContentUtils.isUserOutOfHome() || isAvailableOnDevice(data));
    }

    /** The playback uri of a start state (see PlaybackHelper.buildPlaybackUri). */
    public static android.net.Uri getUri(media.player.PlaybackStartState state) {
        return e.a.a.a.a.playback.PlaybackHelper.buildPlaybackUri(state);
    }

    /** Content that may not play away from home on this device (see isAvailableOnDevice). */
    public static boolean isRestrictedContent(ContentData data) {
        return data != null && !isAvailableOnDevice(data);
    }

    /** Shared-ref grouping is on unless the client config turns it off. */
    public static boolean isPrimaryEnabled() {
        return !ServiceLocator.getClientConfig().getBoolean("disable_shared_ref_grouping");
    }

    /** An on-demand item whose restrictions forbid fast-forward ("NO_FF"). */
    public static boolean isFastForwardDisabled(VideoOnDemandData vodData) {
        return vodData != null && vodData.playback_restrictions != null && vodData.playback_restrictions.contains("NO_FF");
    }

    /** True while the main session plays the content's channel under an active blackout. */
    public static boolean isBlackedOut(ContentData data) {
        MediaSessionController session = Player2.getInstance().getSession(MediaSessionType.MAIN);
        if (data == null || session == null || session.sessionModel == null || session.blackoutChecker == null) {
            return false;
        }
        String channelId = data.channelInfo != null ? data.channelInfo.channelId
                : data.programData != null ? data.programData.channel_id : null;
        return channelId != null && channelId.equals(session.sessionModel.getChannelId()) && session.isBlackedOut();
    }

    /** Something can be started now: a VOD (when VOD is on), a recording, or live or catch-up TV. */
    public static boolean isPlayable(ContentData data) {
        if (data == null) {
            return false;
        }
        if (data.isVod()) {
            return FeatureFlags.isVodEnabled();
        }
        return data.isRecording() || data.isPlayableNow();
    }

    /** A program (or channel's program) that has not ended, on a device with recording on. */
    public static boolean supportsRecording(ContentData data) {
        return data != null && FeatureFlags.isRecordingEnabled() && !data.isEnded()
                && RecordingUtils.INSTANCE.isRecordable(data.programData);
    }

    /** Decides which assets an item stands for, and whether one of them can be played here. */
    public static final class ContentChecker {
        public final boolean grouped;

        public ContentChecker(boolean grouped) {
            this.grouped = grouped;
        }

        /** A grouped item stands for its children (when it has any and expand is asked); else itself. */
        public List<ContentData> resolve(ContentData data, boolean expand) {
            if (grouped && expand && isGroupedContent(data) && data.getChildren() != null
                    && !data.getChildren().isEmpty()) {
                return new ArrayList<>(data.getChildren());
            }
            return Collections.singletonList(data);
        }

        public boolean canHandle(ContentData data) {
            for (ContentData item : resolve(data, true)) {
                if (isPlayable(item)) {
                    return true;
                }
            }
            return false;
        }
    }
}
