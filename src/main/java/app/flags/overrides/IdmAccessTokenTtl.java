/*
 * Singleton Function0 whose invoke returns the pref_idm_access_token_ttl override through
 * PrefOverrides.applyInt, or null when unset, not an integer or disabled.
 */
package app.flags.overrides;

import com.itv.tv.platform.R;

import kotlin.jvm.functions.Function0;

public final class IdmAccessTokenTtl implements Function0 {
    public static final IdmAccessTokenTtl INSTANCE = new IdmAccessTokenTtl();

    @Override
    public final Object invoke() {
        return PrefOverrides.applyInt(R.string.pref_idm_access_token_ttl);
    }
}
