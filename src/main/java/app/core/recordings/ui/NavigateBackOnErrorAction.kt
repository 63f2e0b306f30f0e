package app.core.recordings.ui

import rx.functions.Action1

/**
 * Navigates back when an error is encountered.
 */
class NavigateBackOnErrorAction<T>(private val presenter: SeriesRecordingPresenter) :
        Action1<T> {

    override fun call(error: T) {

        // The error value is ignored; any error leads back to the previous screen.
        presenter.navigator.goBack()
    }
}
