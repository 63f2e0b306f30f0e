package app.core.recordings

/**
 * A POJO-like class that holds values needed for populating the [PostRollDurationBinder]'s
 * UI element.
 */
data class PostRollSettingsModel(@JvmField var selectedPostRoll: Int, var defaultPostRoll: Int)
