package app.media.engine;

import app.media.engine.policy.AdaptationConfig;
import app.core.logging.Logger2;
import app.media.tracks.MobiAudioTrack;

import okhttp3.OkHttpClient;

/**
 * Starts uninitialized, with no base config or track, and with a fresh adaptation config that uses
 * default limits.
 */
public class PlayerConfig {
    public AdaptationConfig adaptationConfig;
    public PlayerConfigBase config;
    public boolean initialized;
    public MobiAudioTrack trackConfig;
    /** The client the engine fetches media and licences with. */
    public OkHttpClient httpClient;
    /** Hosts the player may fetch from besides the configured ones. */
    public java.util.List<String> extraHosts = new java.util.ArrayList<>();
    public boolean hardwareDecoderEnabled = true;
    public boolean audioEnabled = true;
    public boolean forceInsecureDecoder;
    /** The engine logs its events only when given a logger. */
    public Logger2 logger;

    public PlayerConfig() {
        this.initialized = false;
        this.config = null;
        this.adaptationConfig = new AdaptationConfig();
        this.trackConfig = null;
    }

    public PlayerConfig(PlayerConfigBase config, OkHttpClient httpClient) {
        this();
        this.config = config;
        this.httpClient = httpClient;
    }
}
