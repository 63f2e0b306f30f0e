/*
 * Wraps one ChannelData record in a flat, null-normalised view. The constructor copies its fields
 * once, putting an empty string, -1 or false where a value is absent, and keeps the first media
 * entry whose artifact type is "dai". The accessors then work out playback, region and RSN facts
 * from those copies. Equality treats two items with the same channel and region IDs as the same
 * channel.
 */
package app.epg.guide;

import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.MediaData;

import app.content.util.ContentUtils;
import app.tvcontroller.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Channel fields copied from {@link ChannelData} for easier access.
 */
public class ChannelItem {

    /**
     * Kept because isRsnChannel reads extended metadata from this object, not from the copied
     * field below, so reassigning that public field later does not change its answer.
     */
    public ChannelData data;

    public String type;
    public String channelId;
    public String regionId;
    public String channelName;
    public String thumbnailId;
    public String mediaId;
    public String mediaAspectRatio;
    public List<String> skuIds;
    public List<MediaData> media;
    public List<String> thumbnailFormats;
    public List<String> categories;
    public List<String> drmRights;
    public List<ExtendedMetaData> extendedMetadata;
    public List<String> regions;
    public String network;
    public long timeshiftDuration;

    /**
     * First media entry with artifact type "dai", or null when there is none; getMediaClass and
     * hasPlayableMedia depend on it.
     */
    public MediaData daiMedia;

    // Primitive Values
    public long channelNumber;
    public boolean outOfHomeEnabled;
    public boolean timeshiftEnabled;

    public ChannelItem(ChannelData channelData) {
        this.data = channelData;
        this.type = channelData.type;
        this.channelId = channelData.id;
        this.regionId = channelData.region;
        // Never null, so callers such as toString can use the name directly.
        this.channelName = channelData.name == null ? "" : channelData.name;
        this.thumbnailId = channelData.thumbnail_id;
        this.mediaId = channelData.media_id;
        this.mediaAspectRatio = channelData.media_aspect_ratio;
        this.skuIds = channelData.sku_ids;
        this.thumbnailFormats = channelData.thumbnail_formats;

        if (channelData.catchup_duration != null) {
            channelData.catchup_duration.longValue();
        }
        this.categories = channelData.category;

        if (channelData.has_program_data != null) {
            channelData.has_program_data.booleanValue();
        }

        if (channelData.tuner_position != null) {
            channelData.tuner_position.intValue();
        }

        this.network = channelData.network;
        this.drmRights = channelData.drm_rights;
        this.extendedMetadata = channelData.extended_metadata_attribute;
        // -1 marks a channel that has no number in the source data; timeshiftDuration below uses
        // -1 the same way.
        this.channelNumber = (channelData.channel_number != null
                ? channelData.channel_number : -1L);
        // A null flag counts as disabled, so a missing value and false behave the same;
        // outOfHomeEnabled follows the same rule.
        this.timeshiftEnabled = (channelData.is_timeshift_enabled != null &&
                channelData.is_timeshift_enabled == true);
        this.timeshiftDuration = (channelData.timeshift_duration != null ?
                channelData.timeshift_duration : -1L);
        this.outOfHomeEnabled = (channelData.is_out_of_home_playback_enabled
                != null && channelData.is_out_of_home_playback_enabled == true);
        this.regions = channelData.regions;

        media = channelData.media;

        // Only the first matching item is kept; later "dai" entries are ignored.
        if (StringUtils.isNotEmpty(media)) {
            for (MediaData mediaItem : media) {
                if (mediaItem.artifact_type.equals("dai")) {
                    daiMedia = mediaItem;
                    break;
                }
            }
        }
    }

    public String getCallSign() {
        return ContentUtils.getExtendedMetadataValue("em_call_sign_ssi",
                extendedMetadata);
    }

    public String getMediaClass() {
        return daiMedia != null ? daiMedia.media_class : "";
    }

    public List<String> getRegions() {
        // Never returns null. A null or empty region list becomes an immutable empty list, so
        // callers must not add to the result in that case.
        return StringUtils.isNotEmpty(regions) ? regions : Collections.emptyList();
    }

    public boolean hasPlayableMedia() {
        // True only when a dai media entry exists and its media class, media id and aspect ratio
        // are all non-empty. With no dai entry each check sees "" and the result is false.
        return !getMediaClass().isEmpty() && !(daiMedia != null ? daiMedia.media_id : "").isEmpty()
                && !(daiMedia != null ? daiMedia.media_aspect_ratio : "").isEmpty();
    }

    /**
     * Checks if this channel has a RSN region.
     *
     * @return true if this channel has a RSN region; false otherwise
     */
    public boolean isRsnChannel() {
        ChannelData channel = this.data;
        boolean flag;
        // Boolean.parseBoolean yields true only for the text "true" in any letter case, so a
        // missing key or any other value means not RSN.
        flag = Boolean.parseBoolean(ContentUtils.getExtendedMetadataValue("em_requires_rsn_region_bsi",
                channel.extended_metadata_attribute));
        return flag;
    }

    /**
     * Two items match on channel ID and region ID alone, ignoring name, number and media, which
     * keeps equals consistent with hashCode below.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ChannelItem.class != o.getClass()) return false;
        ChannelItem that = (ChannelItem) o;
        // Compare channelId and regionId for equality
        return channelId.equals(that.channelId)
                && Objects.equals(regionId, that.regionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelId, regionId);
    }

    @Override
    public String toString() {
        // Calls isRsnChannel, so each toString call reads the extended metadata again.
        return String.format("Channel = [Name: %s, Channel Number: %s, Region ID: %s, isRSN: %s]",
                channelName, channelNumber, regionId, isRsnChannel());
    }
}
