package app.epg.guide;

import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.ProgramResponse;

import app.content.util.ContentUtils;
import app.tvcontroller.StringUtils;

/**
 * Selects the current program (if any) from response and returns, or creates a placeholder
 */
public final class CurrentProgramSelector implements rx.functions.Func1 {

    public final boolean verbose;
    public final long time;
    public final String channelId;
    public final long windowStart;

    public CurrentProgramSelector(boolean verbose, long time, String channelId, long windowStart) {
        this.verbose = verbose;
        this.time = time;
        this.channelId = channelId;
        this.windowStart = windowStart;
    }

    @Override
    public final Object call(Object programResponse) {
        final ProgramResponse response = (ProgramResponse) programResponse;
        ProgramData result = null;
        if (StringUtils.isNotEmpty(response.programs)) {
            for (ProgramData data : response.programs) {
                // When the flag is set, only programs with catchup or startover are accepted
                boolean acceptable = !verbose || data.is_catchup_enabled || data.is_startover_enabled;

                if (ContentUtils.isInRange(time, data.start_time, data.end_time) && acceptable) {
                    result = data;
                    break;
                } else if (data.start_time > time) {
                    result = null;
                    break;
                }
            }
        }
        if (result == null) {
            // no current program in the response - create a stub for missing program
            result = EpgUtils.createPlaceholderProgram(channelId, windowStart, 1800L);
        }
        return result;
    }
}
