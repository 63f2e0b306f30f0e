package e.a.a.a.a.playback

import rx.Subscription

/**
 * The inline player over a TV info row: holds the subscription of the preview it plays; the row
 * keeps the player shown while that subscription is live.
 */
class LoadingOverlay {
    var subscription: Subscription? = null
}

/** The movie info row's name for its inline player host. */
typealias FocusHelper = LoadingOverlay
