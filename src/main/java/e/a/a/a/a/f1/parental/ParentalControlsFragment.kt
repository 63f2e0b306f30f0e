/*
 * Base for PIN-entry fragments that act as the ParentalView of a ParentalControlsUseCase.
 * initUseCase builds the use case and its repository and registers this fragment as its view, and
 * the use case then reports through the callback methods. Only server errors and incorrect PINs
 * produce visible output, both through showErrorDialog. Spinner calls go to the
 * TvControllerFragment host. Subclasses must assign pinEntryView, because closing an error dialog
 * writes to it.
 */
package e.a.a.a.a.f1.parental

import android.content.DialogInterface

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView
import com.symerex.client.rest.RestUtil
import com.symerex.platform.identity.rest.AuthManagerServiceApi

import app.di.AppComponent2
import app.error.codes.ErrorCodeBuilder
import app.parental.pin.ParentalControlRepository
import app.parental.pin.ParentalControlsUseCase
import app.parental.pin.ParentalView
import app.alert2.BaseAlert
import app.alert2.InfoAlert
import app.tvcontroller.TvControllerFragment
import app.tv.fragments.TvBaseFragment

abstract class ParentalControlsFragment : TvBaseFragment(), ParentalView {
    /**
     * Reset to an empty string after any error dialog button press or dismissal. Reading it before
     * a subclass sets it throws UninitializedPropertyAccessException.
     */
    lateinit var pinEntryView: TVCustomPinEditTextView
    lateinit var parentalControlsUseCase: ParentalControlsUseCase
    /**
     * Back navigation is refused for every subclass that does not override this.
     */
    override fun allowsBackNavigation(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPinEntryStarted() {
    }

    override fun onPinSubmitted() {
    }

    override fun onServerError(error: Throwable) {
        showErrorDialog(R.string.server_not_available_title, R.string.server_not_available_message, error)
    }

    override fun onPinValid() {
    }

    override fun onPinIncorrect() {
        showErrorDialog(R.string.pin_incorrect_title, R.string.pin_incorrect_message, null)
    }

    override fun onPinCancelled() {
    }

    /**
     * Casts channelInterface, so a host that is not a TvControllerFragment causes a
     * ClassCastException.
     */
    override fun showSpinner() {
        (channelInterface as TvControllerFragment).showSpinner()
    }

    override fun hideSpinner() {
        (channelInterface as TvControllerFragment).hideSpinner()
    }

    /**
     * Must run before anything touches parentalControlsUseCase. Each call creates a fresh use
     * case, so calling it again replaces the previous instance and its wiring.
     */
    fun initUseCase() {
        parentalControlsUseCase = ParentalControlsUseCase()
        val coreController = AppManager.coreController
        val connector = coreController.secondaryConnector
        val component = AppManager.dependencies as AppComponent2.ApiComponent
        val model = ParentalControlRepository(activity, connector.getCoreServices(activity), connector.getNewService(activity, AuthManagerServiceApi::class.java), component.authController, component.profileManager)
        parentalControlsUseCase .repository = model
        parentalControlsUseCase .parentalView = this
    }

    fun showErrorDialog(titleId: Int, messageId: Int, error: Throwable?) {
        val buttonListener = object : BaseAlert.ButtonClickListener {
            override fun onDialogButtonClicked(buttonId: Int) {
                pinEntryView.setText("")
            }
        }
        val dialogDismissListener = DialogInterface.OnDismissListener{
            pinEntryView.setText("")
        }
        // A code is attached only when the error and its diagnostic code are both non-null. For
        // example, a diagnostic code of 503 becomes a "NET" code with subCode 503. In every other
        // case, including an incorrect PIN, errorCode is null.
        val errorCode = if (error != null) {
            RestUtil.diagnosticCode(error)?.toInt()?.let {
                val codeBuilder = ErrorCodeBuilder("NET")
                codeBuilder.subCode = it
                codeBuilder.withThrowable(error)
                codeBuilder.build()
            }
        } else null
        val alertBuilder = InfoAlert.Builder()
        alertBuilder.titleId = titleId
        alertBuilder.messageId = messageId
        // setCode3 returns the object that takes the remaining settings and shows the dialog, so
        // later settings go on alert, not alertBuilder.
        val alert = alertBuilder.setCode3(errorCode)
        alert.fromDeeplink = true
        alert.buttonListener = buttonListener
        alert.dismissListener = dialogDismissListener
        alert.show(activity)
    }
}
