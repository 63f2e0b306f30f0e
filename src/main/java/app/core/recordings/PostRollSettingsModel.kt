package app.core.recordings

/**
 * A POJO-like class that holds values needed for populating the [PostRollDurationBinder]'s
 * UI element.
 */
data class PostRollSettingsModel(var selectedPostRoll: Int, var defaultPostRoll: Int)
