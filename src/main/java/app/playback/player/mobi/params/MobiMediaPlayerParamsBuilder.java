/*
 * Holds the fields that every mobile params builder shares, and uses the self-typed generic so
 * that chained setters return the concrete subclass instead of this base type.
 */
package app.playback.player.mobi.params;

import android.content.Context;

import com.symerex.client.connect.core.media.params.PlaybackConfiguration;

import app.media.engine.policy.AdaptationConfig;

/**
 * What every mobile player's params are built from; each setter hands back the concrete builder
 * (its {@link #selfType}).
 */
public abstract class MobiMediaPlayerParamsBuilder<T extends MobiMediaPlayerParamsBuilder<T>> {
    public final Class<T> selfType;
    public final Context context;
    public final AdaptationConfig mediaPolicy;
    public final PlaybackConfiguration options;
    public String skuId;
    public String adZone;
    public long startPosition;
    public long duration;

    protected MobiMediaPlayerParamsBuilder(Class<T> selfType, Context context, AdaptationConfig mediaPolicy,
                                           PlaybackConfiguration options) {
        this.selfType = selfType;
        this.context = context;
        this.mediaPolicy = mediaPolicy;
        this.options = options;
    }

    public T setSkuId(String skuId) {
        this.skuId = skuId;
        // Class.cast checks at run time that this builder really is a selfType and throws
        // ClassCastException if a subclass passed a mismatched class; for example,
        // MobiLiveMediaPlayerParams.Builder passes Builder.class.
        return selfType.cast(this);
    }
}
