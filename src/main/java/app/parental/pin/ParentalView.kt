package app.parental.pin

/**
 * What ParentalControlsUseCase tells the PIN screen. The mobile dialogs and the TV fragments name
 * some events differently; the TV names default to no-ops and the mobile names hand on to them.
 */
interface ParentalView {
    fun showSpinner()
    fun hideSpinner()
    fun onPinIncorrect()

    fun showServerError(e: Throwable?) {
        onServerError(e ?: IllegalStateException("server error"))
    }

    fun onPinAccepted() {
        onPinValid()
    }

    fun onPinEntryCancelled() {
        onPinCancelled()
    }

    /** The PIN was saved; the TV confirm screen shows this as its onPinEntryStarted. */
    fun onPinUpdated() {
        onPinEntryStarted()
    }
    fun onDialogDismissed() {}
    fun onPinEntryStarted() {}
    fun onPinSubmitted() {}
    fun onServerError(error: Throwable) {}
    fun onPinValid() {}
    fun onPinCancelled() {}
}
