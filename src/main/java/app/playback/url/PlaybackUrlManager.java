package app.playback.url;

import android.content.Context;
import android.net.Uri;

import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.mediaengine.MediaException;

import app.guide.ui.ClientConfig2;
import media.init.PlaybackInfo;

/**
 * Makes the manifest url of a playback on the backend's streaming host: one manager for DASH
 * streams (the Exo engine's own format) and one for HLS.
 */
public class PlaybackUrlManager {
    /** Invalid argument, as the engine's own errors number it. */
    public static final long ERROR_INVALID_ARGUMENT = 2147549188L;

    public static final PlaybackUrlManager DASH = new PlaybackUrlManager("manifest.mpd");
    public static final PlaybackUrlManager HLS = new PlaybackUrlManager("master.m3u8");

    public final String manifestName;

    public PlaybackUrlManager(String manifestName) {
        this.manifestName = manifestName;
    }

    /**
     * The manifest url: https://host/stream/{type}/{content id}/{manifest}, with the session type
     * and the alternate media id (when given) as query parameters.
     */
    public String getManifestUrl(Context context, PlaybackInfo params, MediaSessionType sessionType, String alternateMediaId)
            throws MediaException {
        if (params == null || params.getMediaType() == null || params.getContentId() == null || params.getContentId().isEmpty()) {
            throw new MediaException(ERROR_INVALID_ARGUMENT, "Invalid Argument: no content to play");
        }
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority(ClientConfig2.getSecureHost())
                .appendPath("stream")
                .appendPath(params.getMediaType().name().toLowerCase())
                .appendPath(params.getContentId())
                .appendPath(manifestName);
        if (sessionType != null) {
            builder.appendQueryParameter("session_type", sessionType.name().toLowerCase());
        }
        if (alternateMediaId != null && !alternateMediaId.isEmpty()) {
            builder.appendQueryParameter("alternate_media_id", alternateMediaId);
        }
        return builder.build().toString();
    }
}
