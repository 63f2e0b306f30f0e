/*
 * Holds mutable badge values for a content item, partly filled by BadgeInfoBuilder.
 */
package app.ui.badges

data class BadgeInfo(
    var progress: Int = 0,
    var duration: Int = 0,
    var airingStatus: String = "",
    var recordingStatus: String = "",
    var scheduledDate: Long = 0,
    var isNew: Boolean = false
)
