/*
 * Returns a program's thumbnail id for metadata templates. A null program gives an empty string;
 * otherwise the thumbnail_id field is returned as stored.
 */
package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

public final class ThumbnailIdToken implements TokenTranslationMaps.ProgramTranslator {

    public static final ThumbnailIdToken INSTANCE = new ThumbnailIdToken();

    @Override
    public final String call(ProgramData item) {
        ProgramData programData = (ProgramData) item;
        if (programData == null) {
            return "";
        }
        return programData.thumbnail_id;
    }
}
