/*
 * Assembles the ObjectBox setup for four entities: Recording, RecordingUsageSummary,
 * ScheduledEpisode and SeriesRecording. getModel declares each entity's properties through a
 * ModelBuilder, with numeric ids paired with uids, flags and indexes, and serializes the result to
 * bytes. builder passes those bytes to a new BoxStoreBuilder and then registers the entity-info
 * singleton named after each entity. Callers get back an unopened builder and still configure and
 * build the store themselves.
 */
package com.symerex.client.rest.data;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    /**
     * Creates a store builder with the model and all entities of this package registered.
     */
    public static BoxStoreBuilder builder() {
        // getModel runs on every call, so each builder gets a freshly serialized model.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        Recording_ recordingInfo = Recording_.__INSTANCE;
        builder.entity(recordingInfo);
        RecordingUsageSummary_ usageSummaryInfo = RecordingUsageSummary_.__INSTANCE;
        builder.entity(usageSummaryInfo);
        ScheduledEpisode_ episodeInfo = ScheduledEpisode_.__INSTANCE;
        builder.entity(episodeInfo);
        SeriesRecording_ seriesRecordingInfo = SeriesRecording_.__INSTANCE;
        builder.entity(seriesRecordingInfo);
        // Returned without build(); no store is opened here.
        return builder;
    }

    // Serialized model describing the entities, their properties and indexes.
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This pair repeats ScheduledEpisode's id(5, ...) below, the highest of the entity ids 1,
        // 2, 3 and 5 that are used.
        modelBuilder.lastEntityId(5, 5244211339859171877L);
        // This pair matches the index given to ScheduledEpisode's series_id (8, same uid); the
        // index ids used below are 2, 3, 4, 7 and 8.
        modelBuilder.lastIndexId(8, 7244891905524763594L);
        modelBuilder.lastRelationId(0, 0L);

        // Every entity follows the same order: entity(...) opens it, id and lastPropertyId set its
        // identity and highest property, properties are added, and entityDone() closes it before
        // the next entity(...) call.
        ModelBuilder.EntityBuilder recordingEntity = modelBuilder.entity("Recording");
        recordingEntity.id(1, 1933918067081338447L);
        // 47 with this uid is thumbnail_formats at the end of the list. Recording declares 36
        // properties, so the ids are not contiguous and the highest id is not the property count.
        recordingEntity.lastPropertyId(47, 8675711837522187643L);
        recordingEntity.flags(1);
        ModelBuilder.PropertyBuilder recordingObjectId = recordingEntity.property("_objectId", 6);
        recordingObjectId.id(43, 6026150654194384116L);
        // The _objectId property carries the id flag 1 alone: the store refuses an id also
        // flagged not-null (4), the flag of the plain long properties.
        recordingObjectId.flags(1);
        // Code-9 properties take only an id pair; they carry flags only when indexed, as
        // program_id and shared_ref_id are.
        recordingEntity.property("_category", 9).id(44, 5414554168213261597L);
        ModelBuilder.PropertyBuilder recordingLastUpdateTime = recordingEntity.property("_last_update_time", 6);
        recordingLastUpdateTime.id(45, 4055329862075808954L);
        recordingLastUpdateTime.flags(4);
        recordingEntity.property("category", 9).id(33, 3437943102427892605L);
        recordingEntity.property("channel_id", 9).id(8, 7543092659586491296L);
        recordingEntity.property("child_protection_rating", 9).id(20, 6533987288586090208L);
        recordingEntity.property("client_device_id", 9).id(39, 3495926135555273664L);
        ModelBuilder.PropertyBuilder recordingEndTimeProperty = recordingEntity.property("end_time", 6);
        recordingEndTimeProperty.id(6, 4686812552409412694L);
        recordingEndTimeProperty.flags(4);
        ModelBuilder.PropertyBuilder recordingExpiryTime = recordingEntity.property("expiry_time", 6);
        recordingExpiryTime.id(38, 8307032670540740871L);
        recordingExpiryTime.flags(4);
        // This "id" is a separate code-9 property with id 1, distinct from the _objectId property
        // that carries flag 1.
        recordingEntity.property("id", 9).id(1, 6438708090010700968L);
        recordingEntity.property("name", 9).id(2, 1992715308999242430L);
        recordingEntity.property("post_roll_duration", 9).id(22, 2368131346907073108L);
        recordingEntity.property("profile_id", 9).id(18, 5459328672374914934L);
        ModelBuilder.PropertyBuilder recordingProgramId = recordingEntity.property("program_id", 9);
        recordingProgramId.id(5, 1730363384749134005L);
        // Flag value 2048 comes with the indexId(...) call that follows, which gives this property an
        // index id and uid. It recurs on shared_ref_id and series_id.
        recordingProgramId.flags(2048);
        recordingProgramId.indexId(2, 7974322543499160621L);
        ModelBuilder.PropertyBuilder recordingRecordingEndTime = recordingEntity.property("recording_end_time", 6);
        recordingRecordingEndTime.id(7, 6536194932793764281L);
        recordingRecordingEndTime.flags(4);
        ModelBuilder.PropertyBuilder recordingRecordingStartTime = recordingEntity.property("recording_start_time", 6);
        recordingRecordingStartTime.id(3, 2709315875171281076L);
        recordingRecordingStartTime.flags(4);
        recordingEntity.property("recording_status", 9).id(9, 3686420498903685600L);
        recordingEntity.property("recording_stb_error_code", 9).id(41, 8605345439333732917L);
        recordingEntity.property("recording_stb_status", 9).id(40, 438757008870819721L);
        // Unlike series_id on ScheduledEpisode and SeriesRecording, this one has no flags and no
        // index.
        recordingEntity.property("series_id", 9).id(16, 5700877796562217843L);
        recordingEntity.property("series_name", 9).id(17, 4267320077194284696L);
        ModelBuilder.PropertyBuilder recordingSharedRefId = recordingEntity.property("shared_ref_id", 9);
        recordingSharedRefId.id(37, 2439533182567408439L);
        recordingSharedRefId.flags(2048);
        recordingSharedRefId.indexId(4, 7137377446049246642L);
        ModelBuilder.PropertyBuilder recordingStartTimeProperty = recordingEntity.property("start_time", 6);
        recordingStartTimeProperty.id(4, 2673057073884643278L);
        recordingStartTimeProperty.flags(4);
        recordingEntity.property("sku_id", 9).id(14, 8110359599000174471L);
        recordingEntity.property("media_id", 9).id(10, 7960908694466358944L);
        recordingEntity.property("rec_uid", 9).id(34, 1909753278619877518L);
        recordingEntity.property("backend_channel_id", 9).id(19, 5160200060263499902L);
        recordingEntity.property("genre_list", 9).id(23, 694009718829698733L);
        recordingEntity.property("actual_start_time", 9).id(26, 8382226399926481088L);
        recordingEntity.property("media_class", 9).id(15, 5391046334761346128L);
        recordingEntity.property("guide_provider", 9).id(21, 5323482346352497698L);
        recordingEntity.property("description", 9).id(29, 2535111617220308135L);
        recordingEntity.property("media_aspect_ratio", 9).id(42, 1640828495588614510L);
        recordingEntity.property("netpvr_shard_id", 9).id(13, 1717695841917547973L);
        recordingEntity.property("thumbnail_id", 9).id(46, 5896700018974527962L);
        recordingEntity.property("thumbnail_formats", 9).id(47, 8675711837522187643L);
        recordingEntity.entityDone();

        // lastPropertyId(4, ...) repeats time_alloted's pair; ids 1 to 4 are all used by this
        // entity.
        ModelBuilder.EntityBuilder usageSummaryEntity = modelBuilder.entity("RecordingUsageSummary");
        usageSummaryEntity.id(3, 5903320240055781939L);
        usageSummaryEntity.lastPropertyId(4, 6850225714160112165L);
        usageSummaryEntity.flags(1);
        ModelBuilder.PropertyBuilder usageSummaryObjectId = usageSummaryEntity.property("_objectId", 6);
        usageSummaryObjectId.id(1, 7144594083892081834L);
        usageSummaryObjectId.flags(1);
        ModelBuilder.PropertyBuilder timeUsed = usageSummaryEntity.property("time_used", 6);
        timeUsed.id(2, 7150669314331870731L);
        timeUsed.flags(4);
        ModelBuilder.PropertyBuilder timeAvailable = usageSummaryEntity.property("time_available", 6);
        timeAvailable.id(3, 8174279627201638084L);
        timeAvailable.flags(4);
        ModelBuilder.PropertyBuilder timeAlloted = usageSummaryEntity.property("time_alloted", 6);
        timeAlloted.id(4, 6850225714160112165L);
        timeAlloted.flags(4);
        usageSummaryEntity.entityDone();

        ModelBuilder.EntityBuilder episodeEntity = modelBuilder.entity("ScheduledEpisode");
        episodeEntity.id(5, 5244211339859171877L);
        // 8 with this uid is program_end_time, the last of eight properties numbered 1 to 8.
        episodeEntity.lastPropertyId(8, 56002915430411844L);
        episodeEntity.flags(1);
        ModelBuilder.PropertyBuilder episodeObjectId = episodeEntity.property("_objectId", 6);
        episodeObjectId.id(1, 4730910982214970686L);
        episodeObjectId.flags(1);
        ModelBuilder.PropertyBuilder episodeLastUpdateTime = episodeEntity.property("_last_update_time", 6);
        episodeLastUpdateTime.id(2, 5917111879510564849L);
        episodeLastUpdateTime.flags(4);
        // program_id is indexed on Recording but plain here; each entity carries its own index
        // settings.
        episodeEntity.property("program_id", 9).id(3, 6860721805814639611L);
        ModelBuilder.PropertyBuilder episodeSharedRefId = episodeEntity.property("shared_ref_id", 9);
        episodeSharedRefId.id(4, 3643944298770731642L);
        episodeSharedRefId.flags(2048);
        episodeSharedRefId.indexId(7, 4539372348964729774L);
        ModelBuilder.PropertyBuilder episodeSeriesId = episodeEntity.property("series_id", 9);
        episodeSeriesId.id(5, 3886944363818425066L);
        episodeSeriesId.flags(2048);
        episodeSeriesId.indexId(8, 7244891905524763594L);
        episodeEntity.property("channel_id", 9).id(6, 415713332288554827L);
        ModelBuilder.PropertyBuilder programStartTime = episodeEntity.property("program_start_time", 6);
        programStartTime.id(7, 8851950545810596219L);
        programStartTime.flags(4);
        ModelBuilder.PropertyBuilder programEndTime = episodeEntity.property("program_end_time", 6);
        programEndTime.id(8, 56002915430411844L);
        programEndTime.flags(4);
        episodeEntity.entityDone();

        ModelBuilder.EntityBuilder seriesRecordingEntity = modelBuilder.entity("SeriesRecording");
        seriesRecordingEntity.id(2, 4712372043459121516L);
        // 36 with this uid is is_series_across_all_channels; only ten properties are declared,
        // with ids spread between 1 and 36.
        seriesRecordingEntity.lastPropertyId(36, 2012034813522368165L);
        seriesRecordingEntity.flags(1);
        ModelBuilder.PropertyBuilder seriesRecordingObjectId = seriesRecordingEntity.property("_objectId", 6);
        seriesRecordingObjectId.id(1, 8243626410462961840L);
        seriesRecordingObjectId.flags(1);
        ModelBuilder.PropertyBuilder seriesRecordingSeriesId = seriesRecordingEntity.property("series_id", 9);
        seriesRecordingSeriesId.id(4, 7105923016481277452L);
        seriesRecordingSeriesId.flags(2048);
        seriesRecordingSeriesId.indexId(3, 3774382816961796322L);
        seriesRecordingEntity.property("channel_id", 9).id(6, 421467589578134225L);
        seriesRecordingEntity.property("profile_id", 9).id(3, 450924278895900490L);
        seriesRecordingEntity.property("id", 9).id(23, 4459318377541561718L);
        seriesRecordingEntity.property("name", 9).id(24, 4700721270493484956L);
        ModelBuilder.PropertyBuilder creationTime = seriesRecordingEntity.property("creation_time", 6);
        creationTime.id(35, 3265064675405744163L);
        creationTime.flags(4);
        // Code-1 properties receive flag 4, as the code-6 properties other than _objectId do.
        ModelBuilder.PropertyBuilder allowRepeatRecording = seriesRecordingEntity.property("allow_repeat_recording", 1);
        allowRepeatRecording.id(16, 5972905800542745494L);
        allowRepeatRecording.flags(4);
        seriesRecordingEntity.property("post_roll_duration", 9).id(13, 6422368881831612963L);
        ModelBuilder.PropertyBuilder acrossAllChannels = seriesRecordingEntity.property("is_series_across_all_channels", 1);
        acrossAllChannels.id(36, 2012034813522368165L);
        acrossAllChannels.flags(4);
        seriesRecordingEntity.entityDone();

        // build() serializes the whole model into the byte array that builder() hands to
        // BoxStoreBuilder.
        return modelBuilder.build();
    }
}
