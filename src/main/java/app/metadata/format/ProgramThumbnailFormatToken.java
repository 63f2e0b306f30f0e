/*
 * Picks the image format for a program's thumbnail. It returns the first listed format, PNG when
 * the list is empty, and an empty string when no program is given.
 */
package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

import app.tvcontroller.StringUtils;

public final class ProgramThumbnailFormatToken implements TokenTranslationMaps.ProgramTranslator {

    public static final ProgramThumbnailFormatToken INSTANCE = new
            ProgramThumbnailFormatToken();

    @Override
    public final String call(ProgramData item) {
        String result = "";
        ProgramData programData = (ProgramData) item;
        // A null program leaves the result empty, unlike the PNG default used for a program that
        // lists no formats.
        if (programData == null) {
        } else if (StringUtils.isNotEmpty(programData.thumbnail_formats)) {
            result = programData.thumbnail_formats.get(0);
        } else {
            result = "PNG";
        }
        return result;
    }
}
