/*
 * Resolves a flag's boolean from its owner delegate in a fixed order: a non-null override wins, a
 * false master switch forces false, then the config JSON entry, else the default.
 */
package com.symerex.client.connect.core.featureflags

import com.symerex.client.connect.core.featureflags.FeatureFlags
import app.featureflags.FeatureFlagPropertyDelegate

class FeatureFlagPropertyDelegateCalculatedValue2(
    private val owner: FeatureFlagPropertyDelegate
) : () -> Boolean {
    override fun invoke(): Boolean {
        return with(owner) {
            // This check comes first, so overridden flags also throw while the config is not
            // loaded.
            val json = FeatureFlags.configJson ?:
                throw IllegalStateException("FeatureFlags not initialized, make sure they are initialized in your application class")

            overrideProvider?.invoke()?.let { return it }

            masterSwitch?.invoke()?.let { if (!it) return false }

            if (json.has(jsonKey)) {
                json.get(jsonKey).asBoolean
            } else {
                defaultValue
            }
        }
    }
}
