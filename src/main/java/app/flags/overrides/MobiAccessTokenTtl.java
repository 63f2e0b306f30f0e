/*
 * Singleton Function0 whose invoke returns the pref_mobi_access_token_ttl override through
 * PrefOverrides.applyInt, or null when unset, not an integer or disabled.
 */
package app.flags.overrides;

import com.itv.tv.platform.R;

import kotlin.jvm.functions.Function0;

public final class MobiAccessTokenTtl implements Function0 {
    public static final MobiAccessTokenTtl INSTANCE = new MobiAccessTokenTtl();

    @Override
    public final Object invoke() {
        return PrefOverrides.applyInt(R.string.pref_mobi_access_token_ttl);
    }
}
