package app.parental.pin

import rx.Completable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.schedulers.Schedulers

/**
 * The parental PIN steps of the PIN screens: set or change the PIN, and turn parental control on
 * or off behind the PIN. Results go to parentalView on the main thread.
 */
class ParentalControlsUseCase {
    lateinit var repository: ParentalControlRepository
    lateinit var parentalView: ParentalView

    /**
     * The first step of a PIN change: checks the current PIN; when it is right the view goes on to
     * the new PIN's entry (its onDialogDismissed).
     */
    fun changePin(pin: String): Subscription =
        checkPin(pin, Action0 { parentalView.onDialogDismissed() })

    /** Saves the PIN just created and confirmed, and turns parental control on if it is off. */
    fun confirmPin(pin: String): Subscription {
        val enable = Completable.defer {
            if (repository.isParentalControlEnabled) Completable.complete() else repository.enableParentalControl()
        }
        return run(updatePin(pin).andThen(enable)) { parentalView.onPinUpdated() }
    }

    /**
     * Turns parental control on or off when the PIN is right; then calls back, and the PIN entry
     * ends (the mobile toggle dialog closes with onPinEntryCancelled).
     */
    fun togglePin(pin: String, callback: Action0?): Subscription {
        parentalView.onPinSubmitted()
        parentalView.showSpinner()
        return repository.verifyPin(pin)
            .flatMap { valid ->
                if (valid) repository.enableParentalControl().toSingleDefault(true) else rx.Single.just(false)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ toggled ->
                parentalView.hideSpinner()
                if (toggled) {
                    parentalView.onPinAccepted()
                    callback?.call()
                    parentalView.onPinEntryCancelled()
                } else {
                    parentalView.onPinIncorrect()
                }
            }, { error ->
                parentalView.hideSpinner()
                parentalView.showServerError(error)
            })
    }

    /** Checks the PIN only, for a PIN challenge: calls back when it is right. */
    fun checkPin(pin: String, callback: Action0?): Subscription {
        parentalView.onPinSubmitted()
        parentalView.showSpinner()
        return repository.verifyPin(pin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ valid ->
                parentalView.hideSpinner()
                if (valid) {
                    parentalView.onPinAccepted()
                    callback?.call()
                } else {
                    parentalView.onPinIncorrect()
                }
            }, { error ->
                parentalView.hideSpinner()
                parentalView.showServerError(error)
            })
    }

    /** The TV screens' name for togglePin. */
    fun submitPin(pin: String, callback: Action0?): Subscription = togglePin(pin, callback)

    private fun updatePin(pin: String): Completable =
        Completable.defer { UpdatePinCall(repository, pin).call() as Completable }.subscribeOn(Schedulers.io())

    private fun run(step: Completable, onDone: () -> Unit): Subscription {
        parentalView.onPinSubmitted()
        parentalView.showSpinner()
        return step
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                parentalView.hideSpinner()
                onDone()
            }, { error ->
                parentalView.hideSpinner()
                parentalView.showServerError(error)
            })
    }
}
