/*
 * Returns a program's series name for metadata templates. A null program gives an empty string;
 * otherwise the series_name field is returned as stored.
 */
package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

public final class SeriesNameToken implements TokenTranslationMaps.ProgramTranslator {

    public static final SeriesNameToken INSTANCE = new SeriesNameToken();

    @Override
    public final String call(ProgramData item) {
        ProgramData programData = (ProgramData) item;
        if (programData == null) {
            return "";
        }
        return programData.series_name;
    }
}
