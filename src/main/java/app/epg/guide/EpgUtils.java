/*
 * Helpers that merge newly loaded programmes into the programme lists of guide rows.
 * groupProgramsByChannel buckets ProgramData by the requested channel ids, drops repeated ids and
 * sorts each bucket by start. buildDiffsByChannel pairs each bucket with its ChannelPrograms and
 * calls computeDataDiff, which edits that row's list in place and returns a DataDiff naming the
 * changed index range. The nested classes hold Moshi adapters for lists of media, offer, metadata
 * and image objects.
 */
package app.epg.guide;

import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.MediaData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgUtils {
    public static final int DEFAULT_INDEX = 0;

    public static ProgramData createPlaceholderProgram(String channelId, long startTime, long duration) {
        String text = StringDictionary.getInstance().getText(R.string.tba);
        return buildPlaceholderProgram(text, channelId, startTime, duration);
    }

    /**
     * The id is made from start, duration and channel. For example, start 1000, duration 1800 and
     * channel c7 give _tba_1000_1800_c7 with end_time 2800. A blank channel drops the suffix, so
     * two such placeholders at the same time share an id.
     */
    public static ProgramData buildPlaceholderProgram(String title, String channelId, long startTime, long duration) {
        ProgramData program = new ProgramData();
        String channelIdPart = "";
        if (StringUtils.isNotBlank(channelId)) {
            channelIdPart = "_" + channelId;
        }

        program.id = new StringBuilder()
                .append("_tba_")
                .append(startTime)
                .append("_")
                .append(duration)
                .append(channelIdPart)
                .toString();

        program.name = title;
        program.series_name = StringDictionary.getInstance().getText(R.string.tba_program_title_text);
        program.channel_id = channelId;
        program.start_time = startTime;
        program.start_of_availability = program.start_time;
        program.end_time = (duration + program.start_time);
        program.duration = duration;
        program.category = Arrays.asList(new String[]{"movies"});
        // Rights and flags are copied from the channel found in default mode; if the channel id is
        // blank or no channel is found, they keep ProgramData's defaults.
        if (StringUtils.isNotBlank(channelId)) {
            EpgManager controller = AppManager.coreController
                    .getGuideRepository();

            controller.dmaManager.isDmaEnabled();
            ChannelItem chItem = controller.getChannelWithMode(channelId,
                    EpgDmaManager.EpgDmaMode.Default);
            if (chItem != null) {
                program.drm_rights = chItem.drmRights;
                program.linked_channel_number = chItem.channelNumber;
                program.sku_ids = chItem.skuIds;
                program.offers = chItem.data.offers;
                program.is_catchup_enabled = chItem.data.is_catchup_enabled;
                program.is_timeshift_enabled = chItem.data.is_timeshift_enabled;
            }
        }
        return program;
    }

    /**
     * Scans from paramInt and considers only placeholder entries. It returns the first placeholder
     * whose end_time reaches the target's end_time, else the last placeholder seen, else -1. For
     * example, with placeholders ending at 100, 200 and 300, a target ending at 250 gives the
     * index of the one ending at 300, and so does a target ending at 350.
     */
    public static int indexOfEndingAtOrAfter(AssetHolder paramAssetHolder, List<AssetHolder> paramList, int paramInt) {
        int lastIndex = -1;
        for (int i = paramInt; i < paramList.size(); i++) {
            AssetHolder localAssetHolder = paramList.get(i);
            if (localAssetHolder.isPlaceholder()) {
                if (localAssetHolder.program.end_time >= paramAssetHolder.program.end_time) {
                    return i;
                }
                lastIndex = i;
            }
        }
        return lastIndex;
    }

    /**
     * Returns the index of the first placeholder that ends after the target starts, or -1 if that
     * placeholder starts at or after the target's end. A non-placeholder with the same start as
     * the target stops the search with -1; other non-placeholders are passed over. For example,
     * placeholder 100-200 with target 150-180 gives its index, while target 200-260 skips it
     * because 200 is not after 200.
     */
    public static int findOverlappingIndex(AssetHolder paramAssetHolder, List<AssetHolder> paramList) {
        for (int i = 0; i < paramList.size(); i++) {
            AssetHolder localAssetHolder = paramList.get(i);
            if (!localAssetHolder.isPlaceholder()) {
                if (localAssetHolder.program.start_time == paramAssetHolder.program.start_time) {
                    return -1;
                }
            } else if (localAssetHolder.program.end_time > paramAssetHolder.program.start_time) {
                if (localAssetHolder.program.start_time >= paramAssetHolder.program.end_time) {
                    return -1;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Looks up the programme airing on the given channel at the current server time and wraps it
     * as an AssetHolder.
     */
    public static rx.Single<AssetHolder> loadChannelPrograms(String paramString) {
        return AppManager.coreController.getGuideRepository()
                .getProgramAtTime(paramString, TimeUtils.serverTimeSeconds()).map(ProgramDataToEntryMapper.INSTANCE);
    }

    /**
     * The output follows paramList's order, with one start-sorted list per channel id; programmes
     * for channels not in paramList are dropped. A channel id listed twice puts the same list in
     * the output twice.
     */
    public static List<List<AssetHolder>> groupProgramsByChannel(List<String> paramList, List<ProgramData> paramList2) {
        HashMap<String, List<AssetHolder>> localHashMap = new HashMap<>(paramList.size());
        for (String channelId : paramList) {
            localHashMap.put(channelId, new ArrayList<>());
        }
        for (ProgramData localProgram : paramList2) {
            List<AssetHolder> channelPrograms = localHashMap.get(localProgram.channel_id);
            if (channelPrograms != null) {
                String str = localProgram.id;
                // Programs whose id is already in the channel's list are skipped
                boolean duplicate = false;
                // The duplicate check is a linear scan of the bucket, and a programme with an
                // empty id is never treated as a duplicate.
                if (!StringUtils.isEmpty(channelPrograms) && !StringUtils.isEmpty(str)) {
                    for (AssetHolder existing : channelPrograms) {
                        if (str.equals(existing.program.id)) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                if (!duplicate) {
                    channelPrograms.add(new AssetHolder(localProgram));
                }
            }
        }
        ArrayList<List<AssetHolder>> result = new ArrayList<>(paramList.size());
        for (String channelId : paramList) {
            List<AssetHolder> localList = localHashMap.get(channelId);
            if (localList != null) {
                Collections.sort(localList, ProgramStartComparator.INSTANCE);
                result.add(localList);
            }
        }
        return result;
    }

    /**
     * Expects paramList to be non-empty and sorted by start, as groupProgramsByChannel produces.
     * The first new programme that overlaps a placeholder fixes the start index j, and the
     * placeholder reaching the last new programme's end fixes i. Inside that range each new
     * programme replaces the entries it covers, and leftover placeholder time becomes new TBA
     * entries. For example, placeholder 100-400 and new 200-300 become 100-200, 200-300, 300-400:
     * itemCount 1, newItemCount 3. Returns null when nothing overlaps.
     */
    public static DataDiff computeDataDiff(ChannelPrograms paramChannelPrograms, List<AssetHolder> paramList) {
        List<AssetHolder> programs = paramChannelPrograms.programs;
        int j = -1;
        for (AssetHolder localAssetHolder : paramList) {
            j = findOverlappingIndex(localAssetHolder, programs);
            if (j > -1) {
                break;
            }
        }
        if (j == -1) {
            return null;
        }
        DataDiff localDataDiff = new DataDiff();
        // i is never below j, because entry j is itself a placeholder and the scan starts there.
        int i = indexOfEndingAtOrAfter(paramList.get(paramList.size() - 1), programs, j);
        localDataDiff.startTime = programs.get(j).program.start_time;
        localDataDiff.endTime = programs.get(i).program.end_time;
        localDataDiff.itemCount = (i - j + 1);
        localDataDiff.startIndex = j;
        // A view: edits below change the channel's own program list
        List<AssetHolder> range = programs.subList(j, i + 1);
        String str = StringDictionary.getInstance().getText(R.string.tba);
        for (AssetHolder localAssetHolder : paramList) {
            int k = findOverlappingIndex(localAssetHolder, range);
            if (k != -1) {
                int last = indexOfEndingAtOrAfter(localAssetHolder, range, k);
                long l2 = range.get(k).program.start_time;
                long l1 = range.get(last).program.end_time;
                // Removes last - k + 1 entries at k: the covered placeholders and anything between
                // them.
                for (int m = 0; m <= last - k; m++) {
                    range.remove(k);
                }
                range.add(k, localAssetHolder);
                long endTime = localAssetHolder.program.end_time;
                // The trailing gap goes in at k + 1 before the leading gap goes in at k. In the
                // reverse order the trailing gap would land before the new programme.
                if (l1 > endTime) {
                    AssetHolder localAssetHolder2 = new AssetHolder(str, localAssetHolder.program.channel_id, endTime, l1 - endTime);
                    int next = k + 1;
                    if (next >= range.size()) {
                        range.add(localAssetHolder2);
                    } else {
                        range.add(next, localAssetHolder2);
                    }
                }
                long startTime = localAssetHolder.program.start_time;
                if (l2 < startTime) {
                    range.add(k, new AssetHolder(str, localAssetHolder.program.channel_id, l2, startTime - l2));
                }
            }
        }
        // Edits through the view already changed the row's list, so the itemCount old entries from
        // startIndex are now newItemCount entries.
        localDataDiff.newItemCount = range.size();
        return localDataDiff;
    }

    /**
     * Static and synchronized, so calls from any thread run one at a time on the class lock. Each
     * bucket takes its channel id from its first entry with a non-blank channel_id. Buckets that
     * are empty or have no matching ChannelPrograms are skipped. A null diff is still stored, and
     * a later bucket for a channel already in the map is logged and its diff is not stored.
     */
    public static synchronized Map<String, DataDiff> buildDiffsByChannel(List<ChannelPrograms> paramList, List<List<AssetHolder>> paramList2) {
        HashMap<String, DataDiff> localHashMap = new HashMap<>();
        for (List<AssetHolder> localList : paramList2) {
            String channelId = null;
            for (AssetHolder localAssetHolder : localList) {
                if (StringUtils.isNotBlank(localAssetHolder.program.channel_id)) {
                    channelId = localAssetHolder.program.channel_id;
                    break;
                }
            }
            ChannelPrograms match = null;
            for (ChannelPrograms localChannelPrograms : paramList) {
                if (localChannelPrograms.getChannelId().equals(channelId)) {
                    match = localChannelPrograms;
                    break;
                }
            }
            if (match != null && StringUtils.isNotEmpty(localList)) {
                DataDiff diff = computeDataDiff(match, localList);
                if (localHashMap.containsKey(channelId)) {
                    Logger2.getInstance().log("EPG_Data", EventConstants.LogLevel.WARN,
                            "The same channel: {} should not have 2 program block updates at once. : {} ", new Object[]{localHashMap.keySet(), channelId});
                    continue;
                }
                localHashMap.put(channelId, diff);
            }
        }
        return localHashMap;
    }

    /**
     * Each nested class builds one shared adapter when it loads, and the other adapter classes
     * follow the same pattern.
     */
    public static class MediaListJson {
        public static final com.squareup.moshi.JsonAdapter<List<MediaData>> ADAPTER = new com.squareup.moshi.Moshi.Builder().build()
                .adapter(StringUtils.parameterizedType(List.class, MediaData.class));
    }

    public static class OfferInfoListJson {
        public static final com.squareup.moshi.JsonAdapter<List<OfferInfo>> ADAPTER = new com.squareup.moshi.Moshi.Builder().build()
                .adapter(StringUtils.parameterizedType(List.class, OfferInfo.class));

        public String toJson(List<OfferInfo> paramMediaData) {
            return ADAPTER.toJson(paramMediaData);
        }
    }

    public static class ExtendedMetaDataListJson {
        public static final com.squareup.moshi.JsonAdapter<List<ExtendedMetaData>> ADAPTER = new com.squareup.moshi.Moshi.Builder().build()
                .adapter(StringUtils.parameterizedType(List.class, ExtendedMetaData.class));

        public String toJson(List<ExtendedMetaData> paramMediaData) {
            return ADAPTER.toJson(paramMediaData);
        }
    }

    public static class ImageDataListJson {
        public static final com.squareup.moshi.JsonAdapter<List<ImageData>> ADAPTER = new com.squareup.moshi.Moshi.Builder().build()
                .adapter(StringUtils.parameterizedType(List.class, ImageData.class));

        public String toJson(List<ImageData> paramMediaData) {
            return ADAPTER.toJson(paramMediaData);
        }

        /**
         * paramString must be non-null. The literal [] returns an immutable empty list without
         * parsing, and a parse error also returns one, so callers cannot add to either result.
         */
        public List<ImageData> fromJson(String paramString) {
            if (paramString.equals("[]")) {
                return Collections.emptyList();
            }
            try {
                return ADAPTER.fromJson(paramString);
            } catch (IOException exception) {
                return Collections.emptyList();
            }
        }
    }

    public static class Placeholder {
    }

    /** Copies every public field of from into to, both of one model class (a DAO's refresh). */
    public static void copyFields(Object from, Object to) {
        try {
            // getFields returns public fields, inherited ones included. Static ones are skipped so
            // only instance state is copied. A final public field makes set throw
            // IllegalAccessException, which is rethrown unchecked.
            for (java.lang.reflect.Field field : from.getClass().getFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.set(to, field.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Describes one row edit made by computeDataDiff. startTime and endTime are epoch seconds
     * bounding the replaced range, startIndex and itemCount locate the old entries, and
     * newItemCount counts the entries that replaced them.
     */
    public static class DataDiff {
        public long startTime;
        public long endTime;
        public int itemCount;
        public int newItemCount;
        public int startIndex;

        @Override
        public String toString() {
            // The printed end item, startIndex + itemCount, is one past the last replaced entry.
            return new StringBuilder("Data diff for Time: ").append(TimeUtils.formatMillis("MMM dd", startTime * 1000L)).append(" ").append(
                    TimeUtils.formatHourMinute(startTime * 1000L)).append(" - ").append(
                    TimeUtils.formatHourMinute(endTime * 1000L)
            ).append(" Range Modified starting at: ").append(startIndex).append(" to item ").append(startIndex + itemCount).toString();
        }
    }
}
