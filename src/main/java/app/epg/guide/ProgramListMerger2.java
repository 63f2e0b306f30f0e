/*
 * Merges a batch of loaded programmes into a shared result list and fills the gaps: each channel
 * still listed in missingChannelIds after the batch gets one placeholder programme. Both lists
 * passed to the constructor are changed in place, and the result list itself is returned.
 */
package app.epg.guide;

import com.symerex.client.rest.data.ProgramData;

import app.tvcontroller.StringUtils;

import app.util.TimeUtils;

import java.util.Iterator;
import java.util.List;

public final class ProgramListMerger2 implements rx.functions.Func1 {
    public final List result;
    public final List missingChannelIds;
    public final long startTime;

    public ProgramListMerger2(List result, List missingChannelIds, long startTime) {
        this.result = result;
        this.missingChannelIds = missingChannelIds;
        this.startTime = startTime;
    }

    public final Object call(Object value) {
        List result = this.result;
        List missingChannelIds = this.missingChannelIds;
        long startTime = this.startTime;
        List programs = (List) value;
        result.addAll(programs);

        for (ProgramData program : (List<ProgramData>) programs) {
            if (program != null) {
                // List.remove drops only the first occurrence, so a channel ID listed twice stays
                // listed once if a programme matches it.
                missingChannelIds.remove(program.channel_id);
            }
        }

        if (StringUtils.isNotEmpty(missingChannelIds)) {
            // Placeholders all start at floorToHalfHour(startTime) and span 1800. Example: missing
            // [a, b, c] with programmes for a and c leaves b, which gets one placeholder.
            long newDate = TimeUtils.floorToHalfHour(startTime);
            Iterator iterator = missingChannelIds.iterator();

            while (iterator.hasNext()) {
                String channelId = (String) iterator.next();
                result.add(EpgUtils.createPlaceholderProgram(
                        channelId,
                        newDate,
                        1800L));
            }
        }

        return result;
    }
}
