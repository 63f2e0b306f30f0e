/*
 * Maps EpgBatchInfo entities to and from rows of EPG_BATCH for greenDAO. Both bindValues overloads
 * write the fields at bind index ordinal + 1, and both readEntity overloads read them back at
 * cursor offset + ordinal. The channel id list is joined into one text column on write and split
 * back on read. The row id SQLite assigns on insert becomes the entity's key.
 */
package com.symerex.client.connect.core.epg;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.epg.guide.EpgBatchInfo;
import app.epg.guide.EpgDaoSession;
import app.tvcontroller.StringUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "EPG_BATCH" (made by EpgSchema.createAllTables): one row per guide batch, its
 * channel ids joined in one text column.
 */
public class EpgBatchDao extends AbstractDao<EpgBatchInfo, Long> {

    public static final String TABLENAME = "EPG_BATCH";

    /**
     * Columns of "EPG_BATCH"; the ordinal is the cursor offset and one less than the bind index.
     */
    public static class Properties {
        /**
         * The "_id" primary key. It stays null on a new entity until updateKeyAfterInsert fills it
         * in.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BatchId = new Property(1, String.class, "batchId", false, "BATCH_ID");
        public final static Property ChannelIds = new Property(2, String.class, "channelIds", false, "CHANNEL_IDS");
        public final static Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        /**
         * The field is lastUpdated but the column is LAST_LOADED_TIME, so raw SQL must use the
         * column name.
         */
        public final static Property LastUpdated = new Property(5, long.class, "lastUpdated", false, "LAST_LOADED_TIME");
        public final static Property RegionId = new Property(6, String.class, "regionId", false, "REGION_ID");
    }

    public EpgBatchDao(DaoConfig config, EpgDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Used with greenDAO's statement wrapper. Its twin below, for a raw SQLiteStatement, must bind
     * the same indexes in the same order.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, EpgBatchInfo entity) {
        // Clearing first makes any field skipped for being null bind as NULL, not as the value
        // left from the previous entity.
        stmt.clearBindings();
        // A null id is left unbound, so an insert lets SQLite pick the row id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.batchId != null) {
            stmt.bindString(2, entity.batchId);
        }
        if (entity.channelIds != null) {
            // The list becomes one string here, and channelIds splits it again on read.
            stmt.bindString(3, StringUtils.join(entity.channelIds));
        }
        // The primitive longs are always bound, so these columns never hold NULL from this DAO.
        stmt.bindLong(4, entity.startTime);
        stmt.bindLong(5, entity.duration);
        stmt.bindLong(6, entity.lastUpdated);
        if (entity.regionId != null) {
            stmt.bindString(7, entity.regionId);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EpgBatchInfo entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.batchId != null) {
            stmt.bindString(2, entity.batchId);
        }
        if (entity.channelIds != null) {
            stmt.bindString(3, StringUtils.join(entity.channelIds));
        }
        stmt.bindLong(4, entity.startTime);
        stmt.bindLong(5, entity.duration);
        stmt.bindLong(6, entity.lastUpdated);
        if (entity.regionId != null) {
            stmt.bindString(7, entity.regionId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected EpgBatchInfo readEntity(Cursor cursor, int offset) {
        // Each column sits at offset + ordinal. With offset 0, channel ids come from column 2,
        // though the bind used index 3.
        return new EpgBatchInfo(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : channelIds(cursor.getString(offset + 2)),
                cursor.getLong(offset + 3),
                cursor.getLong(offset + 4),
                cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Refreshes an existing entity in place with the same column layout as the constructor path.
     */
    @Override
    protected void readEntity(Cursor cursor, EpgBatchInfo entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.batchId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.channelIds = cursor.isNull(offset + 2) ? null : channelIds(cursor.getString(offset + 2));
        entity.startTime = cursor.getLong(offset + 3);
        entity.duration = cursor.getLong(offset + 4);
        entity.lastUpdated = cursor.getLong(offset + 5);
        entity.regionId = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    private static List<String> channelIds(String joined) {
        return StringUtils.splitToList(joined);
    }

    @Override
    protected Long updateKeyAfterInsert(EpgBatchInfo entity, long rowId) {
        // Writing the row id back makes hasKey true, so later saves of this entity update its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(EpgBatchInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(EpgBatchInfo entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Entities may be refreshed and updated in place by readEntity(cursor, entity, offset).
        return true;
    }
}
