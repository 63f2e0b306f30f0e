package app.playback.player.mobi.params;

import app.playback.params.PlayerParams;

/**
 * The params of a playback on this app, filled from its builder.
 */
public class MobiMediaPlayerParams extends PlayerParams {
    public MobiMediaPlayerParams(MobiMediaPlayerParamsBuilder<?> builder) {
        this.playbackConfiguration = builder.options;
        this.playbackStatus = builder.mediaPolicy;
        this.skuId = builder.skuId;
        this.adZone = builder.adZone;
        this.position = builder.startPosition;
        this.duration = builder.duration;
    }
}
