package app.media.engine;

import app.media.engine.policy.AdaptationConfig;
import app.media.core.engine.tracks.MediaAudioTrack;

/**
 * Starts uninitialized, with no base config or track, and with a fresh adaptation config that uses
 * default limits.
 */
public class PlayerConfig {
    public AdaptationConfig adaptationConfig;
    public PlayerConfigBase config;
    public boolean initialized;
    public MediaAudioTrack trackConfig;

    public PlayerConfig() {
        this.initialized = false;
        this.config = null;
        this.adaptationConfig = new AdaptationConfig();
        this.trackConfig = null;
    }
}
