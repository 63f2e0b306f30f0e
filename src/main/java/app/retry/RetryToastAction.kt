/*
 * Rx action that shows the retry blocking message as a toast. The argument must be a Long, which
 * is passed to ToastHelper.show. The context comes from the app dependencies and must be an
 * ApiComponent.
 */
package app.retry

import app.di.AppComponent2
import app.dictionary.StringDictionary as ClientDictionary
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.ToastHelper
import rx.functions.Action1

object RetryToastAction : Action1<Any?> {
  override fun call(o: Any?) {
    val time = o as Long
    val context = (AppManager.dependencies as AppComponent2.ApiComponent).getContext()
    val message: String = ClientDictionary.getInstance().getText(R.string.retry_logic_blocking_user_message)
    ToastHelper.show(context, message, time)
  }
}
