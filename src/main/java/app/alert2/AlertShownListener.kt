/*
 * Callback told each time an alert dialog has been shown.
 */
package app.alert2

import android.app.AlertDialog

interface AlertShownListener {
    fun alertShown(alert: AlertDialog)
}
