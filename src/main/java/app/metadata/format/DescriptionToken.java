/*
 * Returns a program's description for metadata templates. A null program gives an empty string;
 * otherwise the description field is returned as stored.
 */
package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

public final class DescriptionToken implements TokenTranslationMaps.ProgramTranslator {

    public static final DescriptionToken INSTANCE = new DescriptionToken();

    @Override
    public final String call(ProgramData item) {
        ProgramData programData = (ProgramData) item;
        if (programData == null) {
            return "";
        }
        return programData.description;
    }
}
