/*
 * Holds one content item whose values can come from several backing objects: programData, tile,
 * recording, seriesRecording, vodData, seriesData, channelInfo and sharedRef. Most getters choose
 * among these in a fixed order that depends on type, and fall back to an empty string, zero, false
 * or null when none is present. The time checks compare getStartTime and getEndTime, in seconds,
 * against TimeUtils.serverTimeSeconds, with 0 meaning the time is unknown. buildMetadataFormats
 * maps type and contentKind to a key under the module_metadata_formats config entry and resolves
 * the tokens in each format string for this item.
 */
package com.symerex.client.connect.core.datasources;

import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.HintedAssetRef;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;
import com.symerex.client.vending.VendingManager;

import app.content.util.ServiceLocator;
import app.content.buttons.ActionButtonData;
import app.content.buttons.ServiceData;
import app.epg.guide.ChannelItem;
import app.metadata.format.MapTokenResolver;
import app.metadata.format.MetadataFormatter;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;
import app.vending.OfferStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Holds the data of a single content item.
 */
public class ContentData {

    /**
     * Enumeration describing a content's data type.
     */
    public enum Type {
        NETWORK,
        OFFER,
        CHANNEL,
        PROGRAM,
        VOD,
        SERIES,
        INDIVIDUAL_RECORDING,
        SERIES_RECORDING,
        SHARED_REF,
        SHARED_REF_SEARCH_HIT,
        EXTERNAL,
        SERVICE,
        ACTION_BUTTON,
        HEADER,
        UNKNOWN
    }

    /**
     * Enumeration describing a more specific content type
     */
    public enum ContentType {
        EPISODE,
        MOVIE,
        SEGMENT,
        CLIP,
        MUSIC,
        UNKNOWN
    }

    /**
     * name and shortDescription start as empty strings while the other String fields start null,
     * and equals tells these two states apart.
     */
    public String name = "";
    public String title;
    public String shortDescription = "";
    /**
     * For CHANNEL, SHARED_REF and SHARED_REF_SEARCH_HIT this is the channel or shared reference
     * id. isTbaPlaceholder calls startsWith on it, so PROGRAM items need it non-null.
     */
    public String contentId;
    public String refType;
    public String imageUrl;
    public Recording recording;
    public SeriesRecording seriesRecording;
    public List<ImageData> images;
    public ChannelItem channelInfo;
    public VideoOnDemandData vodData;
    /**
     * isPlayableKind, buildMetadataFormats, getOffers and getChannelId switch on this field, and a
     * switch on a null enum throws NullPointerException, so it must be set before they are called.
     */
    public Type type;
    /**
     * Read only by buildMetadataFormats, and only when type falls to its default branch.
     */
    public ContentType contentKind = ContentType.UNKNOWN;
    public ProgramData programData;
    public SeriesData seriesData;
    public List<HintedAssetRef> hintedAssets;
    public SharedRefBaseObject sharedRef;
    /**
     * Holds a ServiceData for SERVICE items and an ActionButtonData for ACTION_BUTTON items; the
     * matching getters check the class before casting.
     */
    public Object detailData;
    /**
     * sizeBytes and rank are boxed and start at 0L; equals compares them with Objects.equals.
     */
    public Long sizeBytes = 0L;
    public Long rank = 0L;
    /**
     * When this is null on an OFFER item, getVendingOffer asks VendingManager for the purchase by
     * contentId.
     */
    public OfferStatus vendingOffer;
    public Tile tile;
    public List<String> tags;
    public String subtitle;
    public boolean selected;
    public String description;
    /**
     * Compared in equals but not used in hashCode.
     */
    public long lastUpdated;
    public List<String> categories;
    public String localizedName;
    public String brand;
    public ContentDataSource.Type sourceType = ContentDataSource.Type.UNKNOWN;
    public String rating;
    public List<String> genres;
    public List<ContentData> children;
    public String language;

    /**
     * Airing is the half-open window from start to end. With start 1000 and end 2000, a server
     * time of 1000 is airing and 2000 is not. A zero start or end means unknown and gives false.
     */
    public boolean isAiringNow() {
        long startTime = getStartTime();
        long endTime = getEndTime();

        if (startTime == 0 || endTime == 0) {
            return false;
        }

        long now = TimeUtils.serverTimeSeconds();
        return startTime <= now && now < endTime;
    }

    /**
     * Search hits use their hinted assets' windows, shared references use their children's
     * isAiringNow, and all other types use their own times. Both lists come from getters that
     * return an empty list instead of null, so an item with none is not playable.
     */
    public boolean isPlayableNow() {
        long now = TimeUtils.serverTimeSeconds();
        // Calling equals on the constant keeps a null type from throwing here.
        if (Type.SHARED_REF_SEARCH_HIT.equals(type)) {
            List<HintedAssetRef> hintedAssets = getHintedAssets();
            for (HintedAssetRef hintedAsset : hintedAssets) {
                if (hintedAsset.start_time <= now && now < hintedAsset.end_time) {
                    return true;
                }
            }
            return false;
        } else if (Type.SHARED_REF.equals(type)) {
            List<ContentData> children = getChildren();
            for (ContentData child : children) {
                if (child.isAiringNow()) {
                    return true;
                }
            }
            return false;
        }
        return isAiringNow();
    }

    /**
     * A current program is not considered delayed only when its timeshift is enabled and the
     * timeshift duration has passed since its start, while the time since its start is still
     * within the configured recording delay. Anything else is considered delayed.
     *
     * @return a boolean which indicates that the display should show a message about recording delay.
     */
    public Boolean isRecordingDelayed() {
        // Example with a start of 1000, timeshift_duration 60 and recording_delay_sec 300: at 1030
        // timeshift has not started, so the result is true; at 1100, 1060 <= 1100 and 100 <= 300,
        // so the result is false; at 1400, 400 > 300, so the result is true again.
        long startTime = getStartTime();

        // A programme that is not on now, or an item that is not a PROGRAM, is always reported as
        // delayed.
        if (isCurrentProgram()) {
            boolean is_timeshift_enabled = programData.is_timeshift_enabled;
            long timeshift_duration = programData.timeshift_duration;
            long currentTime = TimeUtils.serverTimeSeconds();
            boolean timeshiftStarted = is_timeshift_enabled && (startTime + timeshift_duration) <= currentTime;

            // The delay limit is read from client config on every call, so config changes take
            // effect without rebuilding the item.
            return !(timeshiftStarted && currentTime - startTime <= ServiceLocator.getClientConfig().getLong("recording_delay_sec"));
        } else {
            return true;
        }
    }

    /**
     * The programme's catchup flag is preferred over the tile's. With neither present, catchup
     * counts as disabled. An unknown end time (0) makes isEnded false, so the result is false.
     */
    public boolean isPastWithoutCatchup() {
        if (Type.PROGRAM == type) {
            boolean isCatchupEnabled = false;
            if (programData != null) {
                isCatchupEnabled = programData.is_catchup_enabled;
            } else if (tile != null) {
                isCatchupEnabled = tile.is_catchup_enabled;
            }

            return isEnded() && !isCatchupEnabled;
        }
        return false;
    }

    /**
     * Returns a read-only view rather than a copy, so later changes to categories show through it.
     * Returns null when categories is null.
     */
    public List<String> getCategories() {
        return categories == null ? null : Collections.unmodifiableList(categories);
    }

    public boolean isPlayableKind() {
        switch (type) {
            case PROGRAM:
            case CHANNEL:
            case VOD:
            case INDIVIDUAL_RECORDING:
                return true;
            default:
                return false;
        }
    }

    public boolean isCurrentProgram() {
        return Type.PROGRAM == type && isAiringNow();
    }

    /**
     * Gets metadata formats from config, specific to the content type
     *
     * @return list of metadata formats specific to the content type
     */
    public List<String> buildMetadataFormats() {
        String typeName = null;

        Pattern placeholderPattern = MetadataFormatter.placeholderPattern;
        Map<String, TokenTranslationMaps.ContentTranslator> contentTranslators = TokenTranslationMaps.CONTENT_TRANSLATORS;
        // The resolver is given the content translators and this item. Each format string below is
        // passed through MetadataFormatter.replaceTokens with it.
        MapTokenResolver resolver = new MapTokenResolver(contentTranslators, this);

        // Every branch sets typeName. OFFER picks external_offer only when the purchase type is
        // external_app (case-insensitive). SERIES and SERIES_RECORDING share the series key.
        // PROGRAM, VOD, recordings, shared references and the other types use contentKind, falling
        // back to vod.
        switch (type) {
            case NETWORK:
                typeName = "network";
                break;
            case OFFER:
                // getVendingOffer is called twice here, and each call may query VendingManager
                // when vendingOffer is null.
                if (getVendingOffer() != null && "external_app".equalsIgnoreCase(getVendingOffer().offer.details.purchase_type)) {
                    typeName = "external_offer";
                } else {
                    typeName = "package";
                }
                break;
            case CHANNEL:
                typeName = "channel";
                break;
            case SERIES:
            case SERIES_RECORDING:
                typeName = "series";
                break;
            case EXTERNAL:
                typeName = "external";
                break;
            case SERVICE:
                typeName = "service";
                break;
            default:
                switch (contentKind) {
                    case EPISODE:
                        typeName = "episode";
                        break;
                    case MOVIE:
                        typeName = "movie";
                        break;
                    case CLIP:
                        typeName = "clip";
                        break;
                    case MUSIC:
                        typeName = "music";
                        break;
                    default:
                        typeName = "vod";
                        break;
                }
                break;
        }

        JSONArray formats = null;

        if (StringUtils.isNotEmpty(typeName)) {
            // optJSONArray returns null when the key is missing or is not an array, which leads to
            // the placeholder fallback below.
            formats = ServiceLocator.getClientConfig().getJsonObject("module_metadata_formats").optJSONArray(typeName);
        }

        List<String> justSubtitles;

        if (formats != null) {
            // The capacity is at least 10, the same size later passed to padList.
            justSubtitles = new ArrayList<>(Math.max(formats.length(), 10));
            for (int i = 0; i < formats.length(); i++) {
                final String formatString = formats.optString(i);
                if (formatString != null) {
                    final String resolvedString = MetadataFormatter.replaceTokens(formatString, resolver);
                    justSubtitles.add(resolvedString);
                }
            }
            MetadataFormatter.padList(justSubtitles, 10);
        } else {
            //didn't find specific key to this type
            justSubtitles = MetadataFormatter.placeholders;
        }

        return justSubtitles;
    }

    /**
     * Finds service data in {@link #detailData} and returns it.  If no service data is found,
     * throws an IllegalStateException.
     * @return Service data encapsulated in the ContentData.
     */
    public ServiceData getServiceData() {
        // Only SERVICE items must carry ServiceData; for them a missing or wrong detailData
        // throws. Every other type returns null.
        if (type == Type.SERVICE) {
            // SERVICE type items require a ServiceData object in order to function.
            if (detailData == null || !(detailData instanceof ServiceData)) {
                throw new IllegalStateException("Content data is of type 'Service' but no service data provided!");
            }
            return (ServiceData) detailData;
        }
        // Other types do not have service data.
        return null;
    }

    /**
     * Finds action button data in {@link #detailData} and returns it.  If no action button data is found,
     * throws an IllegalStateException.
     * @return Action Button data in the ContentData.
     */
    public ActionButtonData getActionButtonData() {
        // Only ACTION_BUTTON items must carry ActionButtonData; for them a missing or wrong
        // detailData throws. Every other type returns null.
        if (type == Type.ACTION_BUTTON) {
            // ACTION_BUTTON type items require an ActionButtonData object.
            if (detailData == null || !(detailData instanceof ActionButtonData)) {
                throw new IllegalStateException("Content data is of type 'Action Button' but no Action button data provided!");
            }
            return (ActionButtonData) detailData;
        }
        // Other types do not have action button data.
        return null;
    }

    public String getLocalizedName() {
        return localizedName == null ? "" : localizedName;
    }

    /**
     * The looked-up purchase is not stored in vendingOffer, so each call repeats the lookup.
     */
    public OfferStatus getVendingOffer() {
        if (vendingOffer == null && type == Type.OFFER) {
            return VendingManager.getInstance().getPurchase(contentId);
        }
        return vendingOffer;
    }

    /**
     * CHANNEL, PROGRAM, VOD and INDIVIDUAL_RECORDING prefer their detail object over the tile.
     * SERIES checks the tile first, then seriesData. INDIVIDUAL_RECORDING reads programData, not
     * recording. Other types return null.
     */
    public List<OfferInfo> getOffers() {
        switch (type) {
            case CHANNEL:
                return (channelInfo != null && channelInfo.data != null) ?
                    channelInfo.data.offers :
                    tile != null ? tile.offers : null;
            case PROGRAM:
                return programData != null ?
                    programData.offers :
                    tile != null ? tile.offers : null;
            case VOD:
                return vodData != null ?
                    vodData.offers :
                    tile != null ? tile.offers : null;
            case SERIES:
                return tile != null ?
                    tile.offers :
                    seriesData != null ?
                        seriesData.offers :
                        null;
            case INDIVIDUAL_RECORDING:
                return programData != null ?
                    programData.offers :
                    tile != null ? tile.offers : null;
            default:
                return null;
        }
    }

    /**
     * Retrieves shared reference, either from shared ref id or {@link #contentId}
     *
     * @return shared_ref_id
     */
    public String getSharedRefId() {
        // The first backing object present wins even if its shared_ref_id is null, so this can
        // return null. The empty string comes only when no object is present. getSharedId differs:
        // it checks sharedRef first and maps null to an empty string.
        if (Type.SHARED_REF == type || Type.SHARED_REF_SEARCH_HIT == type) {
            return contentId;
        } else if (programData != null) {
            return programData.shared_ref_id;
        } else if (recording != null) {
            return recording.shared_ref_id;
        } else if (vodData != null) {
            return vodData.shared_ref_id;
        }
        return "";
    }

    public List<ImageData> getImages() {
        return images == null ? null : Collections.unmodifiableList(images);
    }

    /**
     * Falls back to an empty immutable list, so callers such as isPlayableNow can loop without a
     * null check.
     */
    public List<ContentData> getChildren() {
        return StringUtils.isNotEmpty(children) ?
            Collections.unmodifiableList(children) :
            Collections.emptyList();
    }

    public List<HintedAssetRef> getHintedAssets() {
        return StringUtils.isNotEmpty(hintedAssets) ?
            Collections.unmodifiableList(hintedAssets) :
            Collections.emptyList();
    }

    /**
     * Order is programData, then tile, then recording. A present object whose end_time is 0 also
     * yields 0, which the time checks treat as unknown.
     */
    public long getEndTime() {
        return (programData != null) ? programData.end_time :
            (tile != null) ? tile.end_time :
                (recording != null) ?
                    recording.end_time :
                    0L;
    }

    /**
     * Uses the same order as getEndTime, so both times come from one source when that object is
     * present.
     */
    public long getStartTime() {
        return (programData != null) ? programData.start_time :
            (tile != null) ? tile.start_time :
                (recording != null) ?
                    recording.start_time :
                    0L;
    }

    /**
     * The empty string means no source for the type. A present source whose channel_id is null
     * still returns null.
     */
    public String getChannelId() {
        switch (type) {
            case CHANNEL:
                return contentId;
            case SERIES_RECORDING:
                return (seriesRecording != null) ? seriesRecording.channel_id : "";
            case PROGRAM:
                if (programData != null) {
                    return programData.channel_id;
                }
                return (tile != null) ? tile.channel_id : "";
            case INDIVIDUAL_RECORDING:
                return (recording != null) ? recording.channel_id : "";
            default:
                return "";
        }
    }

    /**
     * For PROGRAM items programData's flag wins over the tile's. All other types return false.
     */
    public boolean isStartoverEnabled() {
        if (Type.PROGRAM == type) {
            if (programData != null) {
                return programData.is_startover_enabled;
            } else {
                return tile != null && tile.is_startover_enabled;
            }
        }
        return false;
    }

    public boolean isCatchupAvailable() {
        if (Type.PROGRAM == type) {
            if (programData != null) {
                return programData.is_catchup_enabled;
            } else {
                return tile != null && tile.is_catchup_enabled;
            }
        }
        return false;
    }

    /**
     * Example: a programme with catchup enabled that ended at 1000 is eligible at a server time of
     * 1000 or later. An unknown end time (0) is never eligible.
     */
    public boolean isCatchupEligible() {
        return isCatchupAvailable() && isEnded();
    }

    /**
     * An unknown start time (0) is never treated as future.
     */
    public boolean isFuture() {
        long startTime = getStartTime();

        if (startTime == 0) {
            return false;
        }

        long now = TimeUtils.serverTimeSeconds();
        return startTime > now;
    }

    /**
     * An end exactly equal to now counts as ended, which matches the half-open window in
     * isAiringNow.
     */
    public boolean isEnded() {
        long endTime = getEndTime();

        if (endTime == 0) {
            return false;
        }

        long now = TimeUtils.serverTimeSeconds();
        return endTime <= now;
    }

    public boolean isTbaPlaceholder() {
        return Type.PROGRAM == type && contentId.startsWith("_tba_");
    }

    public boolean isVod() {
        // Decided by refType alone, not by type.
        return "vod".equalsIgnoreCase(refType);
    }

    public boolean isRecording() {
        return type == Type.INDIVIDUAL_RECORDING || type == Type.SERIES_RECORDING;
    }

    @Override
    public int hashCode() {
        // All six hashed fields are also compared in equals, so equal items hash alike.
        return Objects.hash(title, contentId, refType, imageUrl, type,sourceType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ContentData that = (ContentData) o;
        // Compares nearly every field, and lists by their elements, so children are compared
        // recursively. detailData and sharedRefAssets are left out.
        return lastUpdated == that.lastUpdated &&
            selected == that.selected &&
            Objects.equals(name, that.name) &&
            Objects.equals(shortDescription, that.shortDescription) &&
            Objects.equals(images, that.images) &&
            Objects.equals(title, that.title) &&
            Objects.equals(contentId, that.contentId) &&
            Objects.equals(sizeBytes, that.sizeBytes) &&
            Objects.equals(rank, that.rank) &&
            Objects.equals(tags, that.tags) &&
            Objects.equals(refType, that.refType) &&
            Objects.equals(subtitle, that.subtitle) &&
            Objects.equals(genres, that.genres) &&
            Objects.equals(categories, that.categories) &&
            Objects.equals(description, that.description) &&
            Objects.equals(imageUrl, that.imageUrl) &&
            Objects.equals(localizedName, that.localizedName) &&
            Objects.equals(brand, that.brand) &&
            Objects.equals(children, that.children) &&
            Objects.equals(hintedAssets, that.hintedAssets) &&
            Objects.equals(language, that.language) &&
            Objects.equals(rating, that.rating) &&
            Objects.equals(vodData, that.vodData) &&
            Objects.equals(channelInfo, that.channelInfo) &&
            Objects.equals(programData, that.programData) &&
            Objects.equals(seriesData, that.seriesData) &&
            Objects.equals(tile, that.tile) &&
            Objects.equals(vendingOffer, that.vendingOffer) &&
            Objects.equals(recording, that.recording) &&
            Objects.equals(seriesRecording, that.seriesRecording) &&
            Objects.equals(sharedRef, that.sharedRef) &&
            type == that.type &&
            contentKind == that.contentKind &&
            sourceType == that.sourceType;
    }

    /** The assets that share this item's shared reference (for a shared-reference item). */
    public List<ContentData> sharedRefAssets = new ArrayList<>();

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return contentId;
    }

    /** The id of the series the item belongs to (a series' own id); empty when it has none. */
    public String getSeriesId() {
        // SERIES items use seriesData.id, or contentId without it. Other types take series_id from
        // the first present of programData, recording, seriesRecording, vodData and sharedRef. A
        // null id becomes an empty string.
        String id = null;
        if (type == Type.SERIES) {
            id = seriesData != null ? seriesData.id : contentId;
        } else if (programData != null) {
            id = programData.series_id;
        } else if (recording != null) {
            id = recording.series_id;
        } else if (seriesRecording != null) {
            id = seriesRecording.series_id;
        } else if (vodData != null) {
            id = vodData.series_id;
        } else if (sharedRef != null) {
            id = sharedRef.series_id;
        }
        return id != null ? id : "";
    }

    public String getSeriesTitle() {
        return getSeriesName();
    }

    /** The shared reference id the item's assets share; empty when it has none. */
    public String getSharedId() {
        String id = null;
        if (sharedRef != null) {
            id = sharedRef.id;
        } else if (programData != null) {
            id = programData.shared_ref_id;
        } else if (recording != null) {
            id = recording.shared_ref_id;
        } else if (vodData != null) {
            id = vodData.shared_ref_id;
        }
        return id != null ? id : "";
    }

    /** Live content: a channel, or a programme on now. */
    public boolean isLive() {
        // A channel always counts as live; a programme counts only while isCurrentProgram holds.
        return type == Type.CHANNEL || isCurrentProgram();
    }

    /** Content that starts playing as soon as it is opened: anything that can be played. */
    public boolean shouldAutoPlay() {
        return isPlayableKind();
    }

    /** Content behind the parental lock (its rating is blocked for the profile). */
    public boolean isRestricted() {
        // Delegates the parental-lock decision to ContentUtils.isParentalLocked with this item.
        return app.content.util.ContentUtils.isParentalLocked(this);
    }

    @Override
    public String toString() {
        // Only title, id, refType and type are printed; other fields are left out of the output.
        return "ContentData{" +
            "Title='" + title + '\'' +
            ", Id='" + contentId + '\'' +
            ", RefType='" + refType + '\'' +
            ", Type=" + type +
            '}';
    }

    /** The name of the series the item belongs to, from whichever data it carries; null if none. */
    public String getSeriesName() {
        // Each source is skipped when its series name is null. The order is seriesData, vodData,
        // recording, then programData. A SERIES item then falls back to its own title.
        if (seriesData != null && seriesData.name != null) {
            return seriesData.name;
        }
        if (vodData != null && vodData.series_name != null) {
            return vodData.series_name;
        }
        if (recording != null && recording.series_name != null) {
            return recording.series_name;
        }
        if (programData != null && programData.series_name != null) {
            return programData.series_name;
        }
        return Type.SERIES.equals(type) ? title : null;
    }
}
