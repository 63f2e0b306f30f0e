/*
 * Shared base for the PIN dialogs that talk to the server. Subclasses set their layout, then call
 * initViews, which wires a ParentalControlsUseCase to a new ParentalControlRepository and
 * registers this dialog as its ParentalView. An entered PIN flows from the entry view through
 * PinSubmitListener to the subclass's checkPin, which stores the resulting subscription. The use
 * case then calls back into the ParentalView methods here: spinner visibility, server errors and
 * an incorrect PIN. Each error alert clears the entry field when it closes.
 */
package app.ui.parental

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import app.alert2.BaseAlert
import app.alert2.InfoAlert
import app.core.analytics.ScreenViewTracker
import app.di.AppComponent2
import app.error.codes.ErrorCodeBuilder
import app.parental.pin.ParentalControlRepository
import app.parental.pin.ParentalControlsUseCase
import app.parental.pin.ParentalView
import app.ui.widget.BaseDialog
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.parental.CustomPinEditTextView
import com.symerex.client.rest.MobiRestConnector
import com.symerex.client.rest.RestUtil
import com.symerex.platform.identity.rest.AuthManagerServiceApi
import rx.Subscription

open class PinBaseDialog(val activity: Activity) : BaseDialog(activity),
    ParentalView {

    lateinit var spinner: ProgressBar
    lateinit var parentalCheckTitleTextView: TextView
    lateinit var pinEntryView: CustomPinEditTextView
    lateinit var parentalControlsUseCase: ParentalControlsUseCase
    lateinit var closeButton: ImageButton
    /**
     * Holds the current use-case request; it stays null until a subclass's checkPin runs, and back
     * press unsubscribes it.
     */
    var subscription: Subscription? = null

    override fun showServerError(e: Throwable?) {
        showErrorDialog(R.string.server_not_available_title, R.string.server_not_available_message, e)
    }

    override fun showSpinner() {
        spinner.visibility = View.VISIBLE
    }

    override fun hideSpinner() {
        spinner.visibility = View.GONE
    }

    /**
     * Must run after setContentView, since every lookup here uses findViewById on the subclass's
     * layout; until then the lateinit fields above are unset.
     */
    open fun initViews() {
        spinner = findViewById(R.id.spinner)
        parentalCheckTitleTextView = findViewById(R.id.parental_check_title)
        parentalControlsUseCase = ParentalControlsUseCase()

        val connector: MobiRestConnector = AppManager.coreController.secondaryConnector
        val accountPinModel = ParentalControlRepository(activity,
                connector.getCoreServices(activity),
                connector.getNewService(activity, AuthManagerServiceApi::class.java),
                (AppManager.dependencies as AppComponent2.ApiComponent).authController,
                (AppManager.dependencies as AppComponent2.ApiComponent).profileManager)
        parentalControlsUseCase.repository = accountPinModel
        parentalControlsUseCase.parentalView = this
        pinEntryView = findViewById(R.id.pin_enforcement_overlay_txt)
        closeButton = findViewById(R.id.close_parental_control)
        pinEntryView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pinEntryView.showKeyboard()
            }
        })

        // Called after closeButton is found so that subclasses can override the close behaviour.
        setupCloseButton()
        pinEntryView.setOnPinEnteredListener(PinSubmitListener(this))
    }

    open fun setupCloseButton() {
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cancel()
            }
        })
    }

    /**
     * Both the button listener and the dismiss listener clear the PIN field, so the user can retry
     * however the alert closes.
     */
    fun showErrorDialog(titleId: Int, messageId: Int, t: Throwable?) {
        val listener = object : BaseAlert.ButtonClickListener {
            override fun onDialogButtonClicked(which: Int) {
                pinEntryView.setText("")
            }
        }
        val dismissListener = object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                pinEntryView.setText("")
            }
        }
        var code: String? = null
        // If RestUtil yields no diagnostic code, code stays null and the alert is shown without
        // one.
        val subCode = RestUtil.diagnosticCode(t)
        subCode?.let {
            val errorCode = ErrorCodeBuilder("NET")
            errorCode.subCode = it.toInt()
            code = errorCode.build()
        }
        val infoAlert = InfoAlert.Builder().
            setTitleId(titleId).
            setMessageId(messageId).
            setCode3(code)
        infoAlert.isFromDeeplink = true
        infoAlert.buttonListener = listener
        infoAlert.dismissListener = dismissListener
        infoAlert.show(activity)
    }

    override fun onBackPressed() {
        // Unsubscribing first keeps a pending request from calling back into the dialog after it
        // is cancelled.
        subscription?.unsubscribe()
        cancel()
    }

    override fun onStart() {
        super.onStart()
        ScreenViewTracker.trackScreenView(screenName)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            pinEntryView.showKeyboard()
        }
    }

    override fun onPinIncorrect() {
        showErrorDialog(R.string.pin_incorrect_title, R.string.pin_incorrect_message, null)
    }

    override fun onPinAccepted() {}
    override fun onPinUpdated() {}
    override fun onDialogDismissed() {}

    // Overridden by each PIN dialog
    open fun checkPin(pin: String) {
        throw NullPointerException()
    }

    override fun onPinEntryCancelled() {
    }
}
