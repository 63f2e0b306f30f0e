package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import app.tvcontroller.StringUtils;
import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.core.logging.JsonSerializable;
import app.core.logging.Logger2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * This is the content description serialized with log events. Each field is sent under its
 * SerializedName key, and missing values are shown as "NA" rather than null.
 */
public class ContentInfo extends JsonSerializable
{
	@SerializedName("content_name")
	public String ContentName;

	@SerializedName("channel_id")
	public String ChannelId;

	@SerializedName("asset_id")
	public String AssetID;

	@SerializedName("channel_name")
	public String LiveChannelName; // name of the currently watched live channel

	@SerializedName("program_id")
	public String ProgramID;

	@SerializedName("media_id")
	public String MediaID; // media asset ID

	@SerializedName("genre")
	public String GenreLAV; // joined list of genres

	@SerializedName("content_network")
	public String ContentNetwork; // network of the currently watched channel

	@SerializedName("content_provider_id")
	public String ContentProviderID;

	@SerializedName("content_type")
	public String ContentType_2; // string that tells what type of content was started ("VOD", "LIVE", etc.

	@SerializedName("series_name")
	public String SeriesName; // name of the series for a series entry

	@SerializedName("episode_series_name")
	public String EpisodeSeriesName; // name of the series to which the series entry belongs

	@SerializedName("series_id")
	public String SeriesID;

	@SerializedName("episode_series_id")
	public String EpisodeSeriesID; // series ID of the series to which the episode belongs

	@SerializedName("content_duration")
	public String ContentDuration; // duration of the content (or the latest episode duration for series)

	@SerializedName("content_sort_source")
	public String ContentOrderingSource; // identifies the rail from which the content was selected

	@SerializedName("asset_type")
	public String AssetType; // "channel" or "program"

	@SerializedName("shared_ref_id")
	public String SharedRefID; // shared reference for the selected program

	@SerializedName("series_recording")
	public String IsSeriesRecording; // yes/no string representation of whether the program is a recorded series

	// any time we are filling out recording items
	@SerializedName("recording_id")
	public String RecordingID;

	@SerializedName("recording_type")
	public String RecordingType;

	@SerializedName("recording_options_episodes")
	public String RecordingOptionEpisodes;

	@SerializedName("recording_options_channels")
	public String RecordingOptionChannels;

	@SerializedName("recording_options_extra_time")
	public String RecordingOptionExtraTime;

	/**
	 * These are the labels written to ContentOrderingSource. ORGANIC is the default whenever no
	 * referrer is given.
	 */
	public enum Source
	{
		MARKETING_TILE("Marketing Tile"),
		RECOMMENDATION_TILE("Recommendation Tile"),
		RELATED_CONTENT("Related Content"),
		ORGANIC("Organic");

		private final String mValue;
		Source(String value) { mValue = value; }

		public String getValue() { return mValue; }

	}

	/**
	 * These are display labels for where a content selection came from, kept in mValue.
	 */
	public enum ReferrerCategoryType
	{
		SEARCH("Search"),
		DEVICE_SEARCH("Device Search"),
		FEATURE_PAGE("Feature Page"),
		BROWSE_MOVIES("Browse (Movies)"),
		BROWSE_SHOWS("Browse (Shows)"),
		NETWORK("Network"),
		LIVE_EPG("Live EPG"),
		CATCHUP_EPG("Catchup EPG"),
		RECORDINGS("Recordings"),
		RELATED_CONTENT("Related Content"),
		SUB_NAV_CHILD_PAGE("Sub-Navigation Child Page"),
		IN_APP("In app"),
		DEEPLINK_REMOTE_CONTROL("Deep Link/Remote Control"),
		DEEPLINK_ANDROID_TV_DEVICE_SEARCH("Deep Link/Android TV Device Search"),
		DEEPLINK_CLOUD_TO_CLOUD("Deep Link/Cloud to Cloud");

		public final String mValue;

		ReferrerCategoryType(String value)
		{
			mValue = value;
		}
	}

	public ContentInfo()
	{
		resetContentInfo();
	}

    /**
     * Fills the content info for a selected tile based on its source type
     */
    public void fillTileSelectedContentInfo(ContentData contentData)
    {
        // VOD tiles take the VideoOnDemandData path with no series info, so their ordering source
        // is always organic.
        if(contentData.isVod())
        {
            update(contentData.vodData, null);
        }
        else
        {
            ContentDataSource.Type sourceType = contentData.sourceType;
            if (sourceType == ContentDataSource.Type.PROFILE_RECOMMENDATION)
                update(contentData, "Recommendation Tile");
            else if (sourceType == ContentDataSource.Type.MARKETING)
                update(contentData, "Marketing Tile");
            else if (sourceType == ContentDataSource.Type.RECENTLY_RECORDED)
                update(contentData, "Recording Tile");
            else
            {
                // other sources fall back to the organic ordering source
                update(contentData, "");
            }
        }
    }

    /**
     * This is final because the constructor calls it, so a subclass cannot override it and run
     * before its own fields are set. Most fields default to "NA". ChannelId, ContentDuration and
     * IsSeriesRecording default to "", and RecordingOptionExtraTime defaults to "0".
     */
    public final void resetContentInfo()
	{
        ContentName = "NA";
        ChannelId = "";
        AssetID = "NA";
        LiveChannelName = "NA";
        ProgramID = "NA";
        MediaID = "NA"; // media asset ID
        GenreLAV = "NA"; // joined list of genres
        ContentNetwork = "NA"; // network of the currently watched channel
        ContentProviderID = "NA";
        ContentType_2 = "NA"; // String that tells what type of content was started ("VOD", "LIVE", etc.
        SeriesName = "NA"; // name of the series for a series entry
        EpisodeSeriesName = "NA"; // name of the series to which the series entry belongs
        SeriesID = "NA";
        EpisodeSeriesID = "NA"; // series ID of the series to which the episode belongs
        ContentDuration = ""; // duration of the content (or the latest episode duration for series)
        ContentOrderingSource = "NA"; // identifies the rail from which the content was selected
        AssetType = "NA"; // "channel" or "program"
        SharedRefID = "NA"; // shared reference for the selected program
        IsSeriesRecording = ""; // yes/no string representation of whether the program is a recorded series
        RecordingID = "NA";
        RecordingType = "NA";
        RecordingOptionEpisodes = "NA";
        RecordingOptionChannels = "NA";
        RecordingOptionExtraTime = "0";
	}

	/**
	 * Resets all content values. Fills the instance with the values supplied by the data ContentData object
	 * @param contentData
	 */
	public void updateContentData(ContentData contentData)
	{
		// A null argument only clears the fields and fills nothing.
		if (contentData == null)
			resetContentInfo();
		else
			update(contentData, "");
	}
	
	/**
	 * Resets all content values. Fills the instance with the values supplied by the data ContentData object
	 * @param contentData
	 */
	public void updateSeriesData(ContentData contentData)
	{
		if (contentData == null)
			resetContentInfo();
		else
			update(contentData, "");
		
		// These two assignments come after update(), so they replace whatever update() set from
		// the ContentData.
		ProgramID = "NA - Series Details"; // series have no program id
		ContentType_2 = "NA"; // the content type is N/A for Series
		
		RecordingUtils recUtils = RecordingUtils.INSTANCE;
		// IsSeriesRecording is set to "no" only when the series is not recorded. When it is
		// recorded, it keeps the value update() gave it.
		if (contentData != null && recUtils.isSeriesRecorded(contentData.imageUrl))
		{
			List<SeriesRecording> seriesRecordings = recUtils.getSeriesRecordings(contentData.imageUrl);
			if (StringUtils.isNotEmpty(seriesRecordings))
			{
				List<String> recIds  = new ArrayList<>();
				for	(SeriesRecording recording: seriesRecordings)
					recIds.add(recording.id);
				// All recording IDs of the series are joined into one field, one ID per
				// SeriesRecording.
				RecordingID = StringUtils.join(recIds);
				
				List<String> channelNetworks = new ArrayList<>();
				for	(SeriesRecording recording: seriesRecordings)
				{
					// Channels that cannot be found add no network. If none are found,
					// ContentNetwork falls back to "NA".
					ChannelItem channelItem = AppManager.coreController.getGuideRepository().findChannel(recording.channel_id);
					if (channelItem != null)
						channelNetworks.add(channelItem.network);
				}
				
				ContentNetwork = StringUtils.isNotEmpty(channelNetworks) ? StringUtils.join(channelNetworks) : "NA";
			}
		}
		else
			IsSeriesRecording = "no";
	}

	/**
	 * Resets all content values and fills them from the given channel and program.
	 * 
	 * @param channelInfo
	 * @param programData
	 */
	public void update(ChannelItem channelInfo, ProgramData programData)
	{
		// The program block runs first and the channel block runs second. When both are given, the
		// channel's name and network replace the values taken from the program.
		resetContentInfo();
		
		if (programData != null)
		{
			ChannelItem publicChannelInfo = AppManager.coreController.getGuideRepository().findChannel(programData.channel_id);
			
			ContentName = programData.name;
			ChannelId = programData.channel_id;
			AssetType = programData.type; // the asset type for program instances
			// This value may be replaced later by channelInfo.channelName when a channel is also
			// given.
			LiveChannelName = (publicChannelInfo != null) ? publicChannelInfo.channelName : "NA";
			ProgramID = programData.id;
			// programData.category must not be null. Any category containing "movies" is reported
			// as a live movie.
			ContentType_2 = programData.category.contains("movies") ? "Live (Movie)" : "Live (Show)"; // program selected is inherently a live selection			
			SeriesName = StringUtils.isNotBlank(programData.series_name) ? programData.series_name : "NA"; // name of the series for a series entry
			EpisodeSeriesName = SeriesName; // series name = episode series name -- this is a program
			SeriesID = StringUtils.isNotBlank(programData.series_id) ? programData.series_id : "NA";
			EpisodeSeriesID = SeriesID; // series id = episode series id
			ContentNetwork = StringUtils.join(programData.provider_networks); // network of the currently watched channel		
			GenreLAV = StringUtils.join(programData.genre_list);
			GenreLAV = StringUtils.isNotBlank(GenreLAV) ? GenreLAV: "NA";
			// When no shared reference is present, a local one is built from the program ID. For
			// example, ID "123" gives "mobi:123". The same pattern is used for VOD, recording and
			// series items below.
			SharedRefID = StringUtils.isBlank(programData.shared_ref_id) ? "mobi:" + programData.id : programData.shared_ref_id;
			if (StringUtils.isNotBlank(programData.series_id) && RecordingUtils.INSTANCE.isSeriesRecordingAllowed(programData))
				IsSeriesRecording = RecordingUtils.INSTANCE.hasSeriesRecording(programData.series_id, programData.channel_id) ? "yes" : "no";
		}
		
		if (channelInfo != null)
		{
			// When a channel is given, AssetID is always its channel ID, even if a program was
			// supplied.
			AssetID = channelInfo.channelId;

			// without program data the channel itself is the selected content
			if (programData == null)
			{
				ContentName = channelInfo.channelName;
				ChannelId = channelInfo.channelId; // set the channel ID

				ContentType_2 = "LIVE"; // program selected is inherently a live selection
				AssetType = channelInfo.type; // the asset type of the channel
			}

			LiveChannelName = channelInfo.channelName;
			MediaID = channelInfo.mediaId;
			ContentNetwork = channelInfo.network;
		}

		// Live content has no fixed duration, so it is reported as "0".
		ContentDuration = "0";
		ContentOrderingSource = ContentInfo.Source.ORGANIC.getValue();
	}

	public void update(VideoOnDemandData vodData, SeriesData seriesInfo)
	{
		// With a null vodData and a null seriesInfo, only the defaults and the organic ordering
		// source remain.
		resetContentInfo();
		
		if (vodData != null)
		{
			ContentName = vodData.name;
			ProgramID = vodData.id; // the unique ID for a program instance
			AssetID = vodData.id; // the asset ID is the same as the program ID for a program instance
			AssetType = vodData.type;
			MediaID = vodData.media_id; // media asset ID
			GenreLAV = StringUtils.join(vodData.genre_list); // joined list of genres
			GenreLAV = StringUtils.isNotBlank(GenreLAV) ? GenreLAV: "NA";
			ContentNetwork = vodData.network; // network of the currently watched channel
			ContentProviderID = vodData.provider_id;
			ContentDuration = Long.toString(vodData.duration);
			ContentType_2 = "VOD"; // String that tells what type of content was started ("VOD", "LIVE", etc.
			SeriesName = StringUtils.isNotBlank(vodData.series_name) ? vodData.series_name : "NA"; // name of the series for a series entry
			EpisodeSeriesName = SeriesName; // name of the series to which the series entry belongs
			SeriesID = StringUtils.isNotBlank(vodData.series_id) ? vodData.series_id : "NA";
			EpisodeSeriesID = SeriesID; // series ID of the series to which the episode belongs
			// A blank shared reference falls back to "mobi:" plus the VOD ID.
			SharedRefID = StringUtils.isBlank(vodData.shared_ref_id) ? "mobi:" + vodData.id : vodData.shared_ref_id;
		}
		
		// Series values replace the VOD's series ID, name and duration. EpisodeSeriesID and
		// EpisodeSeriesName keep the VOD's values.
		if (seriesInfo != null)
		{
			SeriesID = StringUtils.isNotBlank(seriesInfo.id) ? seriesInfo.id : "NA";
			SeriesName = StringUtils.isNotBlank(seriesInfo.name) ? seriesInfo.name : "NA";
			ContentDuration = Long.toString(seriesInfo.latest_duration);
		}
		
		ContentOrderingSource = ContentInfo.Source.ORGANIC.getValue();
	}

	/**
	 * @param contentData
	 * @param referrerType
	 */
	public void update(ContentData contentData, String referrerType)
	{
		resetContentInfo();
		
		// An empty or null referrer means the content was picked organically.
		ContentOrderingSource = (!StringUtils.isNotBlank(referrerType)) ? ContentInfo.Source.ORGANIC.getValue() : referrerType;
				
		// Each branch below fills only the fields it knows, so this reset is what keeps values
		// from an earlier selection out of the fields a branch leaves alone.
		GenreLAV = "NA"; // joined list of genres
		
		if (contentData != null)
		{
			AssetID = contentData.contentId; // set to the originating content ID value
			ContentName = contentData.title;
			ChannelId = contentData.getChannelId(); // set the channel ID -- used to find the channel associated with the program
			AssetType = contentData.refType;
			boolean isMovieContent = contentData.contentKind == ContentData.ContentType.MOVIE;
			ContentType_2 = isMovieContent ? "Live (Movie)" : "Live (Show)";
			
			// The shared reference check runs before the recording, series and VOD checks, so a
			// shared_ref item is never treated as a recording even if it carries one. refType must
			// not be null here.
			if (contentData.refType.equals("shared_ref"))
			{
				ContentType_2 = "NA";
				SharedRefBaseObject sharedRef = contentData.sharedRef;
				if (sharedRef != null)
				{
					ContentNetwork = StringUtils.isNotBlank(sharedRef.network) ? sharedRef.network : "NA";
					GenreLAV = StringUtils.join(sharedRef.genre_list);
					SeriesID = StringUtils.isNotBlank(sharedRef.series_id) ? sharedRef.series_id : "NA";
					EpisodeSeriesID = SeriesID;
					SeriesName = StringUtils.isNotBlank(sharedRef.series_name) ? sharedRef.series_name : "NA";
					EpisodeSeriesName = SeriesName;
					SharedRefID = StringUtils.isNotBlank(sharedRef.id) ? sharedRef.id : "NA";
					if (StringUtils.isNotBlank(sharedRef.series_id) && RecordingUtils.INSTANCE.getRecording(sharedRef.id) != null)
						IsSeriesRecording = RecordingUtils.INSTANCE.isSeriesRecorded(sharedRef.series_id) ? "yes" : "no";
				}
			}
			else if (contentData.recording != null)
			{
				Recording recording = contentData.recording;
				// The duration is the recorded span in the timestamps' own unit. For example, a
				// start of 1000 and an end of 6400 give "5400".
				ContentDuration = Long.toString((recording.recording_end_time - recording.recording_start_time));
				MediaID = recording.media_id;
				RecordingID = recording.id;
				GenreLAV = StringUtils.join(recording.genre_list);
				SeriesName = StringUtils.isNotBlank(recording.series_name) ? recording.series_name : "NA";
				EpisodeSeriesName = SeriesName;
				SeriesID = StringUtils.isNotBlank(recording.series_id) ? recording.series_id : "NA";
				EpisodeSeriesID = SeriesID;
				if (contentData.isAiringNow())
					ContentType_2 = isMovieContent ? "Live - Recording (Movie)" : "Live - Recording (Show)";
				RecordingOptionExtraTime = recording.post_roll_duration;
				// For recordings, the asset ID is the channel ID, not the content ID set a few
				// lines above.
				AssetID = recording.channel_id; // the asset ID of a Recording instance is its channel ID
				AssetType = "program"; // the asset type for a Recording instance will always be "program"
				// Episode recordings report the same placeholder ProgramID that updateSeriesData
				// uses, rather than the recording's program_id.
				ProgramID = ContentData.ContentType.EPISODE.equals(contentData.contentKind) ? "NA - Series Details" : recording.program_id;
				IsSeriesRecording = StringUtils.isNotBlank(recording.series_id) && RecordingUtils.INSTANCE.isSeriesRecorded(recording.series_id) ? "yes" : "no";
				ChannelItem channelInfo = AppManager.coreController.getGuideRepository().findChannel(recording.channel_id);
				if (channelInfo != null)
				{					
					LiveChannelName = channelInfo.channelName;
					ContentNetwork = (channelInfo.network != null) ? channelInfo.network : "NA";
				}
				SharedRefID = StringUtils.isBlank(recording.shared_ref_id) ? "mobi:" + recording.program_id : recording.shared_ref_id;
			}
			else if (contentData.seriesRecording != null)
			{
				SeriesRecording recording = contentData.seriesRecording;
				SeriesName = StringUtils.isNotBlank(recording.name) ? recording.name : "NA";
				SeriesID = StringUtils.isNotBlank(recording.series_id) ? recording.series_id : "NA";
				// A series recording sets no ContentDuration, so it keeps the "" default.
				RecordingOptionExtraTime = recording.post_roll_duration;
				RecordingID = recording.id;
				AssetID = recording.channel_id; // the asset ID of a Recording instance is its channel ID
				AssetType = "program"; // the asset type for a Recording instance will always be "program"
				IsSeriesRecording = "yes";
				ChannelItem channelInfo = AppManager.coreController.getGuideRepository().findChannel(recording.channel_id);
				if (channelInfo != null)
				{					
					LiveChannelName = channelInfo.channelName;
					ContentNetwork = (channelInfo.network != null) ? channelInfo.network : "NA";
				}
			}
			else if (contentData.type == ContentData.Type.CHANNEL || contentData.type == ContentData.Type.PROGRAM)
			{
				// channels and programs are live content
				ContentType_2 = "LIVE";
				
				// A program whose channel cannot be found reports "NA" as the channel name.
				LiveChannelName = "NA";
				if (contentData.type == ContentData.Type.CHANNEL)
				{
					LiveChannelName = contentData.title;
					if (contentData.channelInfo != null)
					{
						MediaID = contentData.channelInfo.mediaId;
						ContentNetwork = contentData.channelInfo.network;
					}
				}
				else
				{
					ProgramID = contentData.contentId;
					if (contentData.programData != null)
					{
						 // if shared ref is present use that otherwise we use the program ref
						SharedRefID = StringUtils.isNotBlank(contentData.programData.shared_ref_id) ? 
								contentData.programData.shared_ref_id : "mobi:" + contentData.programData.id;
						GenreLAV = StringUtils.join(contentData.programData.genre_list);
						ContentNetwork = StringUtils.join(contentData.programData.provider_networks);
	
						ChannelItem channelInfo = AppManager.coreController.getGuideRepository().findChannel(contentData.programData.channel_id);
						if (channelInfo != null)
						{
							LiveChannelName = channelInfo.channelName;
							MediaID = channelInfo.mediaId;
						}
						
						if (contentData.contentKind == ContentData.ContentType.EPISODE && RecordingUtils.INSTANCE.isSeriesRecordingAllowed(contentData.programData))
							IsSeriesRecording = RecordingUtils.INSTANCE.hasSeriesRecording(contentData.imageUrl, contentData.programData.channel_id) ? "yes" : "no";
					}
				}
				
				// In this branch, and in updateSeriesData, imageUrl is used as the series ID and
				// is also passed to the series recording lookups.
				SeriesID = StringUtils.isNotBlank(contentData.imageUrl) ? contentData.imageUrl : "NA";
				EpisodeSeriesID = SeriesID;
				SeriesName = StringUtils.isNotBlank(contentData.getLocalizedName()) ? contentData.getLocalizedName() : "NA";
				EpisodeSeriesName = SeriesName;
		
				// Live items have no fixed length, so their duration is "0".
				ContentDuration = "0"; //this ContentData is for something that is currently airing (but not VOD)
			}
			else if (contentData.type == ContentData.Type.SERIES && contentData.seriesData != null)
			{
				SeriesData seriesData = contentData.seriesData;
				SeriesName = StringUtils.isNotBlank(seriesData.name) ? seriesData.name : "NA";
				SeriesID = StringUtils.isNotBlank(seriesData.id) ? seriesData.id : "NA";
				ContentDuration = Long.toString(seriesData.latest_duration);
				GenreLAV = StringUtils.join(seriesData.genre_list);
				// A series has no shared reference field, so one is always built from the content
				// ID.
				SharedRefID = "mobi:" + contentData.contentId;
				ContentNetwork = seriesData.network;
				if (StringUtils.isNotBlank(seriesData.id) && RecordingUtils.INSTANCE.isSeriesRecorded(seriesData.id))
					IsSeriesRecording = "yes";
				ContentProviderID = StringUtils.isNotBlank(seriesData.provider_id) ? seriesData.provider_id : "NA";
			}
			else if (contentData.vodData != null)
			{
				VideoOnDemandData vodData = contentData.vodData;
				ContentProviderID = StringUtils.isNotBlank(vodData.provider_id) ? vodData.provider_id : "NA";
				ContentDuration = Long.toString(vodData.duration);
				MediaID = vodData.media_id;
				GenreLAV = StringUtils.join(vodData.genre_list);
				ContentNetwork = vodData.network;
				SeriesID = StringUtils.isNotBlank(vodData.series_id) ? vodData.series_id : "NA";
				EpisodeSeriesID = SeriesID;
				SeriesName = StringUtils.isNotBlank(vodData.series_name) ? vodData.series_name : "NA";
				EpisodeSeriesName = SeriesName;
				SharedRefID = StringUtils.isNotBlank(vodData.shared_ref_id) ? vodData.shared_ref_id : "mobi:" + vodData.id;
				ContentType_2 = "VOD";
			}
			else
			{
				// This is the fallback for content matching none of the typed branches. The
				// subtitle is used as the network.
				SeriesID = StringUtils.isNotBlank(contentData.imageUrl) ? contentData.imageUrl : "NA";
				SeriesName = StringUtils.isNotBlank(contentData.getLocalizedName()) ? contentData.getLocalizedName() : "NA";
				ContentNetwork = StringUtils.isNotBlank(contentData.subtitle) ? contentData.subtitle : "NA";
				if (StringUtils.isNotBlank(contentData.imageUrl) && RecordingUtils.INSTANCE.isSeriesRecorded(contentData.imageUrl))
					IsSeriesRecording = "yes";
			}
		}

		// Joining an empty or missing genre list can leave GenreLAV without text, so every branch
		// ends with "NA" instead.
		GenreLAV = StringUtils.isNotBlank(GenreLAV) ? GenreLAV : "NA";
	}

	/**
	 * Updates this instance using the values from the {@link Recording} object passed in.
	 * 
	 * @param recordingObj
	 * @param programType
	 */
	public void update(Recording recordingObj, String programType)
	{
		// The generic ContentData path fills the common fields first, and the lines below then
		// replace the recording specific ones.
		ContentData contentData = ContentUtils.fromRecordingOnly(recordingObj);
		update(contentData, "");
		
		// This replaces the "program" asset type that the recording branch of update(ContentData,
		// String) sets.
		AssetType = "channel"; // the asset type for a Recording instance will always be "channel"
		
		if (StringUtils.isNotBlank(recordingObj.id))
			RecordingID = recordingObj.id;
		RecordingOptionExtraTime = recordingObj.post_roll_duration;
		
		SharedRefID = StringUtils.isBlank(recordingObj.shared_ref_id) ? "mobi:" + recordingObj.program_id : recordingObj.shared_ref_id;
		// This is always overwritten, unlike the optional fields around it, which change only when
		// given text.
		IsSeriesRecording = RecordingUtils.INSTANCE.hasSeriesRecording(recordingObj.series_id, recordingObj.channel_id) ? "yes" : "no";
		
		if (StringUtils.isNotBlank(programType))
			RecordingType = programType;
	}

	/**
	 * Updates this instance using the values from the {@link SeriesRecording} object passed in.
	 * 
	 * Since series recordings do not have an overall series duration, this is always set as "NA - Series".
	 * 
	 * @param recordingObj
	 * @param programType
	 * @param channels
	 */
	public void update(SeriesRecording recordingObj, String programType, String channels)
	{
		// With a null recording, nothing is reset and every field keeps its previous value.
		if (null == recordingObj)
			return;
		
		ContentData contentData = ContentUtils.fromSeriesRecording(recordingObj);		
		update(contentData, "");
		
		IsSeriesRecording = "yes";
		ContentDuration = "NA - Series"; // since series recording does not have an overall series duration
		
		// A non-empty programType is stored as the RecordingID in this method.
		if (StringUtils.isNotBlank(programType))
			RecordingID = programType;
		
		if (StringUtils.isNotBlank(channels))
			RecordingOptionChannels = channels;
		
		// Each entry in the comma-joined channel list is looked up. Channels that are not found
		// are skipped.
		List<String> channelList = StringUtils.splitToList(channels);
		List<String> channelNames = new ArrayList<>();
		// The set drops duplicate networks when several channels share one. The joined order is
		// not fixed.
		Set<String> networks = new HashSet<>();
		
		for (String channel : channelList)
		{
			ChannelItem channelItem = AppManager.coreController.getGuideRepository().findChannel(channel);
			if (channelItem != null)
			{
				channelNames.add(channelItem.channelName);
				networks.add(channelItem.network);
			}
		}
		
		if (StringUtils.isNotEmpty(channelNames))
			LiveChannelName = StringUtils.join(channelNames);
		
		if (StringUtils.isNotEmpty(networks))
			ContentNetwork = StringUtils.join(new ArrayList<>(networks));
		
		RecordingOptionExtraTime = recordingObj.post_roll_duration;
		
		// allow_repeat_recording decides between recording every episode and new episodes only.
		RecordingOptionEpisodes = recordingObj.allow_repeat_recording ? "All" : "New Only";
	}

	/**
	 * There is no reset here, so this only amends the current values. Text arguments overwrite a
	 * field only when they are non-empty. isSeries always overwrites IsSeriesRecording.
	 */
	public void update(String referrerType, boolean isSeries, String recordingType, String sharedRefID, String extraDuration)
	{
		// A non-empty referrerType is stored as the RecordingID.
		if (StringUtils.isNotBlank(referrerType))
			RecordingID = referrerType;

		IsSeriesRecording = isSeries ? "yes" : "no";

		if (StringUtils.isNotBlank(recordingType))
			RecordingType = recordingType;

		if (StringUtils.isNotBlank(sharedRefID))
			SharedRefID = sharedRefID;

		if (StringUtils.isNotBlank(extraDuration))
			RecordingOptionExtraTime = extraDuration;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		// An exact class match is required, so a subclass instance never equals a ContentInfo.
		if (o == null || ContentInfo.class != o.getClass())
			return false;
		
        ContentInfo c = (ContentInfo) o;
        
		// This covers the same 24 fields that hashCode uses. Any field added to one must be added
		// to the other so that equal objects keep equal hashes.
		if (!Objects.equals(ContentName, c.ContentName) ||
				!Objects.equals(AssetID, c.AssetID) ||
				!Objects.equals(ChannelId, c.ChannelId) ||
				!Objects.equals(LiveChannelName, c.LiveChannelName) ||
				!Objects.equals(ProgramID, c.ProgramID) ||
				!Objects.equals(MediaID, c.MediaID) ||
				!Objects.equals(GenreLAV, c.GenreLAV) ||
				!Objects.equals(ContentNetwork, c.ContentNetwork) ||
				!Objects.equals(ContentProviderID, c.ContentProviderID) ||
				!Objects.equals(ContentType_2, c.ContentType_2) ||
				!Objects.equals(SeriesName, c.SeriesName) ||
				!Objects.equals(EpisodeSeriesName, c.EpisodeSeriesName) ||
				!Objects.equals(SeriesID, c.SeriesID) ||
				!Objects.equals(EpisodeSeriesID, c.EpisodeSeriesID) ||
				!Objects.equals(ContentDuration, c.ContentDuration) ||
				!Objects.equals(ContentOrderingSource, c.ContentOrderingSource) ||
				!Objects.equals(AssetType, c.AssetType) ||
				!Objects.equals(IsSeriesRecording, c.IsSeriesRecording) ||
				!Objects.equals(RecordingID, c.RecordingID) ||
				!Objects.equals(RecordingType, c.RecordingType) ||
				!Objects.equals(RecordingOptionEpisodes, c.RecordingOptionEpisodes) ||
				!Objects.equals(RecordingOptionChannels, c.RecordingOptionChannels) ||
				!Objects.equals(RecordingOptionExtraTime, c.RecordingOptionExtraTime) ||
				!Objects.equals(SharedRefID, c.SharedRefID))
		{
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(ContentName, ChannelId, AssetID, LiveChannelName, ProgramID, MediaID, GenreLAV, ContentNetwork,
				ContentProviderID, ContentType_2, SeriesName, EpisodeSeriesName, SeriesID, EpisodeSeriesID,ContentDuration,
				ContentOrderingSource, AssetType, IsSeriesRecording, RecordingID, RecordingType, RecordingOptionEpisodes, 
				RecordingOptionChannels, RecordingOptionExtraTime, SharedRefID);
	}
}
