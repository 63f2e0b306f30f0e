package com.symerex.client.rest.data;

import z.a.b;
import z.a.c;

/**
 * Registers the four entity infos with a store builder over the serialized model below.
 */
public class MyObjectBox {
    /**
     * Creates a store builder with the model and all entities of this package registered.
     */
    public static b builder() {
        // Each entity added here needs a matching entity block in getModel, or the store has no
        // model for it.
        b builder = new b(getModel());
        Recording_ recordingInfo = Recording_.__INSTANCE;
        builder.f.add(recordingInfo);
        RecordingUsageSummary_ usageSummaryInfo = RecordingUsageSummary_.__INSTANCE;
        builder.f.add(usageSummaryInfo);
        ScheduledEpisode_ episodeInfo = ScheduledEpisode_.__INSTANCE;
        builder.f.add(episodeInfo);
        SeriesRecording_ seriesRecordingInfo = SeriesRecording_.__INSTANCE;
        builder.f.add(seriesRecordingInfo);
        return builder;
    }

    // Serialized model describing the entities, their properties and indexes.
    private static byte[] getModel() {
        c modelBuilder = new c();
        // These header ids and uids match the last ones handed out: 5 and 8 are the
        // ScheduledEpisode entity and the series_id index. New entities or indexes must take ids
        // above them.
        modelBuilder.c(5, 5244211339859171877L);
        modelBuilder.d(8, 7244891905524763594L);
        modelBuilder.e(0, 0L);

        c.a recordingEntity = modelBuilder.new a("Recording");
        recordingEntity.e(1, 1933918067081338447L);
        // The last property id and uid must equal those of thumbnail_formats, the highest
        // property, here 47.
        recordingEntity.f(47, 8675711837522187643L);
        recordingEntity.d(1);
        c.b recordingObjectId = recordingEntity.g("_objectId", 6);
        recordingObjectId.b(43, 6026150654194384116L);
        recordingObjectId.a();
        // The _objectId property carries flag value 5, unlike the plain long properties, which
        // carry 4.
        recordingObjectId.f = 5;
        recordingEntity.g("_category", 9).b(44, 5414554168213261597L);
        c.b recordingLastUpdateTime = recordingEntity.g("_last_update_time", 6);
        recordingLastUpdateTime.b(45, 4055329862075808954L);
        recordingLastUpdateTime.a();
        recordingLastUpdateTime.f = 4;
        // Property ids follow no order of declaration. An id and uid, once given, must not be
        // reused for another property, or stored data will map to the wrong field.
        recordingEntity.g("category", 9).b(33, 3437943102427892605L);
        recordingEntity.g("channel_id", 9).b(8, 7543092659586491296L);
        recordingEntity.g("child_protection_rating", 9).b(20, 6533987288586090208L);
        recordingEntity.g("client_device_id", 9).b(39, 3495926135555273664L);
        c.b recordingEndTimeProperty = recordingEntity.g("end_time", 6);
        recordingEndTimeProperty.b(6, 4686812552409412694L);
        recordingEndTimeProperty.a();
        recordingEndTimeProperty.f = 4;
        c.b recordingExpiryTime = recordingEntity.g("expiry_time", 6);
        recordingExpiryTime.b(38, 8307032670540740871L);
        recordingExpiryTime.a();
        recordingExpiryTime.f = 4;
        recordingEntity.g("id", 9).b(1, 6438708090010700968L);
        recordingEntity.g("name", 9).b(2, 1992715308999242430L);
        recordingEntity.g("post_roll_duration", 9).b(22, 2368131346907073108L);
        recordingEntity.g("profile_id", 9).b(18, 5459328672374914934L);
        c.b recordingProgramId = recordingEntity.g("program_id", 9);
        recordingProgramId.b(5, 1730363384749134005L);
        recordingProgramId.a();
        // Flag value 2048 comes with the c(...) call that follows, which gives this property an
        // index id and uid. It recurs on shared_ref_id and series_id.
        recordingProgramId.f = 2048;
        recordingProgramId.c(2, 7974322543499160621L);
        c.b recordingRecordingEndTime = recordingEntity.g("recording_end_time", 6);
        recordingRecordingEndTime.b(7, 6536194932793764281L);
        recordingRecordingEndTime.a();
        recordingRecordingEndTime.f = 4;
        c.b recordingRecordingStartTime = recordingEntity.g("recording_start_time", 6);
        recordingRecordingStartTime.b(3, 2709315875171281076L);
        recordingRecordingStartTime.a();
        recordingRecordingStartTime.f = 4;
        recordingEntity.g("recording_status", 9).b(9, 3686420498903685600L);
        recordingEntity.g("recording_stb_error_code", 9).b(41, 8605345439333732917L);
        recordingEntity.g("recording_stb_status", 9).b(40, 438757008870819721L);
        recordingEntity.g("series_id", 9).b(16, 5700877796562217843L);
        recordingEntity.g("series_name", 9).b(17, 4267320077194284696L);
        c.b recordingSharedRefId = recordingEntity.g("shared_ref_id", 9);
        recordingSharedRefId.b(37, 2439533182567408439L);
        recordingSharedRefId.a();
        recordingSharedRefId.f = 2048;
        recordingSharedRefId.c(4, 7137377446049246642L);
        c.b recordingStartTimeProperty = recordingEntity.g("start_time", 6);
        recordingStartTimeProperty.b(4, 2673057073884643278L);
        recordingStartTimeProperty.a();
        recordingStartTimeProperty.f = 4;
        recordingEntity.g("sku_id", 9).b(14, 8110359599000174471L);
        recordingEntity.g("media_id", 9).b(10, 7960908694466358944L);
        recordingEntity.g("rec_uid", 9).b(34, 1909753278619877518L);
        recordingEntity.g("backend_channel_id", 9).b(19, 5160200060263499902L);
        recordingEntity.g("genre_list", 9).b(23, 694009718829698733L);
        recordingEntity.g("actual_start_time", 9).b(26, 8382226399926481088L);
        recordingEntity.g("media_class", 9).b(15, 5391046334761346128L);
        recordingEntity.g("guide_provider", 9).b(21, 5323482346352497698L);
        recordingEntity.g("description", 9).b(29, 2535111617220308135L);
        recordingEntity.g("media_aspect_ratio", 9).b(42, 1640828495588614510L);
        recordingEntity.g("netpvr_shard_id", 9).b(13, 1717695841917547973L);
        recordingEntity.g("thumbnail_id", 9).b(46, 5896700018974527962L);
        recordingEntity.g("thumbnail_formats", 9).b(47, 8675711837522187643L);
        recordingEntity.c();

        c.a usageSummaryEntity = modelBuilder.new a("RecordingUsageSummary");
        usageSummaryEntity.e(3, 5903320240055781939L);
        // The last property id and uid repeat those of time_alloted, property 4.
        usageSummaryEntity.f(4, 6850225714160112165L);
        usageSummaryEntity.d(1);
        c.b usageSummaryObjectId = usageSummaryEntity.g("_objectId", 6);
        usageSummaryObjectId.b(1, 7144594083892081834L);
        usageSummaryObjectId.a();
        usageSummaryObjectId.f = 5;
        c.b timeUsed = usageSummaryEntity.g("time_used", 6);
        timeUsed.b(2, 7150669314331870731L);
        timeUsed.a();
        timeUsed.f = 4;
        c.b timeAvailable = usageSummaryEntity.g("time_available", 6);
        timeAvailable.b(3, 8174279627201638084L);
        timeAvailable.a();
        timeAvailable.f = 4;
        c.b timeAlloted = usageSummaryEntity.g("time_alloted", 6);
        timeAlloted.b(4, 6850225714160112165L);
        timeAlloted.a();
        timeAlloted.f = 4;
        usageSummaryEntity.c();

        c.a episodeEntity = modelBuilder.new a("ScheduledEpisode");
        episodeEntity.e(5, 5244211339859171877L);
        // The last property id and uid repeat those of program_end_time, property 8.
        episodeEntity.f(8, 56002915430411844L);
        episodeEntity.d(1);
        c.b episodeObjectId = episodeEntity.g("_objectId", 6);
        episodeObjectId.b(1, 4730910982214970686L);
        episodeObjectId.a();
        episodeObjectId.f = 5;
        c.b episodeLastUpdateTime = episodeEntity.g("_last_update_time", 6);
        episodeLastUpdateTime.b(2, 5917111879510564849L);
        episodeLastUpdateTime.a();
        episodeLastUpdateTime.f = 4;
        // program_id has no index here, while Recording indexes its program_id.
        episodeEntity.g("program_id", 9).b(3, 6860721805814639611L);
        c.b episodeSharedRefId = episodeEntity.g("shared_ref_id", 9);
        episodeSharedRefId.b(4, 3643944298770731642L);
        episodeSharedRefId.a();
        episodeSharedRefId.f = 2048;
        episodeSharedRefId.c(7, 4539372348964729774L);
        c.b episodeSeriesId = episodeEntity.g("series_id", 9);
        episodeSeriesId.b(5, 3886944363818425066L);
        episodeSeriesId.a();
        episodeSeriesId.f = 2048;
        episodeSeriesId.c(8, 7244891905524763594L);
        episodeEntity.g("channel_id", 9).b(6, 415713332288554827L);
        c.b programStartTime = episodeEntity.g("program_start_time", 6);
        programStartTime.b(7, 8851950545810596219L);
        programStartTime.a();
        programStartTime.f = 4;
        c.b programEndTime = episodeEntity.g("program_end_time", 6);
        programEndTime.b(8, 56002915430411844L);
        programEndTime.a();
        programEndTime.f = 4;
        episodeEntity.c();

        c.a seriesRecordingEntity = modelBuilder.new a("SeriesRecording");
        seriesRecordingEntity.e(2, 4712372043459121516L);
        // The last property id and uid repeat those of is_series_across_all_channels, property 36.
        seriesRecordingEntity.f(36, 2012034813522368165L);
        seriesRecordingEntity.d(1);
        c.b seriesRecordingObjectId = seriesRecordingEntity.g("_objectId", 6);
        seriesRecordingObjectId.b(1, 8243626410462961840L);
        seriesRecordingObjectId.a();
        seriesRecordingObjectId.f = 5;
        c.b seriesRecordingSeriesId = seriesRecordingEntity.g("series_id", 9);
        seriesRecordingSeriesId.b(4, 7105923016481277452L);
        seriesRecordingSeriesId.a();
        seriesRecordingSeriesId.f = 2048;
        seriesRecordingSeriesId.c(3, 3774382816961796322L);
        seriesRecordingEntity.g("channel_id", 9).b(6, 421467589578134225L);
        // profile_id takes property id 3, which also names the series_id index; property and index
        // ids are separate ranges.
        seriesRecordingEntity.g("profile_id", 9).b(3, 450924278895900490L);
        seriesRecordingEntity.g("id", 9).b(23, 4459318377541561718L);
        seriesRecordingEntity.g("name", 9).b(24, 4700721270493484956L);
        c.b creationTime = seriesRecordingEntity.g("creation_time", 6);
        creationTime.b(35, 3265064675405744163L);
        creationTime.a();
        creationTime.f = 4;
        // Type code 1 is used only for the two boolean fields, while longs use 6 and strings 9.
        c.b allowRepeatRecording = seriesRecordingEntity.g("allow_repeat_recording", 1);
        allowRepeatRecording.b(16, 5972905800542745494L);
        allowRepeatRecording.a();
        allowRepeatRecording.f = 4;
        seriesRecordingEntity.g("post_roll_duration", 9).b(13, 6422368881831612963L);
        c.b acrossAllChannels = seriesRecordingEntity.g("is_series_across_all_channels", 1);
        acrossAllChannels.b(36, 2012034813522368165L);
        acrossAllChannels.a();
        acrossAllChannels.f = 4;
        seriesRecordingEntity.c();

        // The built byte array is the model passed to the store builder in builder().
        return modelBuilder.a();
    }
}
