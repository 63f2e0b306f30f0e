package app.featureflags

import kotlin.reflect.KProperty

class FeatureFlagPropertyDelegate(
        val jsonKey: String,
        val defaultValue: Boolean,
        private val onValueProvider: (() -> Boolean)? = null,
        private val fallbackValueProvider: (() -> Boolean)? = null,
        /** A value that wins over the JSON (a debug override), or null when none is set. */
        val overrideProvider: (() -> Boolean?)? = null,
        /** A switch that, when it reads false, turns the flag off. */
        val masterSwitch: (() -> Boolean?)? = null,
) {
    /**
     * Evaluated once on first read, then cached. fallbackValueProvider runs only when
     * onValueProvider is null, because providers never return null.
     */
    private val calculatedValue by lazy {
        overrideProvider?.invoke()
            ?: (if (masterSwitch?.invoke() == false) false else null)
            ?: onValueProvider?.invoke() ?: fallbackValueProvider?.invoke() ?: defaultValue
    }
    fun getValue(property: KProperty<*>): Boolean = calculatedValue
}
