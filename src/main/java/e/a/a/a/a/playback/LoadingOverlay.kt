package e.a.a.a.a.playback

/** The inline player over a TV info row: the info rows' name for [FocusHelper]. */
typealias LoadingOverlay = FocusHelper
