/*
 * Maps a ProgramResponse to its first programme, so the response must hold at least one programme.
 */
package app.epg.guide;

import com.symerex.client.rest.data.ProgramResponse;

public final class ProgramExtractor implements rx.functions.Func1 {
    public static final ProgramExtractor INSTANCE = new ProgramExtractor();

    public final Object call(Object value) {
        ProgramResponse response = (ProgramResponse) value;
        String tag = EpgManager.TAG;
        return response.programs.get(0);
    }
}
