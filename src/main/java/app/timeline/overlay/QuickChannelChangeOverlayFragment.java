package app.timeline.overlay;

import app.dictionary.StringDictionary;

/**
 * The hint that channel up and down change the live channel, shown the first time live playback
 * starts in a session.
 */
public class QuickChannelChangeOverlayFragment extends HelperOverlayFragment {
    @Override
    public String getHintText() {
        return StringDictionary.getInstance().lookupStringOrDefault("quick_channel_change_hint",
                "Press channel up or down to change channels.");
    }
}
