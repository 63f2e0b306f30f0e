/*
 * Singleton Function0 whose invoke returns the pref_mobi_refresh_token_ttl override through
 * PrefOverrides.applyInt, or null when unset, not an integer or disabled.
 */
package app.flags.overrides;

import com.itv.tv.platform.R;

import kotlin.jvm.functions.Function0;

public final class MobiRefreshTokenTtl implements Function0 {
    public static final MobiRefreshTokenTtl INSTANCE = new MobiRefreshTokenTtl();

    @Override
    public final Object invoke() {
        return PrefOverrides.applyInt(R.string.pref_mobi_refresh_token_ttl);
    }
}
