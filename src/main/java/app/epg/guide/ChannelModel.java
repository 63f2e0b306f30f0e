/*
 * Holds one channel's guide data as public fields and converts between it and the REST client's
 * ChannelData. One constructor reads a ChannelData plus a region given by the caller, and
 * toChannelData writes the same fields back into a new ChannelData. Copying is field by field and
 * by reference, so the lists of ids, images, media, metadata and offers are the same list objects
 * in both objects, not copies. A full-argument constructor and a no-argument constructor with
 * empty defaults build models without a ChannelData. Fields are mutable, and a null in the source
 * stays null here.
 */
package app.epg.guide;

import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.MediaData;
import com.symerex.client.rest.data.OfferInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Copy of {@link ChannelData} that can be converted back with {@link #toChannelData()}.
 */
public class ChannelModel {
    /**
     * Set only by the full-argument constructor. The ChannelData constructor and the no-argument
     * constructor leave it null, and toChannelData does not write it, so a value here is not
     * carried into ChannelData.
     */
    public Long priority;
    public String region;
    public String type;
    public String id;
    public String name;
    public String thumbnailId;
    public String mediaClass;
    public String mediaId;
    public String mediaAspectRatio;
    public String daiArtifactType;
    public List<String> skuIds;
    public List<String> thumbnailFormats;
    public String eventMediaId;
    public Boolean isCatchupEnabled;
    public Long catchupDuration;
    public List<String> category;
    public Boolean hasProgramData;
    public Integer tunerPosition;
    public String description;
    public String network;
    /**
     * Read from ChannelData.catchupDuration and written back to it, while catchupDuration above
     * maps to catchup_duration. For example, an item with catchupDuration 120 and catchup_duration
     * 60 gives catchupWindow 120 and catchupDuration 60, and toChannelData puts each value back in
     * its own field.
     */
    public Long catchupWindow;
    public Boolean isLocationCheckRequired;
    public List<String> drmRights;
    public Long channelNumber;
    public List<ImageData> images;
    public List<MediaData> media;
    public List<ExtendedMetaData> extendedMetadata;
    public List<OfferInfo> offers;
    public Boolean isRecordingEnabled;
    public Boolean isTimeshiftEnabled;
    public Long timeshiftDuration;
    public Boolean isOutOfHomePlaybackEnabled;
    public String audioLang;
    public List<String> playbackRestrictions;
    public List<String> regions;

    /**
     * Assigns each argument to the field of the same name with no checks or copies, so nulls and
     * caller-owned lists are kept as given. The parameter order puts channelNumber before
     * drmRights, the reverse of the field order. The types differ (Long and List), so swapping
     * them does not compile.
     */
    public ChannelModel(
        Long priority,
        String region,
        String type,
        String id,
        String name,
        String thumbnailId,
        String mediaClass,
        String mediaId,
        String mediaAspectRatio,
        String daiArtifactType,
        List<String> skuIds,
        List<String> thumbnailFormats,
        String eventMediaId,
        Boolean isCatchupEnabled,
        Long catchupDuration,
        List<String> category,
        Boolean hasProgramData,
        Integer tunerPosition,
        String description,
        String network,
        Long catchupWindow,
        Boolean isLocationCheckRequired,
        Long channelNumber,
        List<String> drmRights,
        List<ImageData> images,
        List<MediaData> media,
        List<ExtendedMetaData> extendedMetadata,
        List<OfferInfo> offers,
        Boolean isRecordingEnabled,
        Boolean isTimeshiftEnabled,
        Long timeshiftDuration,
        Boolean isOutOfHomePlaybackEnabled,
        String audioLang,
        List<String> playbackRestrictions,
        List<String> regions) {

        this.priority = priority;
        this.region = region;
        this.type = type;
        this.id = id;
        this.name = name;
        this.thumbnailId = thumbnailId;
        this.mediaClass = mediaClass;
        this.mediaId = mediaId;
        this.mediaAspectRatio = mediaAspectRatio;
        this.daiArtifactType = daiArtifactType;
        this.skuIds = skuIds;
        this.thumbnailFormats = thumbnailFormats;
        this.eventMediaId = eventMediaId;
        this.isCatchupEnabled = isCatchupEnabled;
        this.catchupDuration = catchupDuration;
        this.category = category;
        this.hasProgramData = hasProgramData;
        this.tunerPosition = tunerPosition;
        this.description = description;
        this.network = network;
        this.catchupWindow = catchupWindow;
        this.isLocationCheckRequired = isLocationCheckRequired;
        this.drmRights = drmRights;
        this.channelNumber = channelNumber;
        this.images = images;
        this.media = media;
        this.extendedMetadata = extendedMetadata;
        this.offers = offers;
        this.isRecordingEnabled = isRecordingEnabled;
        this.isTimeshiftEnabled = isTimeshiftEnabled;
        this.timeshiftDuration = timeshiftDuration;
        this.isOutOfHomePlaybackEnabled = isOutOfHomePlaybackEnabled;
        this.audioLang = audioLang;
        this.playbackRestrictions = playbackRestrictions;
        this.regions = regions;
    }

    /**
     * Creates a model with empty strings, empty lists, false flags and zero numbers.
     */
    public ChannelModel() {
        // priority is the only field left unset, so it stays null. Every list is a new ArrayList
        // owned by this object, so adding to one default model never changes another.
        this.region = "";
        this.type = "";
        this.id = "";
        this.name = "";
        this.thumbnailId = "";
        this.mediaClass = "";
        this.mediaId = "";
        this.mediaAspectRatio = "";
        this.daiArtifactType = "";
        this.skuIds = new ArrayList<>();
        this.thumbnailFormats = new ArrayList<>();
        this.eventMediaId = "";
        this.isCatchupEnabled = Boolean.FALSE;
        this.catchupDuration = 0L;
        this.category = new ArrayList<>();
        this.hasProgramData = Boolean.FALSE;
        this.tunerPosition = 0;
        this.description = "";
        this.network = "";
        this.catchupWindow = 0L;
        this.isLocationCheckRequired = Boolean.FALSE;
        this.channelNumber = 0L;
        this.drmRights = new ArrayList<>();
        this.images = new ArrayList<>();
        this.media = new ArrayList<>();
        this.extendedMetadata = new ArrayList<>();
        this.offers = new ArrayList<>();
        this.isRecordingEnabled = Boolean.FALSE;
        this.isTimeshiftEnabled = Boolean.FALSE;
        this.timeshiftDuration = 0L;
        this.isOutOfHomePlaybackEnabled = Boolean.FALSE;
        this.audioLang = "";
        this.playbackRestrictions = new ArrayList<>();
        this.regions = new ArrayList<>();
    }

    /**
     * Copies each field from item under its snake_case name, except region, which comes from the
     * argument rather than from item. A null item throws NullPointerException on the first read.
     * Lists are shared with item, not copied, so changes made through either object show in both.
     */
    public ChannelModel(ChannelData item, String region) {
        this.region = region;
        this.type = item.type;
        this.id = item.id;
        this.name = item.name;
        this.thumbnailId = item.thumbnail_id;
        this.mediaClass = item.media_class;
        this.mediaId = item.media_id;
        this.mediaAspectRatio = item.media_aspect_ratio;
        this.daiArtifactType = item.dai_artifact_type;
        this.skuIds = item.sku_ids;
        this.offers = item.offers;
        this.thumbnailFormats = item.thumbnail_formats;
        this.eventMediaId = item.event_media_id;
        this.isCatchupEnabled = item.is_catchup_enabled;
        this.catchupDuration = item.catchup_duration;
        this.category = item.category;
        this.hasProgramData = item.has_program_data;
        this.tunerPosition = item.tuner_position;
        this.description = item.description;
        this.network = item.network;
        // Takes item's camel-case catchupDuration field. The snake_case catchup_duration is the
        // one that fills catchupDuration above.
        this.catchupWindow = item.catchupDuration;
        this.isLocationCheckRequired = item.is_location_chk_reqd;
        this.drmRights = item.drm_rights;
        this.channelNumber = item.channel_number;
        this.images = item.images;
        this.media = item.media;
        this.extendedMetadata = item.extended_metadata_attribute;
        this.isRecordingEnabled = item.is_recording_enabled;
        this.isTimeshiftEnabled = item.is_timeshift_enabled;
        this.timeshiftDuration = item.timeshift_duration;
        this.isOutOfHomePlaybackEnabled = item.is_out_of_home_playback_enabled;
        this.audioLang = item.audio_lang;
        this.playbackRestrictions = item.playback_restrictions;
        this.regions = item.regions;
    }

    /**
     * Builds a fresh ChannelData and writes each field except priority under the name the
     * ChannelData constructor reads it from. A model made from an item and converted back
     * therefore gives those fields their original values, except region, which holds the value
     * passed to that constructor. The result shares this model's list references.
     */
    public ChannelData toChannelData() {
        ChannelData channelData = new ChannelData();
        channelData.region = this.region;
        channelData.type = this.type;
        channelData.id = this.id;
        channelData.name = this.name;
        channelData.thumbnail_id = this.thumbnailId;
        channelData.media_class = this.mediaClass;
        channelData.media_id = this.mediaId;
        channelData.media_aspect_ratio = this.mediaAspectRatio;
        channelData.dai_artifact_type = this.daiArtifactType;
        channelData.sku_ids = this.skuIds;
        channelData.offers = this.offers;
        channelData.thumbnail_formats = this.thumbnailFormats;
        channelData.event_media_id = this.eventMediaId;
        channelData.is_catchup_enabled = this.isCatchupEnabled;
        channelData.catchup_duration = this.catchupDuration;
        channelData.category = this.category;
        channelData.has_program_data = this.hasProgramData;
        channelData.tuner_position = this.tunerPosition;
        channelData.description = this.description;
        channelData.network = this.network;
        channelData.catchupDuration = this.catchupWindow;
        channelData.is_location_chk_reqd = this.isLocationCheckRequired;
        channelData.drm_rights = this.drmRights;
        channelData.channel_number = this.channelNumber;
        channelData.images = this.images;
        channelData.media = this.media;
        channelData.extended_metadata_attribute = this.extendedMetadata;
        channelData.is_recording_enabled = this.isRecordingEnabled;
        channelData.is_timeshift_enabled = this.isTimeshiftEnabled;
        channelData.timeshift_duration = this.timeshiftDuration;
        channelData.is_out_of_home_playback_enabled = this.isOutOfHomePlaybackEnabled;
        channelData.audio_lang = this.audioLang;
        channelData.playback_restrictions = this.playbackRestrictions;
        channelData.regions = this.regions;
        return channelData;
    }
}
