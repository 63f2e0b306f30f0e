/*
 * Rx mapping function that wraps each ProgramData in an AssetHolder, passing a null input through
 * as null.
 */
package app.epg.guide;

import com.symerex.client.rest.data.ProgramData;

public final class ProgramDataToEntryMapper implements rx.functions.Func1 {
    public static final ProgramDataToEntryMapper INSTANCE = new ProgramDataToEntryMapper();

    @Override
    public final Object call(Object obj) {
        ProgramData programData = (ProgramData) obj;
        return programData != null ? new AssetHolder(programData) : null;
    }
}
