package app.epg.guide

/**
 * The scroller that EpgScrollController and SnapAnimatorListener drive: it reaches the guide
 * screen through its presenter and is told when a scroll has settled.
 */
internal interface ScrollHandler : EpgScrollController.ScrollCallback {

    interface Presenter {
        val view: EpgFragmentHost
    }

    val presenter: Presenter

    fun onScrollSettled()
}
