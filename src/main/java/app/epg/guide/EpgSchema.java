/*
 * greenDAO master for the EPG database at schema version 119. It registers the three DAO classes,
 * opens EpgDaoSession objects over the same database and config map, and holds the DDL for the
 * EPG_BATCH, GDCHANNEL_DATA and GDPROGRAM_DATA tables and their indexes. EpgOpenHelper opens the
 * database at the same version 119, so the two numbers have to change together. createAllTables is
 * static and is not called by the constructor, so tables are created only when code calls it.
 */
package app.epg.guide;

import android.content.Context;

public class EpgSchema extends org.greenrobot.greendao.AbstractDaoMaster {
    /** The schema over an open database, one DAO class a table, at the helper's version. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EpgSchema(org.greenrobot.greendao.database.Database db) {
        super(db, 119);
        registerDaoClass((Class) com.symerex.client.connect.core.epg.EpgBatchDao.class);
        registerDaoClass((Class) com.symerex.client.connect.core.epg.GDChannelDataDao.class);
        registerDaoClass((Class) com.symerex.client.connect.core.epg.GDProgramDataDao.class);
    }

    @Override
    public EpgDaoSession newSession() {
        // The Session scope caches loaded entities by key within one session, so loading the same
        // row twice returns one object.
        return newSession(org.greenrobot.greendao.identityscope.IdentityScopeType.Session);
    }

    @Override
    public EpgDaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        // daoConfigMap holds the configs registered in the constructor; the session copies them
        // rather than scoping these shared ones.
        return new EpgDaoSession(db, type, daoConfigMap);
    }

    /**
     * With paramBoolean true, every CREATE gets IF NOT EXISTS, so rerunning on an existing
     * database does nothing. With false, a second run fails on the first table that already
     * exists.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database paramb, boolean paramBoolean) {
        String str;
        if (paramBoolean) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        paramb.execSQL("CREATE TABLE " +
                str
                + "\"EPG_BATCH\" (\"_id\" INTEGER PRIMARY KEY ,\"BATCH_ID\" TEXT,\"CHANNEL_IDS\" TEXT,\"START_TIME\" INTEGER NOT NULL ,\"DURATION\" INTEGER NOT NULL ,\"LAST_LOADED_TIME\" INTEGER NOT NULL ,\"REGION_ID\" TEXT);");
        // The unique index allows one row per BATCH_ID, matching EpgBatchInfo's equality by
        // batchId; a plain INSERT of a second row with the same id fails.
        paramb.execSQL("CREATE UNIQUE INDEX " + str + "IDX_EPG_BATCH_BATCH_ID ON \"EPG_BATCH\" (\"BATCH_ID\" ASC);");
        if (paramBoolean) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        paramb.execSQL("CREATE TABLE "
                + str
                +
                "\"GDCHANNEL_DATA\" (\"_id\" INTEGER PRIMARY KEY ,\"REGION_ID\" TEXT,\"TYPE\" TEXT,\"ID\" TEXT,\"NAME\" TEXT,\"THUMBNAIL_ID\" TEXT,\"MEDIA_CLASS\" TEXT,\"MEDIA_ID\" TEXT,\"MEDIA_ASPECT_RATIO\" TEXT,\"DAI_ARTIFACT_TYPE\" TEXT,\"SKU_IDS\" TEXT,\"THUMBNAIL_FORMATS\" TEXT,\"EVENT_MEDIA_ID\" TEXT,\"IS_CATCHUP_ENABLED\" INTEGER,\"CATCHUP_DURATION\" INTEGER,\"CATEGORY\" TEXT,\"HAS_PROGRAM_DATA\" INTEGER,\"TUNER_POSITION\" INTEGER,\"DESCRIPTION\" TEXT,\"NETWORK\" TEXT,\"CATCHUPDURATION\" INTEGER,\"IS_LOCATION_CHK_REQD\" INTEGER,\"CHANNEL_NUMBER\" INTEGER,\"DRM_RIGHTS\" TEXT,\"IMAGES\" TEXT,\"MEDIA\" TEXT,\"EXTENDED_METADATA_ATTRIBUTE\" TEXT,\"OFFERS\" TEXT,\"IS_RECORDING_ENABLED\" INTEGER,\"IS_TIMESHIFT_ENABLED\" INTEGER,\"TIMESHIFT_DURATION\" INTEGER,\"IS_OUT_OF_HOME_PLAYBACK_ENABLED\" INTEGER,\"AUDIO_LANG\" TEXT,\"PLAYBACK_RESTRICTIONS\" TEXT,\"REGIONS\" TEXT);");
        // Channel rows are indexed by REGION_ID and by ID for lookups by region or by channel id.
        // Neither index is unique, so one channel id may appear in several rows.
        paramb.execSQL("CREATE INDEX " + str + "IDX_GDCHANNEL_DATA_REGION_ID ON \"GDCHANNEL_DATA\" (\"REGION_ID\" ASC);");
        paramb.execSQL("CREATE INDEX " + str + "IDX_GDCHANNEL_DATA_ID ON \"GDCHANNEL_DATA\" (\"ID\" ASC);");
        if (paramBoolean) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        // An insert must supply a value for each NOT NULL column here, or SQLite rejects the row.
        paramb.execSQL("CREATE TABLE "
                + str
                +
                "\"GDPROGRAM_DATA\" (\"_id\" INTEGER PRIMARY KEY ,\"BATCH_ID\" TEXT,\"ID\" TEXT,\"NAME\" TEXT,\"DESCRIPTION\" TEXT,\"TYPE\" TEXT,\"SHARED_REF_ID\" TEXT,\"START_TIME\" INTEGER NOT NULL ,\"END_TIME\" INTEGER NOT NULL ,\"EXPIRES\" INTEGER NOT NULL ,\"START_OF_AVAILABILITY\" INTEGER NOT NULL ,\"DURATION\" INTEGER NOT NULL ,\"ALLOW_RECORDING\" INTEGER NOT NULL ,\"THUMBNAIL_ID\" TEXT,\"IS_EPISODE\" INTEGER NOT NULL ,\"IS_LIVE\" INTEGER NOT NULL ,\"CHANNEL_ID\" TEXT,\"YEAR\" TEXT,\"IS_REPEAT\" INTEGER NOT NULL ,\"SERIES_ID\" TEXT,\"SERIES_NAME\" TEXT,\"SERIES_DESCRIPTION\" TEXT,\"EPISODE_ID\" TEXT,\"ORIGINAL_AIR_DATE\" INTEGER NOT NULL ,\"LETTER_BOX\" INTEGER NOT NULL ,\"CHILD_PROTECTION_RATING\" TEXT,\"PARENTAL_CONTROL_MINIMUM_AGE\" INTEGER NOT NULL ,\"IS_LOCATION_CHK_REQD\" INTEGER NOT NULL ,\"IS_CATCHUP_ENABLED\" INTEGER NOT NULL ,\"IS_STARTOVER_ENABLED\" INTEGER NOT NULL ,\"CATCHUP_DURATION\" INTEGER NOT NULL ,\"IS_TIMESHIFT_ENABLED\" INTEGER NOT NULL ,\"TIMESHIFT_DURATION\" INTEGER NOT NULL ,\"IS_RECORDING_ENABLED\" INTEGER NOT NULL ,\"SUSPENSION_TIME\" INTEGER NOT NULL ,\"LINKED_CHANNEL_NUMBER\" INTEGER NOT NULL ,\"EPISODE_NUMBER\" TEXT,\"SEASON_NUMBER\" TEXT,\"PROVIDER_NETWORKS\" TEXT,\"SKU_IDS\" TEXT,\"THUMBNAIL_FORMATS\" TEXT,\"GENRE_LIST\" TEXT,\"VIDEO_FLAGS\" TEXT,\"CATEGORY\" TEXT,\"DRM_RIGHTS\" TEXT,\"ACTORS_LIST\" TEXT,\"IMAGES\" TEXT,\"OFFERS\" TEXT,\"AUDIO_LANG\" TEXT,\"SUBCATEGORY\" TEXT,\"EXTENDED_METADATA_ATTRIBUTE\" TEXT,\"MEDIA_ASPECT_RATIO\" TEXT,\"TMS_ID\" TEXT,\"SPORT\" TEXT,\"ORGANIZATION\" TEXT,\"REGIONS\" TEXT);");
        // Program rows are indexed by BATCH_ID, ID and CHANNEL_ID so they can be found per batch
        // or per channel. None of these indexes is unique, so one program id may occur in several
        // rows.
        paramb.execSQL("CREATE INDEX " + str + "IDX_GDPROGRAM_DATA_BATCH_ID ON \"GDPROGRAM_DATA\" (\"BATCH_ID\" ASC);");
        paramb.execSQL("CREATE INDEX " + str + "IDX_GDPROGRAM_DATA_ID ON \"GDPROGRAM_DATA\" (\"ID\" ASC);");
        paramb.execSQL("CREATE INDEX " + str + "IDX_GDPROGRAM_DATA_CHANNEL_ID ON \"GDPROGRAM_DATA\" (\"CHANNEL_ID\" ASC);");
    }

    public abstract static class EpgOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        /**
         * The string argument is passed to the base helper as the database name, together with
         * version 119.
         */
        public EpgOpenHelper(Context context, String learningPreference) {
            super(context, learningPreference, 119);
        }

    }
}
