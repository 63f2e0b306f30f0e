package app.epg.guide;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Splits the guide of each region into batches: a grid of time slots (hoursInBatch of
 * EpgConfig2 each) by channel groups (channelsInBatch channels each). Batch i of a region covers
 * channel group i % batchesPerSlot in slot i / batchesPerSlot; EpgManager picks the batches that
 * its viewport hits and BatchLoader loads them. Times are in seconds.
 */
public class EpgBatchManager {
    public static final String TAG = "EpgBatchManager";

    private static EpgBatchManager instance;

    /** One entry a region, added or replaced by RegionBatchUpdater when its channels arrive. */
    public final List<RegionBatch> batches = Collections.synchronizedList(new ArrayList<>());

    /** Length of one time slot. */
    public final long windowSeconds;
    /** Channels in one batch. */
    public final int batchSize;

    public EpgBatchManager(EpgConfig2 config) {
        this.windowSeconds = config.hoursInBatch * 3600L;
        this.batchSize = Math.max(1, config.channelsInBatch);
        this.cacheSeconds = config.minRefreshSeconds;
        this.rangeSeconds = config.retentionSeconds;
    }

    private final long cacheSeconds;
    private final long rangeSeconds;

    public static synchronized EpgBatchManager getInstance() {
        if (instance == null) {
            instance = new EpgBatchManager(EpgConfig2.getInstance());
        }
        return instance;
    }

    /** The batches of a region in index order; empty when the region has none. */
    public List<EpgBatchInfo> getBatchesForRegion(String regionId) {
        RegionBatch region = find(regionId);
        return region != null ? region.batches : Collections.<EpgBatchInfo>emptyList();
    }

    /** Whether the batch is one this manager holds now (not dropped by a rebuild). */
    public boolean containsBatch(EpgBatchInfo batch) {
        synchronized (batches) {
            for (RegionBatch region : batches) {
                if (region.batches.contains(batch)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Batches are rebuilt when a region of the list has none yet, or when the current time has
     * left the first slot behind (the range no longer starts one slot before now).
     */
    public boolean needsRecalculation(List<String> regionIds) {
        long now = TimeUtils.serverTimeSeconds();
        for (String regionId : regionIds) {
            RegionBatch region = find(regionId);
            if (region != null && (region.batches.isEmpty() || now >= region.startTime + 2 * windowSeconds)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A batch still fresh is loaded again, from the database (BatchLoadTask), while its
     * programmes were not handed to the guide: a guide opened again clears that state of every
     * batch (EpgFragment.initEpgDataLoader) to have them.
     */
    public boolean isReloadRequired(EpgBatchInfo batch) {
        return !batch.additionFinished;
    }

    /** Rebuilds the batches of every region from the current time. */
    public void initBatches() {
        synchronized (batches) {
            for (RegionBatch region : batches) {
                region.build();
            }
        }
    }

    private RegionBatch find(String regionId) {
        synchronized (batches) {
            for (RegionBatch region : batches) {
                if (region.region.equals(regionId)) {
                    return region;
                }
            }
        }
        return null;
    }

    /** The batches of one region's channels. */
    public class RegionBatch {
        public final String region;
        public final List<String> channelIds;
        public final List<Long> channelNumbers;
        public long startTime;
        public int slotCount;
        public int batchesPerSlot;
        public List<EpgBatchInfo> batches = Collections.emptyList();
        /** Indexes of the batches the viewport hits, sorted. */
        public List<Integer> batchIndexes = new ArrayList<>();

        public RegionBatch(String region, List<String> channelIds, List<Long> channelNumbers) {
            this.region = region;
            this.channelIds = channelIds;
            this.channelNumbers = channelNumbers;
            build();
        }

        /**
         * Slots run from the one before the current slot over the guide's range; each slot holds
         * one batch a channel group, in channel order.
         */
        void build() {
            startTime = TimeUtils.serverTimeSeconds() / windowSeconds * windowSeconds - windowSeconds;
            slotCount = (int) ((rangeSeconds + windowSeconds - 1) / windowSeconds) + 1;
            batchesPerSlot = Math.max(1, (channelIds.size() + batchSize - 1) / batchSize);
            List<EpgBatchInfo> built = new ArrayList<>(slotCount * batchesPerSlot);
            for (int slot = 0; slot < slotCount; slot++) {
                long slotStart = startTime + slot * windowSeconds;
                for (int column = 0; column < batchesPerSlot; column++) {
                    List<String> ids = channelIds.subList(Math.min(column * batchSize, channelIds.size()),
                            Math.min((column + 1) * batchSize, channelIds.size()));
                    EpgBatchInfo info = new EpgBatchInfo(region + "_" + slotStart + "_" + column,
                            new ArrayList<>(ids), slotStart, windowSeconds);
                    info.regionId = region;
                    info.cacheDuration = cacheSeconds;
                    info.index = built.size();
                    info.label = region + " #" + info.index;
                    built.add(info);
                }
            }
            batches = built;
            batchIndexes = new ArrayList<>();
        }

        /** Index of the first batch of a slot. */
        public int slotOffset(int slot) {
            return slot * batchesPerSlot;
        }

        /**
         * The batch indexes of the slot starting at offset: the given channel groups first, then
         * the others, batchesPerSlot in all.
         */
        public List<Integer> indexesForSlot(int offset, List<Integer> columns) {
            List<Integer> indexes = new ArrayList<>(batchesPerSlot);
            for (int column : columns) {
                if (column < batchesPerSlot) {
                    indexes.add(offset + column);
                }
            }
            for (int column = 0; column < batchesPerSlot; column++) {
                if (!columns.contains(column)) {
                    indexes.add(offset + column);
                }
            }
            return indexes;
        }
    }
}
