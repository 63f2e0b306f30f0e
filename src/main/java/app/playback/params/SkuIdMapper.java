package app.playback.params;

import rx.functions.Func1;

/**
 * Keeps the SKU ids that name something: null and empty ids are dropped.
 */
public final class SkuIdMapper implements Func1<String, Boolean> {
    public static final SkuIdMapper INSTANCE = new SkuIdMapper();

    @Override
    public Boolean call(String skuId) {
        return skuId != null && !skuId.isEmpty();
    }
}
