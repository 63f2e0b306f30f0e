package app.featureflags

import kotlin.reflect.KProperty

class FeatureFlagPropertyDelegate(
        private val jsonKey: String,
        private val defaultValue: Boolean,
        private val onValueProvider: (() -> Boolean)? = null,
        private val fallbackValueProvider: (() -> Boolean)? = null,
) {
    /**
     * Evaluated once on first read, then cached. fallbackValueProvider runs only when
     * onValueProvider is null, because providers never return null.
     */
    private val calculatedValue by lazy { onValueProvider?.invoke() ?: fallbackValueProvider?.invoke() ?: defaultValue }
    fun getValue(property: KProperty<*>): Boolean = calculatedValue
}
