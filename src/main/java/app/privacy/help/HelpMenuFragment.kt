/*
 * Static help screen whose title and body come from the shared string store. onResume focuses the
 * view whose id is focusViewId, or else the first focusable view, and requests accessibility focus
 * only in the first case. On Android TV devices, onStart passes the text of the help_title_txt
 * view to the login component's logScreenTitle. It caches that view in a map, which onDestroyView
 * clears.
 */
package app.privacy.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.TextView
import app.content.util.ContentUtils
import app.di.AppComponent2
import app.tv.fragments.TvBaseFragment
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.LocalizedTextView
import com.symerex.client.connect.core.util.DeviceType

class HelpMenuFragment : TvBaseFragment() {

    private var viewCache: HashMap<Int, View>? = null
    private var focusViewId: Int = -1

    override fun getTitle(): String = "Help"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Base-class flags, reset for every new view.
        initialized = false
        keyHandlingEnabled = false

        val helpView = inflater.inflate(R.layout.tv_help_menu_fragment, container, false)

        val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        val title = helpView.findViewById<TextView>(R.id.help_title)
        title.text = dictionary.getString(R.string.help_title)
        val message = helpView.findViewById<TextView>(R.id.help_body)
        message.text = dictionary.getString(R.string.help_message)

        return helpView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops views of the old layout, so the next onStart looks them up again in the
        // new one.
        viewCache?.clear()
    }

    override fun onResume() {
        super.onResume()

        // Focus the remembered view, or else the first focusable one.
        view?.findViewById<View>(focusViewId)?.let {
            it.requestFocus()
            ContentUtils.requestAccessibilityFocus(it)
        } ?: run {
            view?.getFocusables(View.FOCUS_DOWN)?.getOrNull(0)?.requestFocus()
        }
    }

    override fun onStart() {
        super.onStart()
        if (DeviceType.ANDROID_TV == AppManager.getDeviceType()) {
            val serviceLocator = AppManager.coreController
            val legalTextLogger = serviceLocator.loginComponent

            // Creates the cache on first use. It survives view recreation but is emptied in
            // onDestroyView.
            val cache = viewCache ?: run {
                val HashMap = HashMap<Int, View>()
                viewCache = HashMap
                HashMap
            }

            // A cache hit returns the stored view; a miss finds the view and stores it. If the
            // view is absent, the result is null and nothing is cached, so the next start searches
            // again.
            val stringId = cache[R.id.help_title_txt.toInt()] ?: view?.findViewById<View>(R.id.help_title_txt)?.also {
                cache[R.id.help_title_txt.toInt()] = it
            }

            // A view that is not a LocalizedTextView throws ClassCastException. A null view makes
            // text null, and toString() then yields the string "null", which is logged.
            val titleText = stringId as LocalizedTextView?
            legalTextLogger.logScreenTitle(titleText?.text.toString())
        }
    }
}
