/*
 * Rx action that pops the current screen through the main UI controller, used after a failed
 * channel load.
 */
package app.recording.presenters

import app.tvcontroller.MainUiController
import rx.functions.Action0

internal class CancelRecordingAction(private val fragment: RecordOptionsFragment) : Action0 {
    override fun call() {
        (fragment.uiFragmentInterface as MainUiController).doPop(true)
    }
}
