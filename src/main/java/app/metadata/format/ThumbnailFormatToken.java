/*
 * Applies the same rule as the program thumbnail format token, but to an asset holder's asset. It
 * returns the first thumbnail format, PNG when none are listed, and an empty string when the
 * holder is null.
 */
package app.metadata.format;

import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import app.epg.guide.AssetHolder;
import app.tvcontroller.StringUtils;

public final class ThumbnailFormatToken implements TokenTranslationMaps.ItemTranslator {

    public static final ThumbnailFormatToken INSTANCE = new ThumbnailFormatToken();

    @Override
    public final String call(AssetHolder item) {
        String result = "";
        AssetHolder assetHolder = (AssetHolder) item;
        if (assetHolder == null) {
        } else if (StringUtils.isNotEmpty(assetHolder.getAsset().thumbnail_formats)) {
            result = assetHolder.getAsset().thumbnail_formats.get(0);
        } else {
            result = "PNG";
        }
        return result;
    }
}
