package com.symerex.client.connect.core.media;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * What the TV user is watching: the content, whether it plays live, and where it was left when
 * the screen stopped (-1 while unknown). A new profile gets a new model.
 */
public class UserExperienceModel {
    public enum Mode {
        LIVE_MODE,
        NON_LIVE_MODE
    }

    public Mode mode = Mode.LIVE_MODE;
    public ContentData content;
    /** The session position when the screen last stopped, in milliseconds. */
    public long lastPosition = -1L;
    /** lastPosition as wall-clock time (start time plus position), in milliseconds. */
    public long lastAbsolutePosition = -1L;
}
