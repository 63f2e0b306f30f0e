package app.alert2

import android.app.Activity

/**
 * What BaseAlert shows its alerts through (AlertManager2): with an activity the dialog is built
 * there, without one the alert goes to the app's alert queue.
 */
interface AlertHost {
    fun show(alert: BaseAlert, activity: Activity?)
}
