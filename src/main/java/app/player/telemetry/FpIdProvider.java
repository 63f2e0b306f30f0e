package app.player.telemetry;

import app.core.Callback;
import media.heartbeat.sdk.core.Logger;

/**
 * The player's side of the heartbeat telemetry: the resolvers that report the current video, ad
 * pod, chapter and quality of service, the session lifecycle object, and the logger with its tag.
 * The telemetry resolvers in this package read their values through it.
 */
public class FpIdProvider {
    public final Callback videoResolver;
    public final Callback podResolver;
    public final Callback chapterResolver;
    public final Callback qosResolver;
    public final Object lifecycle;
    public final Logger logger;
    public final String logTag;

    public FpIdProvider(Callback videoResolver, Callback podResolver, Callback chapterResolver,
                        Callback qosResolver, Object lifecycle, Logger logger, String logTag) {
        this.videoResolver = videoResolver;
        this.podResolver = podResolver;
        this.chapterResolver = chapterResolver;
        this.qosResolver = qosResolver;
        this.lifecycle = lifecycle;
        this.logger = logger;
        this.logTag = logTag;
    }
}
