/*
 * Finds the media aspect ratio for an item. VOD items read it from their VOD data. Program items
 * read it from the program, and when that is empty, from the guide channel matching the program's
 * channel id. Anything else yields an empty string.
 */
package app.metadata.format;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

import app.epg.guide.ChannelItem;
import app.tvcontroller.StringUtils;

public final class AspectRatioToken implements TokenTranslationMaps.ContentTranslator {
    public static final AspectRatioToken INSTANCE = new AspectRatioToken();

    @Override
    public final String call(ContentData item) {
        String aspectRatio;
        ContentData contentData = (ContentData) item;
        if (contentData.isVod()) {
            // vodData is read without a null check, so isVod() returning true must mean VOD data
            // is present.
            aspectRatio = contentData.vodData.media_aspect_ratio;
        }
        else {
            ProgramData programData = contentData.programData;
            if (programData != null) {
                aspectRatio = programData.media_aspect_ratio;
                if (StringUtils.isEmpty(aspectRatio)) {
                    // If the guide has no such channel, the program's own empty value is returned
                    // as it is.
                    ChannelItem channel = AppManager.coreController.getGuideRepository().getChannel(programData.channel_id);
                    if (channel != null) {
                        aspectRatio = channel.mediaAspectRatio;
                    }
                }
            }
            else {
                aspectRatio = "";
            }
        }

        return aspectRatio;
    }
}
